/*
 * Pushes device and OS details to the page. Each overload builds a JSON object with the OS
 * release, device, model, brand, a fixed "Android" tag and the app version name, then calls the
 * page-side handler named "SystemEnvInfo" with it as a string. The two overloads differ only in
 * web view type and response callback.
 */
package cn.obberen.wonderparent.webset.java2js;

import app.lib.core.util.AppInfo;
import app.lib.core.bridge.callback.X5ResponseCallback;
import app.lib.core.bridge.callback.SysWebViewResponseCallback;

import android.os.Build;

import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.jsbridge.sys_webview.BridgeWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 获取设备和系统信息并传给页面
 */

public class SystemEnvInfo {

    public static void call(BridgeX5WebView bridgeWebView) {
        JSONObject responseData = new JSONObject();
        try {
            //设备和系统信息
            responseData.put("version", Build.VERSION.RELEASE);
            responseData.put("device", Build.DEVICE);
            responseData.put("model", Build.MODEL);
            responseData.put("brand", Build.BRAND);
            responseData.put("system", "Android");
            responseData.put("app_version", AppInfo.getVersionName());
            //回调
            String bridgeName = SystemEnvInfo.class.getSimpleName();
            String data = responseData.toString();
            // If any put throws, control skips to the empty catch and the page receives nothing.
            bridgeWebView.callHandler(bridgeName, data, X5ResponseCallback.INSTANCE);
        } catch (JSONException e) {

        }
    }

    public static void call(BridgeWebView bridgeWebView) {
        JSONObject responseData = new JSONObject();
        try {
            //设备和系统信息
            responseData.put("version", Build.VERSION.RELEASE);
            responseData.put("device", Build.DEVICE);
            responseData.put("model", Build.MODEL);
            responseData.put("brand", Build.BRAND);
            responseData.put("system", "Android");
            responseData.put("app_version", AppInfo.getVersionName());
            //回调
            String bridgeName = SystemEnvInfo.class.getSimpleName();
            String data = responseData.toString();
            bridgeWebView.callHandler(bridgeName, data, SysWebViewResponseCallback.INSTANCE);
        } catch (JSONException e) {

        }
    }
}
