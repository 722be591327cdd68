/*
 * Creates a WebView whose context, on API 21 and 22 only, is swapped for a new configuration
 * context derived from the given one. On every other API level the given context is used
 * unchanged.
 */
package com.fendadex.obberen.pad.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that gets a configuration context on Android 5.0 and 5.1, where the WebView crashes on
 * an AppCompat context.
 */
public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    public static Context getFixedContext(Context context) {
        // Levels 21 and 22 are Android 5.0 and 5.1, and API 23 and later return the original
        // context.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            // An empty Configuration is passed, so the derived context adds no overrides on top of
            // its base.
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
