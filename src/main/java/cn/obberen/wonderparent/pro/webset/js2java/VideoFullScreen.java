/*
 * Switches the host activity between landscape and portrait when the page asks for it. The handler
 * reads the "isFull" flag from the JSON payload, changes the orientation only while a web view is
 * present, and never replies through the callback.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import app.log2.DtLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFullScreen extends WonderContext implements BridgeHandler {

    private String TAG = VideoFullScreen.class.getSimpleName();

    public VideoFullScreen(Activity activity, BridgeX5WebView bridgeX5WebView) {
        super(activity, bridgeX5WebView);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.d(TAG, "handler data: " + data + ", function: " + function);
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optBoolean returns false when "isFull" is missing or not a boolean, so such a
            // payload forces portrait.
            boolean isFullScreen = jsonObject.optBoolean("isFull");
            // The context must be an Activity, and the orientation is left unchanged when no web
            // view is attached.
            if (getX5WebView() != null) {
                ((Activity) getContext()).setRequestedOrientation(isFullScreen ?
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } catch (JSONException e) {
        }
    }
}
