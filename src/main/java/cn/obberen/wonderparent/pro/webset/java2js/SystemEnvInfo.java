/*
 * Collects device and app details into one JSON object and pushes its text to the page's
 * SystemEnvInfo handler. The page receives the object even when collecting fails; in that case it
 * gets only the keys filled before the failure, and an error toast is shown.
 */
package cn.obberen.wonderparent.pro.webset.java2js;

import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.webset.js2java.GetSystemEnvInfo;

import app.util.channel.ChannelUtils;
import app.util.DeviceInfo;

import com.blankj.utilcode.util.Utils;
import app.log2.DtLog;
import app.common.support.DeviceIds;
import app.toast2.ToastUtils2;

import org.json.JSONObject;

/**
 * 功能：java push to js
 */
public class SystemEnvInfo {

    /**
     * 系统信息
     */
    public static void call(BridgeX5WebView bridgeX5WebView) {
        // The object is created outside the try so that the catch block can still send whatever
        // was filled in.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appDeviceId", DeviceIds.getStableDeviceId(Utils.getApp()));
            jsonObject.put("appName", Utils.getApp().getPackageName());
            jsonObject.put("version", DeviceInfo.getOsVersion());
            jsonObject.put("device", DeviceInfo.getDevice());
            jsonObject.put("model", DeviceInfo.getModel());
            jsonObject.put("brand", DeviceInfo.getBrand());
            // Both "system" and "call" are fixed to "Android"; every other value comes from device
            // or app lookups.
            jsonObject.put("system", "Android");
            jsonObject.put("call", "Android");
            jsonObject.put("channel", ChannelUtils.getChannel(Utils.getApp()));
            jsonObject.put("app_code", DeviceInfo.getVersionCode());
            jsonObject.put("app_version", DeviceInfo.getVersionName());

            String result = jsonObject.toString();
            DtLog.debugMessage("SystemEnvInfo.call back");
            bridgeX5WebView.callHandler(SystemEnvInfo.class.getSimpleName(), result, s -> {
                DtLog.debugMessage("SystemEnvInfo,data is " + s);
            });
        } catch (Exception e) {
            // This is a partial send. For example, if the channel lookup throws, the page gets
            // appDeviceId through brand plus system and call, without channel, app_code or
            // app_version. The toast then names GetSystemEnvInfo, not this class.
            String result = jsonObject.toString();
            bridgeX5WebView.callHandler(SystemEnvInfo.class.getSimpleName(), result, s -> {
                DtLog.debugMessage("SystemEnvInfo,data is " + s);
            });
            ToastUtils2.showError(GetSystemEnvInfo.class.getSimpleName() + "获取系统信息失败" + e.getMessage());
        }
    }
}
