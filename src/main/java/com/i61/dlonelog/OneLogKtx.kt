/*
 * create runs the lambda on a fresh builder, builds the AliyunLog, then initialises it with this
 * OneLog's tag.
 */
package com.i61.dlonelog

import com.i61.dlonelog.strategy.aliyunLog.AliyunLog

fun OneLog.create(init: CreateConfigBuilder.() -> Unit): AliyunLog {
    val configBuilder = CreateConfigBuilder()
    configBuilder .init()
    return method(configBuilder.build() )
}
fun<T:AbstractStrategy> OneLog.method(method:T):T {
    return this.strategy(method)
}
