/*
 * Reads back a value the page saved earlier: the request's key gets the "h5-" prefix and is looked
 * up in the app's key-value store, and the value is returned as {"value": ...}.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;
import android.text.TextUtils;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import app.util.KvStore;

import app.log2.DtLog;

import org.json.JSONObject;

/**
 * <p>
 *   从SP中拿H5缓存数据
 * </p>
 */

public class GetH5SaveDataFromApp extends WonderContext implements BridgeHandler{
  private String TAG = GetH5SaveDataFromApp.class.getSimpleName();
  public GetH5SaveDataFromApp(Context context, BridgeX5WebView webView) {
    super(context, webView);
  }
  @Override
  public void handler(String data, CallBackFunction function) {
    DtLog.debugTagged(TAG,"handler data: "+data + ", function: "+function);
    try {
      // An empty request gets no callback at all, and a JSON error is only printed, so in both
      // cases the page gets no reply.
      if (!TextUtils.isEmpty(data)) {
        JSONObject jsonObject = new JSONObject(data);
        // For example, key "score" reads the entry "h5-score"; a missing stored entry comes back
        // as an empty value.
        String  value = KvStore.getString("h5-" +jsonObject.optString("key"), "");
        JSONObject result = new JSONObject();
        result.put("value", value);
        function.onCallBack(result.toString());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
