/*
 * Turns notch padding on or off in the main web activity according to the page's "isTop" flag. The
 * target is whichever activity is on top, not the bridge's own context; any other activity type is
 * skipped. A fixed acknowledgement is sent back after a successful parse.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.app.Activity;
import android.content.Context;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import app.log2.DtLog;
import com.blankj.utilcode.util.ActivityUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class setDeviceTopArea extends WonderContext implements BridgeHandler {
    private String TAG = setDeviceTopArea.class.getSimpleName();

    public setDeviceTopArea(Context context, BridgeX5WebView bridgeX5WebView) {
        super(context, bridgeX5WebView);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.d(TAG, "handler data: " + data + ", function: " + function);

        // The activity is looked up at call time, so it can differ from the one this handler was
        // created with.
        Activity curActivity = ActivityUtils.getTopActivity();
        try {
            DtLog.log("setDeviceTopArea is :" + data);
            JSONObject jsonObj = new JSONObject(data);
            if (curActivity instanceof MainX5Activity) {
                // optInt returns 0 for a missing or non-numeric value; only exactly 1 enables
                // padding, and 0, 2 or a missing flag all disable it.
                int isTop = jsonObj.optInt("isTop");
                ((MainX5Activity) curActivity).applyNotchPadding(isTop == 1 ? true : false);
            }
            // The acknowledgement is sent even when the top activity is not MainX5Activity, so the
            // page cannot tell whether the padding was applied.
            function.onCallBack("set isTop");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
