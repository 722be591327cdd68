/*
 * Opens the "url" from an H5 request in WebViewActivity and then acknowledges the bridge call.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.ui.WebViewActivity;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import app.log2.DtLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenWebLink extends WonderContext implements BridgeHandler {
    private String TAG = OpenWebLink.class.getSimpleName();

    public OpenWebLink(Context context, BridgeX5WebView webView) {
        super(context, webView);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function);

        try {
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.optString("url");
            boolean replace = jsonObject.optBoolean("replace");

            // A missing "url" is passed on as an empty string, because optString returns "" for
            // absent keys.
            WebViewActivity.start(getContext(),url);
        } catch (JSONException e) {

        } finally {
            // Placed in finally so the bridge callback receives an empty string whether or not the
            // JSON parsed.
            function.onCallBack("");
        }
    }


}
