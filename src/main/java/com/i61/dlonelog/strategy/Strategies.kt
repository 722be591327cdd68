/*
 * Gives one place that creates new logging strategies, here an AliyunLog.
 */
package com.i61.dlonelog.strategy

import com.i61.dlonelog.strategy.aliyunLog.AliyunLog

/**
 *  日志打点策略集合
 */
object Strategies {

    fun aliyunLog() : AliyunLog = AliyunLog()

}
