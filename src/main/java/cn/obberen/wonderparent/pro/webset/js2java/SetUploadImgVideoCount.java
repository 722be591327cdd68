/*
 * Stores the upload count, type and limit sent by the web page in the process-wide MemoryCache,
 * where other code can read them later.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import app.util.MemoryCache;

import app.log2.DtLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUploadImgVideoCount extends WonderContext implements BridgeHandler {
    private String TAG;

    public SetUploadImgVideoCount(Context context, BridgeX5WebView bridgeX5WebView) {
        super(context, bridgeX5WebView);
        this.TAG = SetUploadImgVideoCount.class.getSimpleName();
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(this.TAG, "handler data: " + data + ", function: " + function);
        try {
            // Expects a payload of the form {"data":{"count":..,"type":..,"limit":..}}. A missing
            // data object stores 0 for all three values, and missing fields inside it also become
            // 0 through optInt and optLong.
            JSONObject obj = new JSONObject(data).optJSONObject("data");
            MemoryCache.getInstance().put("update_count_key", obj == null ? 0 : obj.optInt("count"));
            MemoryCache.getInstance().put("update_type_key", obj == null ? 0 : obj.optInt("type"));
            // limit is stored as a long while count and type are ints, so readers must cast to the
            // matching boxed type.
            MemoryCache.getInstance().put("update_limit_key", obj == null ? 0 : obj.optLong("limit"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
