/*
 * Stores the raw string a page sends as the user data in the private "Wonder_Parent_Date"
 * preferences under the key "user", replacing any earlier value, and GetUserData reads it back.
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

public class SetUserData extends WonderContext implements BridgeHandler {

    public SetUserData(Context context, BridgeX5WebView webView) {
        super(context, webView);
    }

    public SetUserData(Context context, BridgeWebView webView) {
        super(context, webView);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        SharedPreferences preferences = WonderApp.instance.getSharedPreferences("Wonder_Parent_Date", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user", data);
        // apply() updates memory at once and writes to disk in the background, so a later
        // GetUserData call in this process sees the new value.
        editor.apply();
    }
}
