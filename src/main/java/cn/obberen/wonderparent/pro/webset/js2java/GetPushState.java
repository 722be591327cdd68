/*
 * Answers the page with one JSON object holding the app version name, the fixed system name
 * "Android" and whether the notification channel "1001" is enabled.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import app.util.DeviceInfo;
import app.util.NotificationHelper;

import app.log2.DtLog;

import org.json.JSONObject;

/**
 *
 * <p>
 *   获取推送开关状态
 * </p>
 */

public class GetPushState extends WonderContext implements BridgeHandler{
  private String TAG = GetPushState.class.getSimpleName();
  public GetPushState(Context context, BridgeX5WebView webView) {
    super(context, webView);
  }

  @Override
  public void handler(String data, CallBackFunction function) {
    DtLog.debugTagged(TAG,"handler data: "+data + ", function: "+function);

    // The callback sits inside the try, so if building the object throws, the error is only logged
    // and the page gets no reply.
    JSONObject object = null;
    try {
      object = new JSONObject();
      object.put("app_version", DeviceInfo.getVersionName());
      object.put("system", "Android");
      object.put("pushEnable" , NotificationHelper.isChannelEnabled(getContext() , "1001"));
      function.onCallBack(object.toString());

    } catch (Exception e) {
      DtLog.error(e.getMessage());
    }
  }

}
