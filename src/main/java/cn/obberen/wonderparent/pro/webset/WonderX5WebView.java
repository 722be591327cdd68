/*
 * Sets up one X5 WebView taken from a CustomWebView for the host AppCompatActivity and passes
 * lifecycle, navigation and loading calls on to it. The constructor runs init at once: it applies
 * WebSettings, installs WonderX5WebViewClient and WonderX5WebChromeClient, and sets video
 * parameters, so the wrapper is ready once built. loadUrl appends version query parameters, and
 * goBack lets pages that opt in handle back presses themselves. onPause, onResume, onStop and
 * destroy pause and resume the WebView and its timers and turn JavaScript off and on across the
 * activity lifecycle.
 */
package cn.obberen.wonderparent.pro.webset;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.webset.java2js.OnPause;
import cn.obberen.wonderparent.pro.webset.java2js.OnResume;
import cn.obberen.wonderparent.pro.webset.java2js.WebViewGoBack;
import cn.obberen.wonderparent.pro.widget.CustomWebView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import app.util.CommonUtils;
import app.util.PreferenceUtils;

import com.blankj.utilcode.util.Utils;
import app.log2.DtLog;

public class WonderX5WebView {
  private BridgeX5WebView mWebView;
  private AppCompatActivity mActivity;
  /**
   * Kept so isGotoPay and setGotoPay can pass the payment flag through.
   */
  private WonderX5WebViewClient mX5WebViewClient;
  private CustomWebView mCustomWebView;


  public WonderX5WebView(CustomWebView customWebView, AppCompatActivity activity) {
    this.mCustomWebView = customWebView;
    this.mActivity = activity;
    init();
  }

  /**
   * Configures X5 video playback parameters.
   */
  private void configPlaySetting() {
    // The video parameters are applied only when the X5 extension object exists; otherwise this
    // step does nothing.
    if (mWebView.getX5WebViewExtension() != null) {
      Bundle data = new Bundle();
      data.putBoolean("standardFullScreen", true);
      data.putBoolean("supportLiteWnd", false);
      data.putInt("DefaultVideoScreen", 1);
      mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
    }
  }

