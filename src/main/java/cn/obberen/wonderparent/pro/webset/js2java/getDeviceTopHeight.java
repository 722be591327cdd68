/*
 * Replies to the page with the height, in pixels, of the area at the top of the screen: the notch
 * height on notched screens, otherwise the status bar height. The value is read on the UI thread
 * from the current top activity and sent back as a decimal string.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.app.Activity;
import android.content.Context;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import com.gyf.immersionbar.NotchUtils;

import app.log2.DtLog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ThreadUtils;

public class getDeviceTopHeight extends WonderContext implements BridgeHandler {

   private String TAG = getDeviceTopHeight.class.getSimpleName();

    public getDeviceTopHeight(Context context, BridgeX5WebView bridgeX5WebView) {
        super(context, bridgeX5WebView);
    }


    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.d(TAG, "handler data: " + data + ", function: " + function);
        // The work is posted to the UI thread, so the reply arrives asynchronously and not before
        // handler returns.
        ThreadUtils.runOnUiThread(() -> {
            Activity activity = ActivityUtils.getTopActivity();
            // When there is no top activity, or it is finishing, the callback is never invoked and
            // the page gets no reply.
            if (activity != null && !activity.isFinishing()) {
                boolean hasNotch = NotchUtils.hasNotchScreen(activity);
                // The status bar height is computed on every call, even though only non-notched
                // screens use it.
                int topArea = BarUtils.getStatusBarHeight(); //状态栏距离顶部高度
                if(hasNotch){
                    // On a notched screen with a notch height of 84 px, the page receives the
                    // string "84".
                    function.onCallBack(String.valueOf(NotchUtils.getNotchHeight(activity)));
                }else{
                    function.onCallBack(String.valueOf(topArea));
                }
            }
        });
    }
}
