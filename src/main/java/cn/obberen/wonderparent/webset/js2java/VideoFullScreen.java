/*
 * Switches the hosting activity between landscape and portrait when a page's video enters or
 * leaves full screen, using the "isFull" flag in the JSON request; nothing is sent back to the
 * page.
 */
package cn.obberen.wonderparent.webset.js2java;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.jsbridge.sys_webview.BridgeWebView;
import cn.obberen.wonderparent.webset.WonderContext;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFullScreen extends WonderContext implements BridgeHandler {

    public VideoFullScreen(Activity activity, BridgeX5WebView webView) {
        super(activity, webView);
    }

    public VideoFullScreen(Activity activity, BridgeWebView webView) {
        super(activity, webView);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        try {
            JSONObject object = new JSONObject(data);
            // optBoolean defaults to false, so a missing flag, or a value that is neither a
            // boolean nor a "true"/"false" string, gives portrait.
            boolean needs = object.optBoolean("isFull");
            //webView 全屏
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).setRequestedOrientation(needs ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (JSONException e) {

        }
    }
}
