/*
 * Saves the web bundle's version string from the page's JSON into preferences under h5_version_1.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import app.util.PreferenceUtils;

import com.blankj.utilcode.util.Utils;
import app.log2.DtLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SetWebVersion extends WonderContext implements BridgeHandler {
    private String TAG;

    public SetWebVersion(Context context, BridgeX5WebView bridgeX5WebView) {
        super(context, bridgeX5WebView);
        this.TAG = SetWebVersion.class.getSimpleName();
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(this.TAG, "handler data: " + data + ", function: " + function);
        try {
            // A missing version field stores an empty string. Malformed JSON stores nothing, and
            // the exception is ignored.
            PreferenceUtils.putString(Utils.getApp(), "h5_version_1", new JSONObject(data).optString("version"));
        } catch (JSONException e) {
        }
    }
}
