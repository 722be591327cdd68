/*
 * CustomWebView variant whose web view is a freshly constructed BridgeX5WebView rather than one
 * taken from WebViewCache.
 */
package cn.obberen.wonderparent.pro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;

public class Custom2WebView extends CustomWebView {

    public Custom2WebView(@NonNull Context context) {
        this(context, null);
    }


    /**
     * Called from the parent constructor's init, which has already set mContext, so the new view
     * gets the correct context.
     */
    @Override
    public BridgeX5WebView getWebView() {
        if (mWebView == null) {
            mWebView = new BridgeX5WebView(mContext);
        }
        return mWebView;
    }

    public Custom2WebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Custom2WebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
