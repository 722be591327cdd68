/*
 * Drives the JavaScript bridge of a real activity from a test by acting as the page. It builds
 * WebViewActivity or MainX5Activity against a started backend and fires onPageFinished so the app
 * injects its script. Calls are then fed in through the web view client's url overrides, and
 * replies are read back from the last url the web view loaded, after unescaping its single-quoted
 * literal. Every step that should let the app react ends with idle(), which advances the main
 * looper's clock; await adds real sleeps for work done on background threads. Controllers are
 * tracked statically so closeAll can tear every screen down.
 */
package cn.obberen.wonderparent.pro.webset;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.time.Duration;

import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;
import cn.obberen.wonderparent.pro.ui.WebViewActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the page's bridge script (assets/WebViewJavascriptBridge.js) on the system web view that
 * the X5 view falls back to: it signals "yy://__QUEUE_MESSAGE__/" and answers the app's
 * _fetchQueue with "yy://return/_fetchQueue/" + the encoded queue; the app's replies and calls
 * are the last "javascript:...  _handleMessageFromNative('...')" url the web view loaded.
 */
final class PageBridge {

    final ActivityController<? extends Activity> controller;
    final Activity activity;
    final BridgeX5WebView bridge;
    final WebView page;
    /**
     * Counts calls so each callbackId is unique within this bridge, even when two calls fall in
     * the same millisecond.
     */
    private int callbacks;
    /**
     * Shared by every PageBridge in the JVM; entries stay until closeAll clears them.
     */
    private static final java.util.List<ActivityController<?>> open = new java.util.ArrayList<>();

    /** Ends the test's screens, as the end of the app's process does: none outlives its test. */
    static void closeAll() {
        for (ActivityController<?> c : open) {
            // Pauses, stops and destroys in lifecycle order, since setup() left the screen
            // resumed.
            c.pause().stop().destroy();
        }
        open.clear();
    }

    private PageBridge(ActivityController<? extends Activity> controller, BridgeX5WebView bridge) {
        this.controller = controller;
        // Recorded before onPageFinished so that closeAll still reaches the screen if the page
        // load below throws.
        open.add(controller);
        this.activity = controller.get();
        this.bridge = bridge;
        // The cast holds only when the X5 view has fallen back to the platform WebView, which is
        // the view the shadow reads.
        this.page = (WebView) bridge.getView();
        // The page has loaded: the app injects the script and sends its queued messages.
        shadowOf(page).getWebViewClient().onPageFinished(page, bridge.getUrl());
        // Runs what onPageFinished posted, so the script and the queued startup messages have been
        // loaded when the constructor returns.
        idle();
    }

    /** WebViewActivity showing url, the app set to the backend stand-in. */
    static PageBridge webViewActivity(String url) throws Exception {
        // Started first so the activity's setup already finds the backend and the agreement in
        // place.
        agreeAndPointAtBackend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("key", url);
        ActivityController<WebViewActivity> c = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        return new PageBridge(c, c.get().x5WebView.getWebView());
    }

    /** MainX5Activity showing its start page, the app set to the backend stand-in. */
    static PageBridge mainX5Activity() throws Exception {
        String base = agreeAndPointAtBackend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainX5Activity.class)
                .putExtra("MainX5Activity.key", base + "static/parent/web/index.html");
        ActivityController<MainX5Activity> c = Robolectric.buildActivity(MainX5Activity.class, intent).setup();
        return new PageBridge(c, c.get().webView.getWebView());
    }

    private static String agreeAndPointAtBackend() throws Exception {
        String base = backend.Backend.start();
        host.AgreedApp.agree();
        return base;
    }

    /** Sends a call to the handler as the page's callHandler does; returns its callbackId. */
    String call(String handlerName, String data) throws Exception {
        // For example, the third call gets "cb_3_" followed by the current milliseconds.
        String callbackId = "cb_" + (++callbacks) + "_" + System.currentTimeMillis();
        JSONObject m = new JSONObject().put("handlerName", handlerName).put("callbackId", callbackId);
        // With null data the message carries no data key at all.
        if (data != null) {
            m.put("data", data);
        }
        // The first url only tells the app that messages wait; the app then asks for _fetchQueue,
        // and the second url answers with the queue as a one-element JSON array, URL-encoded.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "yy://__QUEUE_MESSAGE__/");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "yy://return/_fetchQueue/" + URLEncoder.encode(new JSONArray().put(m).toString(), "UTF-8"));
        // The handler runs on the main looper and its reply is loaded as a javascript: url, so
        // this must run before the reply is read.
        idle();
        return callbackId;
    }

    /** The last message the app sent to the page, as the page's script reads it; null if none. */
    JSONObject lastMessage() throws Exception {
        String url = shadowOf(page).getLastLoadedUrl();
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative('";
        if (url == null || !url.startsWith(prefix)) {
            return null;
        }
        // The json as the single-quoted JavaScript literal yields it.
        String literal = url.substring(prefix.length(), url.length() - "');".length());
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            if (c == '\\') {
                // Steps past the backslash; a backslash as the literal's last character throws out
                // of range here.
                c = literal.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(literal.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n' || c == 't' || c == 'r') {
                    // Any other escaped character, such as \' or \\, is kept as itself.
                    c = c == 'n' ? '\n' : c == 't' ? '\t' : '\r';
                }
            }
            json.append(c);
        }
        return new JSONObject(json.toString());
    }

    /** The reply the page's callback receives for callbackId. */
    String reply(String callbackId) throws Exception {
        JSONObject m = lastMessage();
        // Only the single latest message is checked, so a later message from the app hides an
        // earlier reply; also null when that message has no responseData.
        return m != null && callbackId.equals(m.optString("responseId")) ? m.optString("responseData", null) : null;
    }

    /** Waits up to 5 s for the app's background requests, running the main looper meanwhile. */
    void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // At most 50 rounds of 100 ms; on timeout it returns quietly, so the caller must assert
        // the condition itself.
        for (int i = 0; i < 50 && !done.call(); i++) {
            // The real sleep gives background threads time; idle then delivers what they posted to
            // the main thread.
            Thread.sleep(100);
            idle();
        }
    }

    static void idle() {
        idleFor(1);
    }

    static void idleFor(int seconds) {
        // Advances the paused looper's clock, running every task due within that span, delayed
        // ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
