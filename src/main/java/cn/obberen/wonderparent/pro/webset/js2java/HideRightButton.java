/*
 * Receives the H5 request to hide the Android menu button and turns it into a LiveEventBus event;
 * the JSON data is only logged, and the bridge callback is never answered.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;

import cn.obberen.wonderparent.pro.bean.HideButtonBean;
import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import com.jeremyliao.liveeventbus.LiveEventBus;
import app.log2.DtLog;

/**
 * 处理H5发送的隐藏Android菜单 的请求
 */
public class HideRightButton extends WonderContext implements BridgeHandler{
    private String TAG = HideRightButton.class.getSimpleName();

    private Context mContext;

    public HideRightButton(Context context, BridgeX5WebView webView) {
        super(context, webView);
        this.mContext = context;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(TAG,"handler data: "+data+", function: "+function);
        // The channel key is the full class name of HideButtonBean, so an observer must subscribe
        // with that same key to receive the empty bean.
        LiveEventBus.get(HideButtonBean.class.getName()).post(new HideButtonBean());
    }
}
