/*
 * Wraps an Observable, via compose, in a pipeline that subscribes upstream on the io scheduler,
 * passes each item through wrapValue, routes errors through errorFallback and resubscribes
 * according to the handler from createRetryHandler. Those hooks and resolveRetry are public and
 * overridable.
 */
package app.retry;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.functions.Consumer;
public class RetryTransformer<T>
        implements ObservableTransformer<T, T>, RetryPolicy {

    @Override
    public ObservableSource<T> apply(final Observable<T> upstream) {
        // The lambda defers the work: buildRetryPipeline runs each time this lambda is invoked,
        // not when apply() itself is called.
        return Observable.defer(() -> buildRetryPipeline(upstream));
    }

    /**
     * 构建带自动重试的处理链
     */
    private ObservableSource<T> buildRetryPipeline(
            Observable<T> upstream
    ) throws Throwable {
        // Because apply defers this call, each subscriber builds its own chain and calls
        // createRetryHandler afresh.
        return upstream
                .subscribeOn(Schedulers.io())
                .flatMap(
                        new Function<T, Observable<T>>() {
                            @Override
                            public Observable<T> apply(T t) throws Exception {
                                return wrapValue(t);
                            }
                        })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(Throwable throwable) throws Exception {
                        return errorFallback(throwable);
                    }
                })
                .retryWhen(createRetryHandler())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)
                            throws Exception {
                    }
                });
    }
    /**
     * The default rethrows the error unchanged, so retryWhen sees the original failure.
     */
    public Observable<T> errorFallback(Throwable error) {
        return Observable.error(error);
    }
    //数据封装
    public Observable<T> wrapValue(T value) {
        // The default re-emits the value. Because this runs inside flatMap, an override may emit
        // no items, several items or an error, and such an error also passes through errorFallback
        // and retryWhen.
        return Observable.just(value);
    }

    public RetryHandler createRetryHandler() {
        throw null;
    }

    @Override
    public RetryConfig resolveRetry(Throwable throwable) {
        throw new UnsupportedOperationException();
    }

}
