/*
 * Forwards a page's right-button request to native UI through LiveEventBus. The JSON becomes a
 * RightButtonBean that carries the bridge callback and is posted on a channel keyed by the bean's
 * class name, so the subscriber on that key decides when to answer the page.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;
import android.text.TextUtils;

import cn.obberen.wonderparent.pro.bean.RightButtonBean;
import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import com.blankj.utilcode.util.GsonUtils;
import app.log2.DtLog;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class ShowRightButton extends WonderContext implements BridgeHandler {
    private String TAG = ShowRightButton.class.getSimpleName();
    private Context mContext;

    public ShowRightButton(Context context, BridgeX5WebView webView) {
        super(context, webView);
        mContext = context;
    }


    @Override
    public void handler(String data, CallBackFunction function) {

        DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function);

        // An empty payload posts nothing and leaves the callback unanswered.
        if (!TextUtils.isEmpty(data)) {
            // Malformed JSON makes Gson throw here, and nothing in this method catches it.
            RightButtonBean rightButtonBean = GsonUtils.getGson().fromJson(data, RightButtonBean.class);
            rightButtonBean.setFunction(function);
            LiveEventBus.get(RightButtonBean.class.getName()).post(rightButtonBean);
        }

    }


}
