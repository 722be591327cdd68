/*
 * Multi-button variant. It acknowledges the page at once with an empty callback, then parses the
 * JSON into a RightButtonsBean and posts it on a LiveEventBus channel keyed by that class's name.
 * Unlike the single-button handler, it posts a bean that holds no callback.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;
import android.text.TextUtils;

import cn.obberen.wonderparent.pro.bean.RightButtonsBean;
import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import com.blankj.utilcode.util.GsonUtils;
import app.log2.DtLog;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 多按钮
 */

public class ShowRightButtons extends WonderContext implements BridgeHandler {
    private String TAG = ShowRightButtons.class.getSimpleName();

    private Context mContext;

    public ShowRightButtons(Context context, BridgeX5WebView webView) {
        super(context, webView);
        mContext = context;
    }


    @Override
    public void handler(String data, CallBackFunction function) {

        DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function);


        // Replying before parsing means the page gets its acknowledgement even when the payload is
        // empty or malformed.
        function.onCallBack("");
        if (!TextUtils.isEmpty(data)) {
            RightButtonsBean rightButtonsBean = GsonUtils.getGson().fromJson(data, RightButtonsBean.class);
            LiveEventBus.get(RightButtonsBean.class.getName()).post(rightButtonsBean);
        }

    }


}
