/*
 * Launches a companion app if a fixed package is installed. Otherwise it shows a toast and replies
 * to the page with an empty callback; the launch path sends no reply.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import app.util.PackageUtils;

import app.toast2.ToastUtils2;
import app.log2.DtLog;

/**
 * 联动学生端
 */

public class ToStudentAppBridge extends WonderContext implements BridgeHandler {
    private String TAG = ToStudentAppBridge.class.getSimpleName();
    private Context mContext;

    public ToStudentAppBridge(Context context, BridgeX5WebView webView) {
        super(context, webView);
        mContext = context;
    }


    @Override
    public void handler(String data, CallBackFunction function) {

        DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function);
        // launchApp is given only the context, not the package name checked here.
        if (PackageUtils.isPackageInstalled(mContext, "com.fendadex.obberen.pad")) {
            PackageUtils.launchApp(mContext);
        } else {
            ToastUtils2.showShort("未安装青柠学生端");
            function.onCallBack("");
        }

    }


}
