/*
 * FrameLayout that inflates a layout holding a content container and a full-screen container, then
 * fills the content container with a BridgeX5WebView. The web view comes from getWebView, which by
 * default takes it from WebViewCache and which subclasses may override. destroy detaches and
 * destroys the view, then tells the cache to destroy its web view.
 */
package cn.obberen.wonderparent.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import app.util.WebViewCache;

public class CustomWebView extends FrameLayout {
    public BridgeX5WebView mWebView;
    public FrameLayout mFullScreenLayout;
    public FrameLayout mContentFl;
    public Context mContext;

    public CustomWebView(@NonNull Context context) {
        this(context, null);
    }


    /**
     * Lazily supplies the web view; init calls this from the constructor, so overrides run before
     * subclass constructor bodies.
     */
    public BridgeX5WebView getWebView() {
        if (mWebView == null) {
            mWebView = WebViewCache.getInstance().obtainWebView(mContext);
        }
        return mWebView;
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext must be set before init, because getWebView builds the view from it.
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View v = mInflater.inflate(R.layout.layout_custom_webview, this, true);
        mContentFl = v.findViewById(R.id.custom_webview_content_fl);
        mFullScreenLayout = v.findViewById(R.id.custom_layout_full_screen);
        mWebView = getWebView();
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        IX5WebViewExtension extension = mWebView.getX5WebViewExtension();
        // If the extension is null, the fade setting is skipped and only the standard scroll bar
        // flags apply.
        if (extension != null) {
            extension.setScrollBarFadingEnabled(false);
        }
        // A web view from the cache may still be attached to an earlier parent, and adding a view
        // that already has a parent throws IllegalStateException.
        ViewParent viewParent = mWebView.getParent();
        if (viewParent != null) {
            ViewGroup parent = (ViewGroup) viewParent;
            parent.removeView(mWebView);
        }
        // Index 0 places the web view beneath any other children of the content container.
        mContentFl.addView(mWebView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }


    /**
     * The view is detached before it is destroyed, and the field is nulled so a later getWebView
     * obtains a new one. The cache is told to destroy its web view even when mWebView was already
     * null.
     */
    public void destroy() {
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        WebViewCache.getInstance().destroyWebView();
    }


    public FrameLayout getFullScreenLayout() {
        return mFullScreenLayout;
    }
}
