/*
 * Entry point: init stores the app Context and debug flag globally, build makes an instance bound
 * to a client tag, and strategy initialises a strategy with that tag.
 */
package com.i61.dlonelog

import android.content.Context
import com.i61.dlonelog.utils.OLog
import com.i61.dlonelog.utils.OneLogUtils

class OneLog private constructor(val clientTag:String) {

    companion object{

        fun build(clientTag: String):OneLog{
            return OneLog(clientTag)
        }
        //看你需求是否需要 这个 Context
        fun init(context:Context,debug:Boolean){
            OneLogUtils.context = context
            OLog.isDebug = debug
        }

    }


    /**
     * Returns the same object, typed as T, so callers keep its concrete methods.
     */
    public fun <T:AbstractStrategy>strategy(strategy: T):T{
        //策略模式 根据  clientTag 把日志上下文传进去
        strategy.initLogStrategy(clientTag)
        return strategy
    }
}
