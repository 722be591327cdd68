/*
 * Bundles the Context and BridgeX5WebView given to the constructor so they can be passed around
 * together; both are set once and only read back through the getters.
 */
package cn.obberen.wonderparent.pro.webset;

import android.content.Context;

import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;

public class WonderContext {
    private Context mContext;
    private BridgeX5WebView mX5WebView;

    public WonderContext(Context context, BridgeX5WebView x5WebView) {
        mContext = context;
        mX5WebView = x5WebView;
    }

    public Context getContext() {
        return mContext;
    }

    public BridgeX5WebView getX5WebView() {
        return mX5WebView;
    }
}
