/*
 * Tells the page's OnResume handler that the app is resuming, with an empty payload, and ignores
 * the reply.
 */
package cn.obberen.wonderparent.pro.webset.java2js;

import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;

/**
 * 功能：java push to js
 */
public class OnResume {

    public static void onResume(BridgeX5WebView bridgeX5WebView) {
        bridgeX5WebView.callHandler(OnResume.class.getSimpleName(), "", s -> {

        });
    }
}
