/*
 * Opens a mini program. It replies to the page at once and parses the JSON into a
 * ShareMiniProgramBean. It records an analytics event when a page name is present, then calls
 * WeChatManagerUtils.startMiniProgram. Parse and launch errors are printed and swallowed.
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
import app.analytics.Analytics;

public class StartMiniProgram extends WonderContext implements BridgeHandler {
    private String TAG = StartMiniProgram.class.getSimpleName();

    public StartMiniProgram(Context context, BridgeX5WebView webView) {
        super(context, webView);
    }


    @Override
    public void handler(String data, CallBackFunction function) {

        // 打开微信小程序
        DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function);
        // The page is answered before any parsing, whatever happens to the launch afterwards.
        function.onCallBack("");
        // Unbraced: only the toast is conditional. With empty data Gson returns null, the getter
        // below throws NullPointerException, and the catch absorbs it, so nothing launches.
        if (TextUtils.isEmpty(data))
            ToastUtils2.showShort("缺少小程序参数");
        try {
            Gson gson = new Gson();
            ShareMiniProgramBean shareMiniProgramBean = gson.fromJson(data, ShareMiniProgramBean.class);
            // The event label appends the username and mini program type straight after the fixed
            // text, with no separators between them.
            if (!TextUtils.isEmpty(shareMiniProgramBean.getPage_name())) {
                Analytics.getInstance().onEvent(shareMiniProgramBean.getPage_name(), "打开小程序" + shareMiniProgramBean.getUsername() + shareMiniProgramBean.getMiniprogramType());
            }
            WeChatManagerUtils.startMiniProgram(getContext(), shareMiniProgramBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
