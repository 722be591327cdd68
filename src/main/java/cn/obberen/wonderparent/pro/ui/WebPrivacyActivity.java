/*
 * Shows one of three protocol pages in a WebView, chosen by the int "key" extra that start() puts
 * in the intent. onCreate calls initViews, initWebSettings and then loadProtocolPage in that
 * order, because the later two use the webView and titleView fields assigned by initViews. The
 * WebView is paused, resumed and destroyed along with the activity.
 */
package cn.obberen.wonderparent.pro.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.webset.ReceivedSslError;

import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

/**
 * 家长端加载协议页面：注册服务协议、隐私协议、儿童隐私政策
 */
public class WebPrivacyActivity extends AppCompatActivity {

  public WebView webView;

  public TextView titleView;

  @SensorsDataInstrumented
  private void onFinishClick(View view) {
    finish();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  public static void start(Context context, int key) {
    Intent intent = new Intent(context, WebPrivacyActivity.class);
    intent.putExtra("key", key);
    context.startActivity(intent);
  }

  public final void loadProtocolPage() {
    // A missing extra defaults to 0, the registration service agreement.
    int key = getIntent().getIntExtra("key", 0);
    String title = null;
    switch (key) {
      case 0:
        title = "注册服务协议";
        break;
      case 1:
        title = "隐私协议";
        break;
      // Every key other than 0 and 1 falls back to the children's privacy policy.
      default:
        title = "儿童隐私政策";
    }
    titleView.setText(title);
    String targetPage =
        "https://cdn.company.example/app/pc/site/protocol/privacy.html?env=pro&title=";

    // Must stay in step with the switch above: key 0 maps to "3", 1 to "2", anything else to "1".
    // For example, key 2 loads the URL ending in "title=1" under the children's privacy title.
    String screen = key == 0 ? "3" : (key == 1 ? "2" : "1");
    String url = targetPage + screen;
    webView.loadUrl(url);
    // Hands the same WebView and URL to the Sensors JS bridge hook after the load has started.
    JSHookAop.loadUrl(webView, url);
  }

  public final void initViews() {
    this.webView = (WebView) findViewById(R.id.webview);
    this.titleView = (TextView) findViewById(R.id.tv_title);
    findViewById(R.id.iv_finish).setOnClickListener(view -> {
      onFinishClick(view);
    });
  }

  @SuppressLint("SetJavaScriptEnabled")
  public final void initWebSettings() {
    WebSettings webSetting = webView.getSettings();
    webSetting.setJavaScriptEnabled(true);
    webSetting.setDomStorageEnabled(true);
    webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
    webSetting.setUseWideViewPort(true);
    webSetting.setLoadWithOverviewMode(true);
    // A fixed 100% text zoom keeps the page layout independent of the system font scale setting.
    webSetting.setTextZoom(100);

    String uA =
        "Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, "
            + "like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1";

    // Replaces the default WebView user agent, so requests identify as mobile Safari on iOS rather
    // than Android WebView.
    webSetting.setUserAgentString(uA);
    webSetting.setLoadsImagesAutomatically(true);
    webSetting.setDefaultTextEncodingName("utf-8");
    // setMixedContentMode exists only from API 21, hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    //防止缩放
    webSetting.setSupportZoom(false);
    webSetting.setDisplayZoomControls(false);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
          SslError sslError) {
        ReceivedSslError.onReceivedSslError2(sslErrorHandler, sslError);
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_privacy);
    initViews();
    initWebSettings();
    loadProtocolPage();
    ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true)
        .navigationBarDarkIcon(true).flymeOSStatusBarFontColor(R.color.color_333333)
        .navigationBarColor(R.color.navigationbarColor).statusBarColor(R.color.color_white).init();
  }

  @Override
  public void onDestroy() {
    // Destroyed before super.onDestroy(); the null check covers the case where initViews never
    // assigned the field.
    if (null != webView) {
      webView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pauses the WebView along with the activity; onResume below resumes it.
    webView.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    webView.onResume();
  }
}
