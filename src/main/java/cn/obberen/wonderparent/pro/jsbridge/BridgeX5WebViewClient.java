/*
 * Intercepts the JS bridge's own urls and passes them to BridgeX5WebView instead of loading them:
 * a return-data url goes to handlerReturnData and the override scheme goes to flushMessageQueue.
 * After each page finishes, it injects the bridge script and then dispatches the messages queued
 * before the page was ready.
 */
package cn.obberen.wonderparent.pro.jsbridge;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Client that takes the bridge's "yy://" urls out of normal loading, and injects the bridge
 * script and sends the queued startup messages once a page has finished.
 */
public class BridgeX5WebViewClient extends WebViewClient {

    private final BridgeX5WebView webView;

    public BridgeX5WebViewClient(BridgeX5WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // The url is decoded first so the prefix checks also match percent-encoded urls; if
            // the url has a malformed escape, the raw url is checked as it is.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The return-data prefix is tested first, so a url that matches both prefixes goes to
        // handlerReturnData.
        if (url.startsWith(BridgeX5WebView.YY_RETURN_DATA)) {
            webView.handlerReturnData(url);
            return true;
        } else if (url.startsWith(BridgeX5WebView.YY_OVERRIDE_SCHEMA)) {
            webView.flushMessageQueue();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The script is loaded before the queued messages are sent, so the page side exists to
        // receive them. Setting the list to null afterwards makes later page loads skip this loop,
        // so each startup message is sent only once.
        webView.loadLocalJs(BridgeX5WebView.toLoadJs);
        if (webView.getStartupMessage() != null) {
            for (BridgeX5WebView.Message m : webView.getStartupMessage()) {
                webView.dispatchMessage(m);
            }
            webView.setStartupMessage(null);
        }
    }
}
