/*
 * Parses the request JSON with Gson into a ShareMiniProgramBean and passes it, with the current
 * context, to WeChatManagerUtils.shareMiniProgram. Exceptions from parsing or sharing are printed
 * and swallowed. The bridge callback is logged but never invoked, so the page gets no reply.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;
import android.text.TextUtils;

import cn.obberen.wonderparent.pro.bean.ShareMiniProgramBean;
import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;
import cn.obberen.wonderparent.pro.wxapi.WeChatManagerUtils;

import com.google.gson.Gson;

import app.toast2.ToastUtils2;
import app.log2.DtLog;

public class ShareMiniProgram extends WonderContext implements BridgeHandler {
    private String TAG = ShareMiniProgram.class.getSimpleName();

    public ShareMiniProgram(Context context, BridgeX5WebView webView) {
        super(context, webView);
    }


    @Override
    public void handler(String data, CallBackFunction function) {

        // 微信分享小程序
        DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function);
        // No braces: only the toast depends on this check. Execution continues into the try block,
        // where Gson returns null for empty input.
        if (TextUtils.isEmpty(data))
            ToastUtils2.showShort("缺少小程序参数");
        try {
            Gson gson = new Gson();
            ShareMiniProgramBean shareMiniProgramBean = gson.fromJson(data, ShareMiniProgramBean.class);
            WeChatManagerUtils.shareMiniProgram(getContext(), shareMiniProgramBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
