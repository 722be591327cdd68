/*
 * Lets the page close its host screen: the handler finishes the context only when it is a
 * WebViewActivity, does nothing for any other context, and never answers the callback.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.ui.WebViewActivity;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import app.log2.DtLog;

/**
 *
 * <p>
 *   关闭网页
 * </p>
 */
public class FinishWebview extends WonderContext implements BridgeHandler {
  private String TAG = FinishWebview.class.getSimpleName();

  public FinishWebview(Context context, BridgeX5WebView webView) {
    super(context, webView);
  }

  @Override
  public void handler(String data, CallBackFunction function) {
    DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function);

    // The type check keeps the cast from failing when the handler sits in a web view hosted by
    // another kind of context.
    if (getContext() instanceof WebViewActivity) {
      ((WebViewActivity) getContext()).finish();
    }
  }


}
