/*
 * Keeps the WebView's reported url at the last real page and ignores javascript: loads, while
 * Robolectric still records every loaded url as the last one.
 */
package cn.obberen.wonderparent.pro.webset;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * As on the phone, a "javascript:" url runs in the page and leaves the page's url as it was;
 * Robolectric's shadow would report the script as the url.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

    /**
     * Null until a url that is not javascript: is loaded.
     */
    private String pageUrl;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // Keeps the base shadow's record of the last loaded url, which PageBridge.lastMessage
        // reads.
        super.loadUrl(url);
        keep(url);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        keep(url);
    }

    @Implementation
    @Override
    protected String getUrl() {
        return pageUrl;
    }

    private void keep(String url) {
        // Example: loading index.html and then "javascript:..." leaves getUrl at index.html; a
        // null url changes nothing.
        if (url != null && !url.startsWith("javascript:")) {
            pageUrl = url;
        }
    }
}
