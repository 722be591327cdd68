/*
 * Runs the app's launch screen. It shows a local splash page and asks a first-time user to accept
 * a privacy agreement. It then chains network calls that decide whether a promotional banner
 * appears before routing on to login. The chain runs checkH5Version, then requestUpgradeConfig,
 * then onConfigResponse, which either starts an offline H5 package download or calls
 * requestVisitorToken, which fetches a token and then banners. Banner images are preloaded against
 * a 2-second TimeoutHandler deadline, and the shared bannerLoadDone flag lets only the first of
 * "image ready" or "timeout" act. Each step's outcome is sent as an analytics event.
 */
package cn.obberen.wonderparent.pro.ui.splash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.app.WonderApp;
import cn.obberen.wonderparent.pro.bean.AppConfig;
import cn.obberen.wonderparent.pro.bean.Banner;
import cn.obberen.wonderparent.pro.bean.H5VersionBean;
import cn.obberen.wonderparent.pro.bean.HttpResponseBean;
import cn.obberen.wonderparent.pro.bean.HttpResponseListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.fendadex.obberen.pad.bean.RxHttpResponse;
import com.fendadex.obberen.pad.bean.UserBean;

import app.main.base.core.event.FinishEvent;
import app.network.ApiClient;
import app.logout.PrivacyAgreementView;
import app.splash.SplashPageLoader;
import app.util.LoginRouter;
import app.util.PushManager;
import app.util.KeyboardHeightProvider;
import app.util.WebViewCache;
import app.util.SensorsAnalytics;
import app.util.StudentTrackInfo;
import app.util.PreferenceUtils;
import app.util.AppStartTimer;
import app.util.OfflineResourceManager;
import app.util.UrlConfig;
import app.util.VersionComparator;
import app.util.WebCacheUtils;

import androidx.lifecycle.Observer;
import com.jeremyliao.liveeventbus.LiveEventBus;
import app.net.api.ApiConfig;
import app.common.support.DeviceIds;
import app.onelog.AnalyticsTracker;
import app.torravio.UserUtils;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;

import org.json.JSONObject;

