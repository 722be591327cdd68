/*
 * Asks the page's WebViewGoBack handler whether leaving is allowed. When the reply says yes, the
 * WebView goes back one history entry, or the activity finishes if there is no history.
 */
package cn.obberen.wonderparent.pro.webset.java2js;

import androidx.appcompat.app.AppCompatActivity;

import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;

import app.log2.DtLog;

import org.json.JSONObject;

/**
 * 功能：询问 js 是否允许返回，允许时 WebView 后退，无法后退则关闭页面
 */
public class WebViewGoBack {

    public static void webViewGoBack(BridgeX5WebView bridgeX5WebView, AppCompatActivity activity) {
        bridgeX5WebView.callHandler(WebViewGoBack.class.getSimpleName(), "", s -> {
            try {
                // A null or non-JSON reply throws here and is only logged, so nothing navigates.
                JSONObject jsonObject = new JSONObject(s);
                // optBoolean gives false when "canBack" is missing, so a reply without the key
                // blocks the back action.
                boolean isBack = jsonObject.optBoolean("canBack");
                if (isBack) {
                    if (bridgeX5WebView.canGoBack()) {
                        bridgeX5WebView.goBack();
                    } else {
                        activity.finish();
                    }
                }
            } catch (Exception e) {
                DtLog.error(e.getMessage());
            }
        });
    }
}
