/*
 * Passes the caller's data string unchanged to the page's SaveVideoProgress handler and ignores
 * whatever the page sends back.
 */
package cn.obberen.wonderparent.pro.webset.java2js;

import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;

/**
 * 功能：java push to Js
 */
public class SaveVideoProgress {

    public static void SaveVideoProgress(BridgeX5WebView bridgeX5WebView, String data) {
        bridgeX5WebView.callHandler(SaveVideoProgress.class.getSimpleName(), data, s -> {

        });
    }
}
