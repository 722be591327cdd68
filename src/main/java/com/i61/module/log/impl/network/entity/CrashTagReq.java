/*
 * Request for the crash tag of an app code. The constructor sets only appCode, so deviceId and
 * userId start out null.
 */
package com.i61.module.log.impl.network.entity;

import android.content.Context;

import androidx.annotation.Keep;

/**
 * 查询crash标签
 */
@Keep
public class CrashTagReq extends BaseReq {
    public String appCode;
    public String deviceId;
    public String userId;

    public CrashTagReq(Context context, String appCode) {
        super(context);
        this.appCode = appCode;
    }
}
