// Stand-in for Aliyun SLS producer LogProducerResult.
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LogProducerOK,
    LogProducerInvalid,
    LogProducerWriteError
}