  private void init() {
    this.mWebView = mCustomWebView.getWebView();
    this.mWebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    WebSettings webSetting = mWebView.getSettings();
    webSetting.setJavaScriptEnabled(true);
    webSetting.setDomStorageEnabled(true);
    webSetting.setSavePassword(true);
    webSetting.setAppCacheEnabled(true);
    webSetting.setTextZoom(100);
    webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
    webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
    webSetting.setUseWideViewPort(true);
    webSetting.setLoadWithOverviewMode(true);
    // Pages see the default user agent followed directly by the appended tokens, with no separator
    // between them.
    webSetting.setUserAgent(webSetting.getUserAgentString() + "xxx;wonder-android;native");
    // zoom support
    webSetting.setSupportZoom(true);
    webSetting.setBuiltInZoomControls(true);
    webSetting.setDisplayZoomControls(false);
    webSetting.setAllowFileAccess(true);// access to the file
    webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
    webSetting.setLoadsImagesAutomatically(true);
    webSetting.setDefaultTextEncodingName("utf-8");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webSetting.setMixedContentMode(2);
    }
    // The transparent color is set and then replaced by the white background resource, so the
    // WebView ends up white.
    this.mWebView.setBackgroundColor(ContextCompat.getColor(mActivity, android.R.color.transparent));
    this.mWebView.setBackgroundResource(R.color.color_white);
    mX5WebViewClient = new WonderX5WebViewClient(mActivity, mWebView);
    this.mWebView.setWebViewClient(mX5WebViewClient);
    // The chrome client also receives mCustomWebView so it can reach the WebView it hides during
    // full-screen video.
    WonderX5WebChromeClient x5WebChromeClient = new WonderX5WebChromeClient(mActivity, mCustomWebView);
    this.mWebView.setWebChromeClient(x5WebChromeClient);
    // Runs last, after both clients are attached.
    configPlaySetting();
  }


  public boolean canInterceptBackEvent() {
    if (mWebView != null && mActivity != null && !TextUtils.isEmpty(mWebView.getUrl())) {
      String url = mWebView.getUrl();
      url = url.trim();
      // A URL containing registGoBack=1 sends the back press to the page through WebViewGoBack.
      // For example, "page?registGoBack=1" is intercepted and "page" is not.
      if (!TextUtils.isEmpty(url) && url.contains("registGoBack=1")) {
        // the page handles going back itself
        WebViewGoBack.webViewGoBack(mWebView, mActivity);
        return true;
      }
    }
    return false;
  }

  public void loadUrl(String url) {
    if (mWebView != null && !TextUtils.isEmpty(url)) {
      // The stored H5 version loses its dots and the app version code is appended. For example,
      // "1.2.3" with version code 45 gives t=12345; with no stored version the default "0" gives
      // t=045.
      String hVersion = PreferenceUtils.getString(Utils.getApp(), "h5_new_version_1", "0").replaceAll("\\.", "");
      String versionParam = hVersion + CommonUtils.getVersionCode(mActivity);
      String param = "";
      // Uses "&" when the URL already has a query string and "?" when it does not.
      if (url.contains("?")) {
        param = "&t=" + versionParam + "&appType=android";
      } else {
        param = "?t=" + versionParam + "&appType=android";
      }
      // A URL that already contains "&appType=android" is left unchanged, so reloading a URL built
      // here does not repeat the parameters.
      if (!url.contains("&appType=android")) {
        url += param;
      }
      DtLog.debugTagged("hhh", "url---" + url);
      mWebView.loadUrl(url);
      JSHookAop.loadUrl(mWebView, url);
    }
  }

  public void onPause() {
    if (mWebView != null) {
      // The injected script pauses every video element before the WebView and its timers are
      // paused.
      String jsPause = "javascript: var v = document.getElementsByTagName('video'); for(var i=0;i<v.length;i++){v[i].pause();} ";
      mWebView.loadUrl(jsPause);
      JSHookAop.loadUrl(mWebView,jsPause);
      mWebView.onPause();
      mWebView.pauseTimers();
      OnPause.onPause(mWebView);
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  public void onResume() {
    // Turns JavaScript back on after onStop disabled it; this goes through mCustomWebView, before
    // the null check.
    mCustomWebView.getWebView().getSettings().setJavaScriptEnabled(true);
    if (mWebView != null) {
      mWebView.resumeTimers();
      mWebView.onResume();
      OnResume.onResume(mWebView);
    }
  }

  public void destroy() {
    if (mWebView != null) {
      // The WebView is detached from its parent before it is destroyed.
      ViewParent parent = mWebView.getParent();
      if (parent != null) {
        ViewGroup p = (ViewGroup) parent;
        p.removeView(mWebView);
      }
      mWebView.getSettings().setJavaScriptEnabled(false);
      mWebView.removeAllViews();
      mWebView.destroy();
      // After this, loadUrl, onPause, onResume, destroy and goBack do nothing.
      mWebView = null;
    }
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }


  public void onStop() {
    // JavaScript stays off until onResume turns it on again.
    mWebView.getSettings().setJavaScriptEnabled(false);
  }

  public boolean goBack() {
    if (mWebView == null) {
      return false;
    }
    // Checks the page-registered handler first, then WebView history. Returning false leaves the
    // back press to the caller.
    if (canInterceptBackEvent()) {
      return true;
    } else {
      if (mWebView.canGoBack()) {
        mWebView.goBack();
        return true;
      } else {
        return false;
      }
    }
  }

  public WonderX5WebChromeClient getWebChromeClient() {
    // The cast matches the chrome client installed in init.
    return (WonderX5WebChromeClient) mWebView.getWebChromeClient();
  }


  public void addJavascriptInterface(Object object, String name) {
    mWebView.addJavascriptInterface(object, name);
  }

  public BridgeX5WebView getWebView() {
    return mWebView;
  }

  public boolean isGotoPay() {
    // Returns false when no client exists; otherwise the flag is read from the WebViewClient.
    if (mX5WebViewClient != null) {
      return mX5WebViewClient.isGotoPay();
    } else {
      return false;
    }
  }

  public void setGotoPay(boolean gotoPay) {
    if (mX5WebViewClient != null) {
      mX5WebViewClient.setGotoPay(gotoPay);
    }
  }
}
