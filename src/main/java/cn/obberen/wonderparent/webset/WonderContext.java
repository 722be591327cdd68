/*
 * Bundles an Android Context with one of two bridge web views, the X5 one or the system one; each
 * constructor sets only its own view field and leaves the other null, so callers must check which
 * getter returns a value.
 */
package cn.obberen.wonderparent.webset;

import android.content.Context;

import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.jsbridge.sys_webview.BridgeWebView;

public class WonderContext {

    public Context mContext;
    public BridgeX5WebView mX5WebView;
    public BridgeWebView mWebView;

    public Context getContext() {
        return mContext;
    }

    public BridgeWebView getWebView() {
        return mWebView;
    }

    public BridgeX5WebView getX5WebView() {
        return mX5WebView;
    }

    public WonderContext(Context context, BridgeWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    public WonderContext(Context context, BridgeX5WebView webView) {
        mContext = context;
        mX5WebView = webView;
    }
}
