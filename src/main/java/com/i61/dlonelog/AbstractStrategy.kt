/*
 * Base for log strategies; OneLog.strategy calls initLogStrategy with the client tag, and both
 * hooks do nothing unless overridden.
 */
package com.i61.dlonelog

import com.aliyun.sls.android.producer.LogProducerResult

abstract class AbstractStrategy : RequestBuilder<LogProducerResult?>() {
    //OneLog.build(clientTag).strategy(...) 时调用
    //通过这个方法 初始化日志的 策略 strategy
    open fun initLogStrategy(clientTag: String) {

    }

    open fun updateStrategyConfig() { }

}
