/*
 * Handles the page's WeChat payment request. The request data is parsed into a WeChatBean and the
 * payment is started, and the page's callback is kept. The payment result arrives later as an
 * Integer on the "we_chat_pay" LiveEventBus channel. The observer turns it into a status JSON and
 * answers the stored callback. The result therefore goes back to the page from the bus observer,
 * not from handler().
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;
import cn.obberen.wonderparent.pro.wxapi.WeChatBean;
import cn.obberen.wonderparent.pro.wxapi.WeChatManagerUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.blankj.utilcode.util.GsonUtils;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import com.jeremyliao.liveeventbus.LiveEventBus;
import app.log2.DtLog;

/**
 * 功能：微信支付
 */
public class AppWechatPay extends WonderContext implements BridgeHandler {

    private String TAG = AppWechatPay.class.getSimpleName();

    /**
     * Each handler() call replaces this callback. Bus events that arrive before any call are
     * dropped by the null check.
     */
    private CallBackFunction mFunction;

    /**
     * These are the result codes expected on the bus; any other value is reported like a failure.
     */
    private static final int PAY_SUCCESS = 0;// 支付成功
    private static final int PAY_FAILED = -1;// 支付失败
    private static final int PAY_CANCEL = -2;// 支付取消

    public AppWechatPay(Context context, BridgeX5WebView bridgeX5WebView) {
        super(context, bridgeX5WebView);
        // The context must be a LifecycleOwner, or this cast throws. The observer lives as long as
        // that owner's lifecycle.
        LiveEventBus.get("we_chat_pay", Integer.class).observe((LifecycleOwner) context, new Observer<Integer>() {
            @Override
            public void onChanged(Integer result) {
                if (mFunction == null) {
                    return;
                }
                JsonObject resultJson = new JsonObject();
                // The mapping is 0 to status 1, -1 to status 0, -2 to status 2, and anything else
                // to status 0. For example, a posted -2 sends {"status":2}.
                switch (result) {
                    case PAY_SUCCESS:
                        resultJson.addProperty("status", 1);
                        break;
                    case PAY_FAILED:
                        resultJson.addProperty("status", 0);
                        break;
                    case PAY_CANCEL:
                        resultJson.addProperty("status", 2);
                        break;
                    default:
                        resultJson.addProperty("status", 0);
                        break;
                }
                // The callback is not cleared after use, so a later event on the channel answers
                // the same callback again.
                mFunction.onCallBack(resultJson.toString());
            }
        });
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function);
        DtLog.debugMessage("app pay data is:" + data);
        // The callback is stored before WeChat is launched, so a result that comes back quickly
        // still finds it.
        mFunction = function;
        Gson gson = GsonUtils.getGson();
        WeChatBean bean = gson.fromJson(data, WeChatBean.class);
        // 唤醒微信支付
        WeChatManagerUtils.weChatPay(getContext(), bean);
    }
}