/**
 * 开屏页
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Set once the banner ad view is inflated, so that openMainIfNoAd then skips routing to login.
     */
    public boolean adShown = false;
    /**
     * Guards the race between the first banner image becoming ready and the timeout message;
     * whichever sets it first shows content and records the result, and the other returns.
     */
    public boolean bannerLoadDone = false;
    /**
     * Filled from the banner response; null or empty makes showBannerOrFallback use the plain
     * splash view.
     */
    public List<Banner> banners;
    /**
     * Zero until banners arrive, then the time preloading began; onDestroy turns it into elapsed
     * milliseconds, e.g. 3450 ms is reported as "3.45".
     */
    public long startTime = 0;
    /**
     * Held weakly and filled once, because a ViewStub is replaced by its view on inflation and
     * findViewById no longer finds it afterwards.
     */
    public WeakReference<View> splashViewRef;
    /**
     * Set by checkH5Version when the server's H5 version differs from the stored one; it makes
     * loadOfflineOrRemote re-download the offline package even if one is ready.
     */
    public boolean h5VersionChanged = false;
    /**
     * A static nested handler with only a weak reference, so a pending delayed message does not
     * keep a finished activity reachable; onDestroy also clears its queue.
     */
    public final TimeoutHandler timeoutHandler = new TimeoutHandler(this);
    public static class TimeoutHandler extends Handler {
        public final WeakReference<SplashActivity> activityRef;
        public TimeoutHandler(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            SplashActivity activity = activityRef.get();
            // Nothing to do if the activity is gone or the first image already won the race.
            if (activity == null || activity.bannerLoadDone) return;
            activity.bannerLoadDone = true;
            // A timeout counts as a failure: the plain splash is shown, login routing runs, and
            // the failure is tracked.
            activity.showBannerOrFallback(false);
            activity.trackPromoteResult("推广页图片加载结果", false, "接口请求时间超时！");
        }
    }

    /**
     * With non-empty data, this preloads every banner image at full screen size into the disk
     * cache, but only the first image's readiness decides what is shown. The timeout is armed
     * after all loads have started.
     */
    private void onBannerResponse(HttpResponseListBean response) throws Throwable {
        if (response != null && response.getData() != null && response.getData().size() > 0) {
            trackPromoteResult("推广页接口请求", true, "");
            startTime = System.currentTimeMillis();
            banners = response.getData();
            for (int i = 0; i < banners.size(); i++) {
                final int position = i;
                Glide.with(Utils.getApp())
                        .load(banners.get(i).getImgPath())
                        .apply(new RequestOptions().override(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()).diskCacheStrategy(DiskCacheStrategy.DATA))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Images after the first are only cached here; they never change
                                // the screen.
                                if (position == 0) {
                                    // Cancels the pending timeout so it cannot fire after the
                                    // banner is already shown.
                                    timeoutHandler.removeMessages(1);
                                    if (!bannerLoadDone) {
                                        bannerLoadDone = true;
                                        showBannerOrFallback(true);
                                        trackPromoteResult("推广页图片加载结果", true, "");
                                    }
                                }
                                return false;
                            }
                        }).preload();
            }
            // If the first image is not ready within 2000 ms, TimeoutHandler shows the fallback
            // instead.
            timeoutHandler.sendEmptyMessageDelayed(1, 2000);
        } else {
            // No banners to show, so the plain splash and login routing follow at once.
            showBannerOrFallback(false);
            trackPromoteResult("推广页图片加载结果", false, response.getMessage());
        }
    }

    /**
     * Failures from either the token request or the chained banner request arrive here.
     */
    private void onBannerError(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        showBannerOrFallback(false);
        trackPromoteResult("推广页接口请求", false, throwable.getMessage());
    }

    /**
     * Saves the config list before loadOfflineOrRemote reads it through AppConfig; an empty list
     * skips the offline check and goes straight to the visitor token.
     */
    private void onConfigResponse(HttpResponseListBean response) throws Throwable {
        if (response != null && response.getData().size() > 0) {
            AppConfig.saveAppConfigList(response.getData());
            loadOfflineOrRemote();
        } else {
            requestVisitorToken();
        }
    }

    /**
     * A config failure skips the offline check, so the banner flow still runs.
     */
    private void onConfigError(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        requestVisitorToken();
    }

    /**
     * Used as the error path of checkH5Version, so the upgrade-config request still goes out when
     * the version check fails.
     */
    private void onUpgradeConfigError(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        requestUpgradeConfig();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 1002 closes the splash; other results are ignored.
        if (requestCode == 1002) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag and the AutoSize stop are applied before super.onCreate and before
        // any content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AutoSizeConfig.getInstance().stop(this);
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            // 非任务栈根且由桌面图标启动时，直接关闭自身
            Intent mainIntent = getIntent();
            if (mainIntent != null) {
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        setContentView(R.layout.activity_splash);

        // Inflated straight away so the splash shows while all network work runs.
        showSplashView();
        AppStartTimer.getInstance().onHomeActivityCreated(this);
        LogUtils.d("SplashActivity onCreate");

        // A saved state exists only after recreation, so launch time is tracked once per real
        // launch.
        if (savedInstanceState == null) {
            AnalyticsTracker.getInstance().trackLaunchTime("appLaunchTime");
            LogUtils.d("SplashActivity onCreate ctime: " + System.currentTimeMillis());
        }
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .navigationBarColor(R.color.navigationbarColor)
                .init();

        KeyboardHeightProvider.attach(this);
        WebViewCache.getInstance().preloadWebView();

        // A stored debug flag clears the offline cache on this launch; the reset below means it
        // applies to one launch only.
        if (PreferenceUtils.getBoolean(Utils.getApp(), "IS_DEBUG", false)) {
            OfflineResourceManager.getInstance().clearCache(this);
        }
        // Force reset test mode
        PreferenceUtils.putBoolean(Utils.getApp(), "IS_DEBUG", false);

        // "first" defaults to true and is cleared only once the privacy step is passed; its
        // current value is copied into "first_login" before that happens.
        boolean isFirstLaunch = PreferenceUtils.getBoolean(Utils.getApp(), "first", true);
        PreferenceUtils.putBoolean(Utils.getApp(), "first_login", isFirstLaunch);
        // Registered before branching, so either path can be closed by a FinishEvent.
        listenForFinishEvent();
        //隐私协议框处理逻辑
        if (isFirstLaunch) {
            SensorsAnalytics.track("jzd_first_launch", new JSONObject());
            // On first launch all network work waits until the agreement is accepted.
            showPrivacyDelayed();
        } else {
            // The deep link is read before the network chain starts, so the pending page is
            // recorded before any routing.
            handleDeepLink();
            checkH5Version();
            
            // Report language type and device id to backend
            reportLanguageAndDevice();
            
            ApiConfig.refreshApi();
        }
    }

    /**
     * Sends the stored long token (empty if there is no user or cookie) to get an auth token, then
     * requests banners for the resulting userType. Both requests run on the IO scheduler, deliver
     * on the main thread and are disposed at ON_DESTROY.
     */
    @SuppressLint({"AutoDispose", "CheckResult"})
    public void requestVisitorToken() {
        UserBean userBean = UserUtils.getUser();
        String server_token = "";
        if (userBean != null && userBean.getCookie() != null) {
            server_token = userBean.getCookie().getLongToken();
            server_token = StringUtils.null2Length0(server_token);
        }
        ApiClient apiClient = ApiClient.create(1_000);
        apiClient.apiService.getAuthToken(UrlConfig.getUgBaseUrl() + "v1/visitor/getAuthToken", server_token)
                .flatMap(authTokenRxHttpResponse -> {
                    // 3 stays for missing data, a missing status or an unknown status; e.g.
                    // "OFFICIAL_STUDENT" gives 2, "UNOFFICIAL_STUDENT" gives 1.
                    int userType = 3;
                    if (authTokenRxHttpResponse.getData() != null && authTokenRxHttpResponse.getData().getStudentStatus() != null) {
                        String studentStatus = authTokenRxHttpResponse.getData().getStudentStatus();
                        switch (studentStatus) {
                            case "OFFICIAL_STUDENT":
                                userType = 2;
                                break;
                            case "UNOFFICIAL_STUDENT":
                                userType = 1;
                                break;
                            case "TOURIST":
                                userType = 3;
                                break;
                            default:
                                break;
                        }
                        // The raw status is stored even when it matched no case.
                        UserUtils.setStudentStatus(authTokenRxHttpResponse.getData().getStudentStatus());
                    }
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("displayPosition", 8);
                    jsonObject.addProperty("platformType", "2");
                    jsonObject.addProperty("userType", userType);
                    // The banner request replaces the token response in the stream, so the
                    // subscriber receives only the banner list.
                    return ApiClient.create(1_000).apiService.getBanners(UrlConfig.getUgBaseUrl() + "v1/index/banner", jsonObject);
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(response -> onBannerResponse(response), throwable -> onBannerError(throwable));
    }

    /**
     * Requests a fixed comma-separated set of config keys; the reply goes to onConfigResponse,
     * which saves it and picks the next step.
     */
    @SuppressLint({"AutoDispose", "CheckResult"})
    public final void requestUpgradeConfig() {
        ApiClient apiClient = ApiClient.create(1_000);

        apiClient.apiService.getConfig(UrlConfig.getUgBaseUrl() + "v1/upgrade-config/getConfig",
                "webSourceLink,android.openWebSource,tabLink.home,tabLink.growUp,tabLink.myClass,tabLink.parentsCenter,app_token_renewal_black_list,app_token_renewal,app_token_renewalTime")
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(response -> onConfigResponse(response), throwable -> onConfigError(throwable));
    }

    /**
     * Compares the server's H5 version with the locally stored one and clears the WebView cache
     * when they differ. Success and failure both lead on to requestUpgradeConfig.
     */
    @SuppressLint({"AutoDispose", "CheckResult"})
    public final void checkH5Version() {
        ApiClient.getInstance().apiService.getClearVersion("v1/app/clearVersion")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new Consumer<HttpResponseBean<H5VersionBean>>() {
            @Override
            public void accept(HttpResponseBean<H5VersionBean> response) throws Exception {
                try {
                    if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().getVersion())) {
                        // replaceAll strips every "v", e.g. "v1.2.3 " becomes "1.2.3" after trim.
                        String version = response.getData().getVersion().replaceAll("v", "").trim();
                        // The server version goes under the "new" key; "h5_version_1" is not
                        // updated here.
                        PreferenceUtils.putString(Utils.getApp(), "h5_new_version_1", version);
                        String localVersion = PreferenceUtils.getString(Utils.getApp(), "h5_version_1");

                        if (VersionComparator.compareVersion(version, localVersion) != 0) {
                            h5VersionChanged = true;
                            WebCacheUtils.clearWebViewCache(Utils.getApp());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try, so the chain continues even if parsing or cache clearing
                // throws.
                requestUpgradeConfig();
            }
        }, throwable ->onUpgradeConfigError(throwable));
    }

    /**
     * Reads the "url" query parameter from the launch intent's data. If present, it marks
     * PushManager as holding a pending page, requires login when the raw URL contains
     * "needToken=true", and stores the URL-decoded page.
     */
    public final void handleDeepLink() {
        Uri uri = getIntent().getData();
        StringBuffer stringBuffer = new StringBuffer();
        if (uri != null) {
            stringBuffer.append(uri.toString() + "\n");
            stringBuffer.append("scheme=" + uri.getScheme() + "\n");
            stringBuffer.append("host=" + uri.getHost() + "\n");
            stringBuffer.append("path=" + uri.getPath() + "\n");
            stringBuffer.append("port=" + uri.getPort() + "\n");
            stringBuffer.append("query=" + uri.getQuery() + "\n");
            String url = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                stringBuffer.append("url=" + url + "\n");
                PushManager.getInstance().setHasPendingPage(true);
                // Checked on the raw value before decoding, so an encoded form such as
                // "needToken%3Dtrue" does not match.
                if (url.contains("needToken=true")) {
                    PushManager.getInstance().setLoginRequired(true);
                }
                try {
                    String decodeUrl = URLDecoder.decode(url, "UTF-8");
                    PushManager.getInstance().setPendingPage(decodeUrl);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called after every banner decision; routing to login is left out only when a banner ad was
     * shown.
     */
    public final void openMainIfNoAd() {
        if (!adShown) {
            LoginRouter.routeLogin(SplashActivity.this);
        }
    }

    public final void listenForFinishEvent() {
        // Observed with this activity as lifecycle owner, so the observer is dropped on destroy;
        // any FinishEvent closes the splash.
        LiveEventBus.get(FinishEvent.class.getName(), FinishEvent.class).observe(this, new Observer<FinishEvent>() {
            @Override
            public void onChanged(@NonNull FinishEvent data) {
                finish();
            }
        });
    }

    /**
     * Reuses the inflated view on later calls; every call builds a new SplashPageLoader in
     * non-download mode, while loadOfflineOrRemote builds one with true.
     */
    public final void showSplashView() {
        if (splashViewRef == null) {
            ViewStub splashViewStub = findViewById(R.id.view_stub_splash);
            if (splashViewStub != null) {
                splashViewRef = new WeakReference<>(splashViewStub.inflate());
            }
        }
        new SplashPageLoader(SplashActivity.this, splashViewRef.get(), false);
    }

    /**
     * Shows the ad only when showAd is true and banners is non-empty, e.g. a timeout passes false,
     * so the splash is shown and login routing follows. adShown is set before openMainIfNoAd so
     * that routing is skipped.
     */
    public final void showBannerOrFallback(boolean showAd) {
        if (banners == null || banners.size() == 0 || !showAd) {
            showSplashView();
        } else {
            adShown = true;
            // show banner
            ViewStub viewStub = findViewById(R.id.view_stub_ad);
            // A null stub means the ad view was already inflated, so a repeated call does not
            // create a second presenter.
            if (viewStub != null) {
                View adView = viewStub.inflate();
                new SplashAdPresenter(this, adView, banners);
            }
        }
        openMainIfNoAd();
    }

    public void showPrivacyDelayed() {
        // Posts the dialog to the UI thread after a 200 ms delay.
        ThreadUtils.runOnUiThreadDelayed(() -> showPrivacyDialog(), 200);
    }

    private void showPrivacyDialog() {
        ViewStub viewStub = findViewById(R.id.view_stub_privacy);
        // With no privacy stub, the agreement is treated as accepted and the normal chain starts.
        if (viewStub == null) {
            PreferenceUtils.putBoolean(Utils.getApp(), "first", false);
            checkH5Version();
            return;
        }
        View privacyView = viewStub.inflate();
        
        AnalyticsTracker.getInstance().recordProperty("privacyViewExposureTime");
        
        new PrivacyAgreementView(privacyView).setListener(new PrivacyAgreementView.ActionListener() {
            @Override
            public void onAgree() {
                // Clearing "first" makes the next launch skip the dialog; the same chain as a
                // normal launch then starts, except for deep-link handling.
                PreferenceUtils.putBoolean(Utils.getApp(), "first", false);
                WonderApp.getInstance().needPermissonInit();

                checkH5Version();
                
                // Report language type and device id to backend
                reportLanguageAndDevice();
                
                WebViewCache.getInstance().preloadWebView();
                
                // 隐私协议阅读计时结束
                AnalyticsTracker.getInstance().trackAppLaunch("privacyViewExposureTime");
            }

            @Override
            public void onFinish() {
                // Leaving the agreement without accepting closes the splash.
                SplashActivity.this.finish();
            }
        });
    }


    @Override
    public void onDestroy() {
        // Only positive when banners arrived, so launches without banners send no loading-time
        // event.
        if (startTime > 0) {
            startTime = System.currentTimeMillis() - startTime; //能显示的总时间
            try {
                JSONObject eventInfo = new JSONObject();
                eventInfo.put("page_name", "Android_APP推广页");
                eventInfo.put("consume_time", new DecimalFormat("0.00").format(startTime / 1000f));
                SensorsAnalytics.track("jzd_page_loading", eventInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Drops the pending timeout so the handler never acts after destroy.
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Adds the page name, step name, success flag and message to the student info object and sends
     * it as "jzd_result"; a failure here is only printed.
     */
    public final void trackPromoteResult(String buryingName, boolean isSuccess, String message) {
        try {
            JSONObject jsonObject = StudentTrackInfo.buildStudentInfo();
            jsonObject.put("page_name", "Android_APP推广页");
            jsonObject.put("burying_name", buryingName);
            jsonObject.put("is_success", isSuccess);
            jsonObject.put("message", message);
            SensorsAnalytics.track("jzd_result", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load offline H5 package or remote URL based on config.
     */
    public final void loadOfflineOrRemote() {
        // Downloads the offline package when offline mode is on, a package URL is set, and either
        // the H5 version changed or no package is ready; otherwise the banner flow starts. The
        // offline flag is pushed to the manager in both cases.
        OfflineResourceManager mgr = OfflineResourceManager.getInstance();
        mgr.setOfflineEnabled(AppConfig.isUseOfflineResource());
        if (AppConfig.isUseOfflineResource()
                && !TextUtils.isEmpty(AppConfig.getOfflineResourceUrl())
                && (h5VersionChanged || !mgr.isOfflineResourceReady())) {
            // Show viewstub splash and download offline package
            if (splashViewRef == null) {
                ViewStub splashViewStub = findViewById(R.id.view_stub_splash);
                if (splashViewStub != null) {
                    splashViewRef = new WeakReference<>(splashViewStub.inflate());
                }
            }
            // True selects download mode; nothing here calls requestVisitorToken on this path.
            SplashPageLoader loader = new SplashPageLoader(SplashActivity.this, splashViewRef.get(), true);
            loader.downloadH5Package(AppConfig.getOfflineResourceUrl());
        } else {
            // Otherwise proceed with remote flow
            requestVisitorToken();
        }
    }

    /**
     * Report language type and device id to backend.
     */
    public final void reportLanguageAndDevice() {
        // 0 means no stored choice, so the device's language type is used instead.
        int langType = PreferenceUtils.getInt(Utils.getApp(), "lang_type", 0);
        if (langType == 0) {
            langType = DeviceIds.getLanguageType(this);
        }

        JsonObject params = new JsonObject();
        params.addProperty("langType", langType);
        params.addProperty("deviceId", DeviceIds.getStableDeviceId(this));

        // The report is sent without waiting; its reply is ignored and errors are only printed.
        ApiClient.getInstance().apiService.reportLanguage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<RxHttpResponse<Object>>() {
                    @Override
                    public void accept(@NonNull RxHttpResponse<Object> response) throws Throwable {
                        // Response is ignored
                    }
                }, throwable -> throwable.printStackTrace());
    }
}
