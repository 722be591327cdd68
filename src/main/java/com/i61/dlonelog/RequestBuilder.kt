/*
 * Base that subclasses extend to implement report, holding a strategy reference and the pending
 * log payload.
 */
package com.i61.dlonelog

/**
 *@Description   RequestBuilder属于建造者模式

 */
abstract class  RequestBuilder<R> : Method<R> {

    private lateinit var abstractStrategy:AbstractStrategy

    /**
     * Untyped payload; stays null until it is assigned or setNeedUploadLog is called.
     */
    var needUpLoadLog:Any? = null

    fun setAbstractStrategy(abstractStrategy: AbstractStrategy) {
        this.abstractStrategy = abstractStrategy
    }

    internal fun setNeedUploadLog(needUpLoadLog: Any?) {
        this.needUpLoadLog = needUpLoadLog
    }



}
