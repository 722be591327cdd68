package app.retry;

import i.a.f0.b.t;

public class RetryConfig {
    public final int maxRetries; //最大重试次数
    public final int delayMillis; //需要延迟的毫秒
    public final t<Boolean> retryCondition; // 重试条件


    public RetryConfig(int maxRetries, int delayMillis, t<Boolean> retryCondition) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        // A null condition is replaced with a FALSE-valued one, so retryCondition is never null
        // after construction.
        if (retryCondition == null) {
            // 未指定条件时默认为 false
            this.retryCondition = t.g(Boolean.FALSE);
        } else {
            this.retryCondition = retryCondition;
        }
    }
}
