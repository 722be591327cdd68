/*
 * Collects app and device identity from a Context at construction, for use as the common request
 * body. checkParams returns false if any of four fields is empty; bundleName and source are not
 * checked.
 */
package com.i61.module.log.impl.network.entity;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.util.DeviceInfo;
import app.log3.LogUtils;

@Keep
public class BaseReq {
    public String appName;//应用名称
    public String appVersion;//应用版本号
    public String deviceType;//设备类型
    public String os;//操作系统
    public String bundleName;//软件包名
    public int source = 1;//来源 1.安卓

    public BaseReq(Context context){
        appName = LogUtils.getAppLabel(context);
        appVersion = LogUtils.getAppVersion(context);
        deviceType = DeviceInfo.getBrand()+" "+DeviceInfo.getModel();
        // With SDK_INT 30 the string ends in " api 30".
        os = "android"+" "+DeviceInfo.getOsVersion()+" api"+" "+android.os.Build.VERSION.SDK_INT;
        bundleName = LogUtils.getPackageName(context);
    }

    public boolean checkParams(){
        if (TextUtils.isEmpty(appName)
                ||TextUtils.isEmpty(appVersion)
                ||TextUtils.isEmpty(deviceType)
                ||TextUtils.isEmpty(os)) {
            return false;
        }
        return true;
    }
}
