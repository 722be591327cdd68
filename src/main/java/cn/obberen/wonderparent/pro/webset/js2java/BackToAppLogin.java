/*
 * Closes the hosting activity when the page calls this handler. The incoming data is only logged,
 * and the page's callback is never invoked.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import app.log2.DtLog;

/**
 * 功能：关闭当前页面
 */
public class BackToAppLogin extends WonderContext implements BridgeHandler {

    private String TAG = BackToAppLogin.class.getSimpleName();

    private Context mContext;

    /**
     * The context is kept because handler() casts it to AppCompatActivity; any other Context type
     * throws a ClassCastException there.
     */
    public BackToAppLogin(Context context, BridgeX5WebView bridgeX5WebView) {
        super(context, bridgeX5WebView);
        mContext = context;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function);

        ((AppCompatActivity) mContext).finish();
    }
}
