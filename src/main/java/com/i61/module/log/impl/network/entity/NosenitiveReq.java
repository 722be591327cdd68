/*
 * Unlike its sibling requests, this one's constructor sets no app code, so appCode, deviceId and
 * platform all start out null.
 */
package com.i61.module.log.impl.network.entity;

import android.content.Context;

import androidx.annotation.Keep;

/**
 * 获取非敏感配置
 */
@Keep
public class NosenitiveReq extends BaseReq {
    public String appCode;
    public String deviceId;
    public String platform;

    public NosenitiveReq(Context context) {
        super(context);
    }
}
