package app.retry;

import i.a.f0.b.l_2;
import i.a.f0.e.f_2;

/**
 * Holds the policy it consults and a per-instance retry counter that starts at zero.
 */
public class RetryHandler implements f_2<l_2<? extends Throwable>, l_2<?>> {

    public final RetryPolicy policy;
    public int retryCount = 0;

    public RetryHandler(RetryPolicy policy) {
        this.policy = policy;
    }

    @Override
    public l_2<?> apply(l_2<? extends Throwable> errors) throws Exception {
        throw new UnsupportedOperationException();
    }

}
