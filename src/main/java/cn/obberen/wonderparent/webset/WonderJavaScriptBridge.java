/*
 * Wires the page-to-native handlers into a bridge web view. Each constructor registers the same
 * six handlers, one constructor per web view type, and every handler is built with the activity
 * and the very view it is registered on. The object keeps no state after construction; the two web
 * view clients create one in their constructors.
 */
package cn.obberen.wonderparent.webset;

import android.app.Activity;

import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.jsbridge.sys_webview.BridgeWebView;
import cn.obberen.wonderparent.webset.js2java.GetUserData;
import cn.obberen.wonderparent.webset.js2java.OpenWebLink;
import cn.obberen.wonderparent.webset.js2java.SaveImg;
import cn.obberen.wonderparent.webset.js2java.SetUserData;
import cn.obberen.wonderparent.webset.js2java.Share;
import cn.obberen.wonderparent.webset.js2java.VideoFullScreen;

public class WonderJavaScriptBridge {

    /**
     * 实现所需要的Js调用原生的注册
     */
    public WonderJavaScriptBridge(Activity activity, BridgeX5WebView bridgeWebView) {

        // Each key is the handler class's simple name, so this one registers as "Share"; renaming
        // a handler class changes its registration key.
        bridgeWebView.registerHandler(Share.class.getSimpleName(), new Share(activity, bridgeWebView));

        bridgeWebView.registerHandler(OpenWebLink.class.getSimpleName(), new OpenWebLink(activity, bridgeWebView));

        bridgeWebView.registerHandler(VideoFullScreen.class.getSimpleName(), new VideoFullScreen(activity, bridgeWebView));

        bridgeWebView.registerHandler(SaveImg.class.getSimpleName(), new SaveImg(activity, bridgeWebView));

        bridgeWebView.registerHandler(SetUserData.class.getSimpleName(), new SetUserData(activity, bridgeWebView));

        bridgeWebView.registerHandler(GetUserData.class.getSimpleName(), new GetUserData(activity, bridgeWebView));
    }

    /**
     * 实现所需要的Js调用原生的注册
     */
    public WonderJavaScriptBridge(Activity activity, BridgeWebView bridgeWebView) {

        // Same registrations as the X5 constructor above, kept in step so both web view types
        // expose identical handler keys.
        bridgeWebView.registerHandler(Share.class.getSimpleName(), new Share(activity, bridgeWebView));

        bridgeWebView.registerHandler(OpenWebLink.class.getSimpleName(), new OpenWebLink(activity, bridgeWebView));

        bridgeWebView.registerHandler(VideoFullScreen.class.getSimpleName(), new VideoFullScreen(activity, bridgeWebView));

        bridgeWebView.registerHandler(SaveImg.class.getSimpleName(), new SaveImg(activity, bridgeWebView));

        bridgeWebView.registerHandler(SetUserData.class.getSimpleName(), new SetUserData(activity, bridgeWebView));

        bridgeWebView.registerHandler(GetUserData.class.getSimpleName(), new GetUserData(activity, bridgeWebView));
    }
}
