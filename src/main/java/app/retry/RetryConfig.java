/*
 * Immutable retry settings: a maximum retry count, a delay in milliseconds and a Single that
 * decides whether to retry. A null condition becomes Single.just(false), so the field is never
 * null.
 */
package app.retry;

import io.reactivex.rxjava3.core.Single;

public class RetryConfig {
    public final int maxRetries; //最大重试次数
    public final int delayMillis; //需要延迟的毫秒
    public final Single<Boolean> retryCondition; // 重试条件


    public RetryConfig(int maxRetries, int delayMillis, Single<Boolean> retryCondition) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        if (retryCondition == null) {
            // 未指定条件时默认为 false
            this.retryCondition = Single.just(Boolean.FALSE);
        } else {
            this.retryCondition = retryCondition;
        }
    }
}
