/*
 * Adapts a two-method ResultCallback to an RxJava Observer, choosing the observer type from the
 * view model's class.
 */
package app.cache.request;

import androidx.lifecycle.ViewModel;

import com.fendadex.obberen.core.base.viewmodel.LoadingViewModel;

import data.observer.LoadingObserver;
import data.observer.NetworkObserver;

import io.reactivex.rxjava3.core.Observer;

public class ViewModelObservers {
    public static <T> Observer<T> createObserver(final ResultCallback<T> callback, ViewModel viewModel) {
        // A LoadingViewModel gets a LoadingObserver whose onData forwards to onResult; on this
        // path the callback's onFailure is never called.
        if (viewModel instanceof LoadingViewModel) {
            return new LoadingObserver<T>((LoadingViewModel) viewModel) {
                @Override
                public void onData(T t) {
                    callback.onResult(t);
                }
            };
        } else {
            return new NetworkObserver<T>() {
                @Override
                public void onError(Throwable e) {
                    // The callback sees the error first; returning false falls through to
                    // NetworkObserver's own onError.
                    if (!callback.onFailure(e)) super.onError(e);
                }

                @Override
                public void onNext(T t) {
                    callback.onResult(t);
                }
            };
        }
    }

    public static abstract class ResultCallback<T> {
        // Returns true when the failure was handled here, which skips the default error handling.
        public boolean onFailure(Throwable e) {
            return false;
        }

        /**
         * Called once per emitted item; with the take(1) chains in ScoreRequests that is at most
         * once.
         */
        public abstract void onResult(T t);
    }
}
