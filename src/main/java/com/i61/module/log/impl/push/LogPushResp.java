/*
 * Holds the log entry parsed from a push command; wrapByPush reads it through getLog.
 */
package com.i61.module.log.impl.push;

import androidx.annotation.Keep;

import com.i61.module.log.impl.LogProtocol;

/**
 * LogPushResp:回捞服务结果
 */
@Keep
public class LogPushResp {


    private LogProtocol log;//日志

    public LogProtocol getLog() {
        return log;
    }

    public void setLog(LogProtocol log) {
        this.log = log;
    }

}
