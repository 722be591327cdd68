/*
 * Saves a key/value pair sent from H5 into the app's KvStore, so that H5 local storage is kept on
 * the native side.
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
 * 控制H5 本地存储 在APP里面存储
 */
public class SaveH5dataToApp extends WonderContext implements BridgeHandler {
    private String TAG = SaveH5dataToApp.class.getSimpleName();

    public SaveH5dataToApp(Context context, BridgeX5WebView webView) {
        super(context, webView);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(TAG , "handler data: " + data + ", function: " + function);

        try {

            // Empty data is skipped, and malformed JSON is caught and printed, so in both cases
            // nothing is stored.
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                String key = jsonObject.optString("key");
                String value = jsonObject.optString("value");
                // Keys get the prefix "h5-", so {"key":"theme","value":"dark"} stores "dark" under
                // "h5-theme". Missing fields become "", so a bare {} writes "" under "h5-".
                KvStore.putString("h5-"+key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
