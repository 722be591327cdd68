/*
 * Extends the bridge's system WebView client and, on construction, registers the page-to-native
 * handlers on the same view through a WonderJavaScriptBridge.
 */
package cn.obberen.wonderparent.webset;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;

import cn.obberen.wonderparent.jsbridge.sys_webview.BridgeWebView;
import cn.obberen.wonderparent.jsbridge.sys_webview.BridgeWebViewClient;

public class WonderWebViewClient extends BridgeWebViewClient {

    public WonderJavaScriptBridge mBridge;

    public WonderWebViewClient(Activity activity,BridgeWebView webView) {
        super(webView);
        mBridge = new WonderJavaScriptBridge(activity,webView);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        super.shouldOverrideUrlLoading(webView, s);
        String message = "\u8df3\u8f6c:" + s;
        // Whatever the superclass decided, this returns true, so the WebView never loads a
        // navigated URL on its own.
        return true;
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        String message = "\u5f00\u59cb\u52a0\u8f7d:" + s;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        String message = "\u7ed3\u675f\u52a0\u8f7d:" + s;
    }
}
