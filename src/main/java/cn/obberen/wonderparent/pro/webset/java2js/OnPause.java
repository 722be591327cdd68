/*
 * Tells the page's OnPause handler that the app is pausing, with an empty payload, and ignores the
 * reply.
 */
package cn.obberen.wonderparent.pro.webset.java2js;

import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;

/**
 * 功能：java push to js
 */
public class OnPause {

    public static void onPause(BridgeX5WebView bridgeX5WebView) {
        bridgeX5WebView.callHandler(OnPause.class.getSimpleName(), "", s -> {

        });
    }
}
