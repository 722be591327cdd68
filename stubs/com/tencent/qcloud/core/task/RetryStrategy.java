// Stand-in for Tencent COS (qcloud-foundation) RetryStrategy: holds the retry numbers the service reads.
package com.tencent.qcloud.core.task;

public class RetryStrategy {

    public final int initBackoff;
    public final int maxBackoff;
    public final int maxRetryCount;

    public RetryStrategy(int initBackoff, int maxBackoff, int maxRetryCount) {
        this.initBackoff = initBackoff;
        this.maxBackoff = maxBackoff;
        this.maxRetryCount = maxRetryCount;
    }
}
