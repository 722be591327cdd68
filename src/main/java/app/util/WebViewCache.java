/*
 * Holds one BridgeX5WebView for reuse. It is created against a MutableContextWrapper around the
 * application, so it can be built ahead of time and later rebound to the screen that shows it.
 * preloadWebView creates it early. obtainWebView hands out the cached view after swapping its base
 * context. destroyWebView detaches and destroys it, so the next request builds a new one.
 */
package app.util;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.obberen.wonderparent.pro.app.WonderApp;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;

public class WebViewCache {

    public static WebViewCache instance;

    public static WebViewCache getInstance() {
        // Lazy creation without locking assumes that all calls come from one thread.
        if (instance == null) {
            instance = new WebViewCache();
        }
        return instance;
    }

    public BridgeX5WebView webView;

    public final BridgeX5WebView createWebView() {
        // Building the view on the application context means it holds no activity until
        // obtainWebView assigns one.
        webView = new BridgeX5WebView(new MutableContextWrapper(WonderApp.getInstance()));
        return webView;
    }

    public void destroyWebView() {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            // The view is detached from its parent first, and JavaScript is disabled and child
            // views removed, before destroy releases it.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.removeAllViews();;
            webView.destroy();
            webView = null;
        }
    }

    /**
     * The given context becomes the cached view's base context. The view must come from
     * createWebView, because its context is cast to MutableContextWrapper.
     */
    public BridgeX5WebView obtainWebView(Context mutableContext) {
        if (webView == null) {
            BridgeX5WebView webView = createWebView();
            ((MutableContextWrapper) webView.getContext()).setBaseContext(mutableContext);
            return webView;
        } else {
            ((MutableContextWrapper) webView.getContext()).setBaseContext(mutableContext);
            return webView;
        }

    }

    // 预先创建WebView
    public void preloadWebView() {
        createWebView();
    }
}
