/*
 * Connects an X5 WebView to its hosting activity during page loads and decides which URLs leave
 * the WebView. The constructor also creates a WonderJavaScriptBridge for the same activity and
 * view. Page start and finish toggle the loading state on a MainX5Activity host, and page finish
 * also selects the matching tab. Dial, WeChat pay and Alipay URLs are handed to outside apps
 * instead of being loaded. Launching a payment app raises the isGotoPay flag, which callers read
 * through isGotoPay() and reset through setGotoPay().
 */
package cn.obberen.wonderparent.pro.webset;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebViewClient;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;

import app.util.HomeTabHelper;

import app.log2.DtLog;
import app.onelog.AnalyticsTracker;

public class WonderX5WebViewClient extends BridgeX5WebViewClient {

    private String TAG = WonderX5WebViewClient.class.getSimpleName();

    private AppCompatActivity mActivity;

    private BridgeX5WebView mWebView;

    private WonderJavaScriptBridge mBridge;

    /**
     * This becomes true whenever a WeChat or Alipay URL is intercepted, even if launching the app
     * fails. Only setGotoPay clears it.
     */
    private boolean isGotoPay = false;

    public WonderX5WebViewClient(AppCompatActivity activity, BridgeX5WebView webView) {
        super(webView);
        mBridge = new WonderJavaScriptBridge(activity, webView);
        mActivity = activity;
        mWebView = webView;
    }

    public boolean isGotoPay() {
        return isGotoPay;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        DtLog.debugTagged(TAG, "onPageFinished," + url);

        // Only a MainX5Activity host gets loading and tab updates; any other host only gets the
        // log line.
        if (mActivity instanceof MainX5Activity) {
            ((MainX5Activity) mActivity).setLoadingAsync(false);

            // A tab root page records a memory analytics event and drops earlier history, so back
            // navigation cannot return past the tab. The flag passed to selectTab tells the
            // activity whether the URL is a tab root.
            if (HomeTabHelper.isTabUrl(url)) {
                AnalyticsTracker.getInstance().trackLiveMemory("0", "0", "homeLoadAndFinish", url);
                mWebView.clearHistory();
                ((MainX5Activity) mActivity).selectTab(url, true);
            } else {
                ((MainX5Activity) mActivity).selectTab(url, false);
            }
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        DtLog.debugTagged(TAG, "onPageStarted," + url);

        if (mActivity instanceof MainX5Activity) {
            ((MainX5Activity) mActivity).setLoadingAsync(true);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The handler and error go to ReceivedSslError, which decides whether to proceed; the
        // superclass is not called here.
        ReceivedSslError.onReceivedSslError(sslErrorHandler, sslError);
    }

    public void setGotoPay(boolean gotoPay) {
        isGotoPay = gotoPay;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        DtLog.debugTagged(TAG, "shouldOverrideUrlLoading," + url);
        // Local file URLs are checked first and return false, so the WebView loads them itself.
        if (url.startsWith("file://")) {
            // 如果是离线访问，则不用重写 url
            return false;
        }
        // The dial intent runs in a new task. The method returns true even if no dialer starts, so
        // the WebView never tries to load a tel: URL.
        if (url.startsWith("tel:")) {   //处理点击电话网页问题
            try {
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("weixin://wap/pay?")) {   //处理微信支付问题
            isGotoPay = true;
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                DtLog.debugTagged(TAG, "未安装微信客户端");
            }
            return true;
        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            isGotoPay = true;
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                DtLog.debugTagged(TAG, "未安装支付宝客户端");
            }
            return true;
        }
        // All other URLs go to BridgeX5WebViewClient.
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
