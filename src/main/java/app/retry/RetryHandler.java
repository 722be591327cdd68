/*
 * Has the function shape that RxJava's retryWhen takes, mapping the error stream to a
 * resubscription signal stream, and keeps its RetryPolicy and a retryCount starting at 0 per
 * instance.
 */
package app.retry;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

public class RetryHandler implements Function<Observable<? extends Throwable>, Observable<?>> {

    public final RetryPolicy policy;
    public int retryCount = 0;

    public RetryHandler(RetryPolicy policy) {
        this.policy = policy;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> errors) throws Exception {
        throw new UnsupportedOperationException();
    }

}
