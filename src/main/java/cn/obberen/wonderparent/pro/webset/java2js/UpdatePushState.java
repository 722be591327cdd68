/*
 * Sends the page's UpdatePushState handler the app version, the system name and whether
 * notifications are enabled right now. It then uploads the device push token for the stored user's
 * id. Any exception in either step is only logged.
 */
package cn.obberen.wonderparent.pro.webset.java2js;

import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;

import com.fendadex.obberen.pad.bean.UserBeanDoKV;

import app.util.NotificationHelper;
import app.util.DeviceTokenManager;
import app.util.DeviceInfo;

import com.blankj.utilcode.util.Utils;
import app.log2.DtLog;

import org.json.JSONObject;

/**
 * 功能：java push to js
 */
public class UpdatePushState {

    public static void updatePushState(BridgeX5WebView bridgeX5WebView) {
        try {
            // The notification setting is read on every call, so the page sees changes made in
            // system settings since the last push.
            boolean isEnable = NotificationHelper.areNotificationsEnabled(Utils.getApp());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_version", DeviceInfo.getVersionName());
            jsonObject.put("system", "Android");
            jsonObject.put("pushEnable", isEnable);
            // The state goes to the page before the token upload, so the page still gets it if
            // reading the user id or uploading throws.
            bridgeX5WebView.callHandler(UpdatePushState.class.getSimpleName(), jsonObject.toString(), s -> {
            });

            // 顺带更新推送令牌
            DeviceTokenManager.uploadDeviceToken(Utils.getApp(), UserBeanDoKV.newInstance().getUserBean().getData().getId());
        } catch (Exception e) {
            DtLog.error(e.getMessage());
        }
    }
}
