package com.i61.dlonelog

/**
 *@Description  描述: 上报日志

 */
interface Method<R> {
    /**
     * Takes any payload; the strategy decides how to interpret it.
     */
    fun report(data: Any): R
}
