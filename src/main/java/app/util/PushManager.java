/*
 * Registers with the push service and saves its device id for NotificationHelper.getDeviceToken.
 * As a single shared instance, it also holds two pieces of waiting navigation: a clicked push
 * (pushPending, externalLink, pushUrl) and a deep-link page (hasPendingPage, loginRequired,
 * pendingPage). This class only stores that state, so other code sets it, reads it later and
 * clears it. handlePush and both openPage overloads end in the same choice between WebViewActivity
 * and the main web view.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

import app.log2.DtLog;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;
import cn.obberen.wonderparent.pro.ui.WebViewActivity;

/**
 * Starts the push service and keeps the page a push or a deep link asks for until the main
 * screen can open it.
 */
public class PushManager {

    private static final String TAG = "PushManager";

    /**
     * volatile so that a thread passing the unlocked check in getInstance sees a fully built
     * instance.
     */
    private static volatile PushManager instance;

    /** A clicked push that arrived while the splash was showing. */
    private boolean pushPending;
    /** 0 opens the url in the main web view, 1 as an external link. */
    private int externalLink;
    /**
     * Url of the waiting push, handled according to externalLink.
     */
    private String pushUrl;

    /** A page asked for by a deep link. */
    private boolean hasPendingPage;
    /**
     * Stored beside pendingPage; nothing in this class reads it.
     */
    private boolean loginRequired;
    private String pendingPage;

    /**
     * The first check skips the lock once the instance exists. The second, inside the lock, keeps
     * two threads from each creating one.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers with the push service and stores its device id under "device_ali_token".
     */
    public void init(Application application) {
        PushServiceFactory.init(application);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(application, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // Only success writes the key, so before any success getDeviceToken returns "",
                // and a failure keeps any id saved earlier.
                PreferenceUtils.putString(application, "device_ali_token", pushService.getDeviceId());
                DtLog.debugTagged(TAG, "init cloudchannel success, deviceId: " + pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                DtLog.debugTagged(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    /**
     * Opens a push's url: an external link in WebViewActivity, any other in the main web view.
     */
    public void handlePush(int isExternalLink, String url) {
        // A null or empty url is ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Activity top = ActivityUtils.getTopActivity();
        // The top activity is used when there is one, and the application context otherwise.
        Context context = top != null ? top : Utils.getApp();
        // Only 1 means external; 0, 2 or any other value opens in the main web view.
        if (isExternalLink == 1) {
            WebViewActivity.start(context, url);
        } else {
            MainX5Activity.openUrl(context, url);
        }
    }

    public void openPage(int isExternalLink, String url) {
        handlePush(isExternalLink, url);
    }

    public void openPage(String page) {
        // A deep-link page is always opened as a non-external url.
        handlePush(0, page);
    }

    public boolean isPushPending() {
        return pushPending;
    }

    public void setPushPending(boolean pushPending) {
        // A plain field with no locking; only creating the instance is synchronized.
        this.pushPending = pushPending;
    }

    public int getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(int externalLink) {
        this.externalLink = externalLink;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public boolean hasPendingPage() {
        return hasPendingPage;
    }

    public void setHasPendingPage(boolean hasPendingPage) {
        this.hasPendingPage = hasPendingPage;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    public String getPendingPage() {
        return pendingPage;
    }

    public void setPendingPage(String pendingPage) {
        this.pendingPage = pendingPage;
    }
}
