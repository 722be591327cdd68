/*
 * Turns a page's JSON share request into a ShareInfo and passes it, together with the page's
 * callback, to the share method of the hosting MainX5Activity or MainActivity, which then has to
 * answer the page.
 */
package cn.obberen.wonderparent.webset.js2java;

import app.core.lib.share.ShareInfo;

import android.app.Activity;
import android.graphics.BitmapFactory;

import cn.obberen.wonderparent.app.WonderApp;
import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.jsbridge.sys_webview.BridgeWebView;
import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.ui.MainActivity;
import cn.obberen.wonderparent.ui.MainX5Activity;
import cn.obberen.wonderparent.webset.WonderContext;

import org.json.JSONException;
import org.json.JSONObject;

public class Share extends WonderContext implements BridgeHandler {

    public Share(Activity activity, BridgeX5WebView webView) {
        super(activity, webView);
    }

    public Share(Activity activity, BridgeWebView webView) {
        super(activity, webView);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        try {
            JSONObject object = new JSONObject(data);
            ShareInfo info = new ShareInfo();
            // optString gives an empty string for absent keys, so a missing "toURL", "title" or
            // "desc" does not make the request fail.
            info.toUrl = object.optString("toURL");
            info.title = object.optString("title");
            info.desc = object.optString("desc");

            //加载默认图标
            info.thumb = BitmapFactory.decodeResource(WonderApp.instance.getResources(), R.mipmap.share_default_icon);

            // If the context is neither activity type, or the data is not valid JSON, the callback
            // is never called.
            if (getContext() != null) {
                if(getContext() instanceof MainX5Activity){
                    ((MainX5Activity) getContext()).share(info, function);
                }else if(getContext() instanceof MainActivity){
                    ((MainActivity) getContext()).share(info,function);
                }
            }
        } catch (JSONException e) {

        }
    }
}
