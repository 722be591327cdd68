/*
 * Request for the log upload records of an app code. The constructor sets only appCode, leaving
 * deviceId and userId null for the caller.
 */
package com.i61.module.log.impl.network.entity;

import android.content.Context;

import androidx.annotation.Keep;

/**
 * 查询日志上传记录
 */
@Keep
public class LogRecordReq extends BaseReq {
    public String appCode;
    public String deviceId;
    public String userId;

    public LogRecordReq(Context context, String appCode) {
        super(context);
        this.appCode = appCode;
    }
}
