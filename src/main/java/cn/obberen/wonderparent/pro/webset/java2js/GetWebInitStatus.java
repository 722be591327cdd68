/*
 * Calls the page's GetWebInitStatus handler with an empty payload and parses the JSON reply into a
 * WebInitStatusBean. A negative code counts as an initialization failure: the code logs it as an
 * error and asks LogManager to flush logs, and it only logs the result of that flush.
 */
package cn.obberen.wonderparent.pro.webset.java2js;

import cn.obberen.wonderparent.pro.bean.WebInitStatusBean;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;

import app.log2.LogManager;
import app.log.callback.ResultCallback;
import app.log2.DtLog;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.GsonUtils;

/**
 * 功能：获取 web 端初始化状态，若 web 端初始化失败则上传日志
 */
public class GetWebInitStatus {

    public static void GetWebInitStatus(BridgeX5WebView bridgeX5WebView) {
        // The handler name is the class's simple name, so renaming the class changes the name the
        // page must register.
        bridgeX5WebView.callHandler(GetWebInitStatus.class.getSimpleName(), "", s -> {
            DtLog.debugMessage("GetWebInitStatus:" + s);

            // An empty or null reply is ignored, and so is one that Gson turns into null.
            if (StringUtils.isEmpty(s)) {
                return;
            }

            WebInitStatusBean webInitStatusBean = GsonUtils.fromJson(s, WebInitStatusBean.class);
            if (webInitStatusBean == null) {
                return;
            }

            DtLog.info("GetWebInitStatus:" + webInitStatusBean.getCode() + " " + webInitStatusBean.getMsg());

            // Only negative codes start an upload. Zero and positive codes are logged at info
            // level only.
            if (webInitStatusBean.getCode() < 0) {
                DtLog.error("GetWebInitStatus:" + webInitStatusBean.getCode() + " " + webInitStatusBean.getMsg());

                LogManager.getInstance().flushLogs(new ResultCallback<Void>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        DtLog.error("上传日志失败");
                    }

                    @Override
                    public void onSuccess(Void result) {
                        DtLog.info("上传日志成功");
                    }
                });
            }
        });
    }
}
