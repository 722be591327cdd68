/*
 * Helpers for RxJava streams: a transformer that unwraps each response to its data, working on the
 * IO scheduler and delivering on the Android main thread, plus a dispose call that skips null or
 * finished subscriptions.
 */
package app.common.support;

import com.fendadex.obberen.pad.bean.RxHttpResponse;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
public class RxUtils{
	public static <T> ObservableTransformer<RxHttpResponse<T>, T> httpResponseTransformer() {
		return new ObservableTransformer<RxHttpResponse<T>, T>() {
			@Override
			public ObservableSource<T> apply(Observable<RxHttpResponse<T>> upstream) {
				// A null payload fails the stream, since RxJava map rejects null results.
				return upstream.map(RxHttpResponse::getData)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread());
			}
		};
	}

	public static void disposeQuietly(Disposable d) {
		if (d == null || d.isDisposed()) {
			return;
		}
		d.dispose();
	}
}
