/*
 * Request that links a device and a user to an app code. BaseReq receives the context, while
 * deviceId, deviceToken and userId stay null until the caller sets them.
 */
package com.i61.module.log.impl.network.entity;

import android.content.Context;

import androidx.annotation.Keep;

/**
 * 绑定设备与用户
 */
@Keep
public class BindUserReq extends BaseReq {
    public String appCode;
    public String deviceId;
    public String deviceToken;
    public String userId;

    public BindUserReq(Context context, String appCode) {
        super(context);
        this.appCode = appCode;
    }
}
