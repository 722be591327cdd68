/*
 * X5 counterpart of WonderWebViewClient: it registers the page-to-native handlers on the given X5
 * view at construction, while URL overriding stays with the superclass and the page start and
 * finish hooks delegate to it.
 */
package cn.obberen.wonderparent.webset;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebViewClient;

import com.tencent.smtt.sdk.WebView;

public class WonderX5WebViewClient extends BridgeX5WebViewClient {

    public WonderJavaScriptBridge mBridge;

    public WonderX5WebViewClient(Activity activity, BridgeX5WebView webView) {
        super(webView);
        mBridge = new WonderJavaScriptBridge(activity,webView);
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
