/*
 * Answers a web page's bridge request with the stored user string, which is read from the private
 * "Wonder_Parent_Date" preferences under the key "user", the same file and key that SetUserData
 * writes.
 */
package cn.obberen.wonderparent.webset.js2java;

import android.content.Context;
import android.content.SharedPreferences;

import cn.obberen.wonderparent.app.WonderApp;
import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.jsbridge.sys_webview.BridgeWebView;
import cn.obberen.wonderparent.webset.WonderContext;

public class GetUserData extends WonderContext implements BridgeHandler {

    public GetUserData(Context context, BridgeX5WebView webView) {
        super(context, webView);
    }

    public GetUserData(Context context, BridgeWebView webView) {
        super(context, webView);
    }


    @Override
    public void handler(String data, CallBackFunction function) {
        SharedPreferences preferences = WonderApp.instance.getSharedPreferences("Wonder_Parent_Date", Context.MODE_PRIVATE);
        // If nothing has been saved yet this returns an empty string, so the page still gets a
        // string in its callback.
        function.onCallBack(preferences.getString("user", ""));
    }

}
