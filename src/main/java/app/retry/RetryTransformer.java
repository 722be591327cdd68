package app.retry;

import i.a.f0.b.l_2;
import i.a.f0.b.p;
import i.a.f0.b.q_2;
import i.a.f0.e.f_2;
import i.a.f0.j.a;

public class RetryTransformer<T>
        implements q_2<T, T>, RetryPolicy {

    @Override
    public p<T> a(final l_2<T> upstream) {
        // The lambda defers the work: buildRetryPipeline runs each time this lambda is invoked,
        // not when a() itself is called.
        return l_2.g(() -> buildRetryPipeline(upstream));
    }

    /**
     * 构建带自动重试的处理链
     */
    private p<T> buildRetryPipeline(
            l_2<T> upstream
    ) throws Throwable {
        // Hooks run in this order: wrapValue for each item, errorFallback for a thrown error, then
        // the handler from createRetryHandler.
        return upstream
                .P(i.a.f0.j.a.d())
                .q(
                        new f_2<T, l_2<T>>() {
                            @Override
                            public l_2<T> apply(T t) throws Exception {
                                return wrapValue(t);
                            }
                        })
                .F(new f_2<Throwable, p<T>>() {
                    @Override
                    public p<T> apply(Throwable throwable) throws Exception {
                        return errorFallback(throwable);
                    }
                })
                .G(createRetryHandler())
                .k(new i.a.f0.e.e_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)
                            throws Exception {
                    }
                });
    }
    public l_2<T> errorFallback(Throwable error) {
        return l_2.o(error);
    }
    //数据封装
    public l_2<T> wrapValue(T value) {
        return l_2.B(value);
    }

    public RetryHandler createRetryHandler() {
        throw null;
    }

    @Override
    public RetryConfig resolveRetry(Throwable throwable) {
        throw new UnsupportedOperationException();
    }

}
