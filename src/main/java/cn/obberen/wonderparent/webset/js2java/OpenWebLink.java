/*
 * Takes a page's JSON request and navigates the bridge web view to its "url", but only for http or
 * https links; in every case the page's callback receives an empty string.
 */
package cn.obberen.wonderparent.webset.js2java;

import android.content.Context;
import android.net.Uri;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.jsbridge.sys_webview.BridgeWebView;
import cn.obberen.wonderparent.webset.WonderContext;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenWebLink extends WonderContext implements BridgeHandler {

    public OpenWebLink(Context context, BridgeX5WebView webView) {
        super(context, webView);
    }

    public OpenWebLink(Context context, BridgeWebView webView) {
        super(context, webView);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        try {
            JSONObject object = new JSONObject(data);
            String url = object.optString("url");
            Boolean needs = object.optBoolean("replace");

            // Other schemes, such as javascript: or file:, stop here, but the finally block still
            // runs, so the callback fires.
            if (!isWebUrl(url)) {
                return;
            }

            // The system web view is tried first, and if both views are null nothing loads.
            if (getWebView() != null) {
                // 导航打开
                getWebView().loadUrl(url);
            } else if (getX5WebView() != null) {
                // 导航打开
                getX5WebView().loadUrl(url);
            }

        } catch (JSONException e) {
        } finally {
            function.onCallBack("");
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
