/*
 * Collects a listener and Aliyun settings inside OneLog.create's lambda, then build passes both to
 * a new AliyunLog from Strategies.
 */
package com.i61.dlonelog

import com.i61.dlonelog.interface_.OneLogListener
import com.i61.dlonelog.strategy.Strategies
import com.i61.dlonelog.strategy.aliyunLog.AliyunLog
import com.i61.dlonelog.strategy.config.AliyunConfig

@CompressMaker
class CreateConfigBuilder{
    var oneLogListener: OneLogListener? = null

    /**
     * Every field starts empty, so set or replace this inside the lambda.
     */
    var aliyunConfig:AliyunConfig= AliyunConfig("", "", "", "", "")

    fun build():AliyunLog{
        val aliyunLog = Strategies.aliyunLog()
        aliyunLog.setAliyunConfig(aliyunConfig)
        aliyunLog.setInitCompleteListener(oneLogListener)
        return aliyunLog
    }
}
