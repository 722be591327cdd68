/*
 * Drives the splash screen's banner carousel and its skip countdown. The constructor registers the
 * presenter as a lifecycle observer and builds the views: it fills the pager with banners, shows
 * the skip label and starts a CountdownHandler that ticks once a second until it routes to login.
 * A banner tap stops the countdown, then either opens a web page through openUrlWithToken or
 * launches a WeChat mini program and skips shortly after. The skip label ends the splash at once
 * through skipSplash. tickCount is the state shared by the click listener, the label text and the
 * handler; exposure, banner-click and skip events all carry properties built by
 * putBannerProperties.
 */
package cn.obberen.wonderparent.pro.ui.splash;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.bean.Banner;
import cn.obberen.wonderparent.pro.bean.ShareMiniProgramBean;
import cn.obberen.wonderparent.pro.ui.WebViewActivity;
import cn.obberen.wonderparent.pro.widget.IndicatorViewPager;
import cn.obberen.wonderparent.pro.wxapi.WeChatManagerUtils;

import com.google.gson.JsonObject;
import com.fendadex.obberen.pad.bean.UserBean;
import com.fendadex.obberen.pad.bean.UserBeanDoKV;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import autodispose2.AutoDispose;

import app.analytics.Analytics;
import app.network.ApiClient;
import app.util.LoginRouter;
import app.util.SensorsAnalytics;
import app.util.DeviceInfo;
import app.util.CommonUtils;
import app.util.UrlConfig;

import com.blankj.utilcode.util.ActivityUtils;

import app.log2.DtLog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Splash with banner.
 */
public final class SplashAdPresenter implements LifecycleObserver {

    private static final String TAG = "SplashAdPresenter";
    /**
     * Set to null in onDestory; the CountdownHandler keeps its own weak references and does not
     * read this field.
     */
    public SplashActivity activity;
    /**
     * 轮播图
     */
    public IndicatorViewPager indicatorPager;
    /**
     * 跳过文字
     */
    public TextView countdownText;
    public final List<Banner> banners;
    /**
     * Counts handled countdown ticks, starting at 0. The label shows 3 minus this value, and once
     * it reaches 3 the next tick routes to login.
     */
    public int tickCount;
    public CountdownHandler countdownHandler;

    /**
     * initViews starts the countdown, so constructing this presenter starts the splash timer
     * immediately; the banners list is handed to the pager as is.
     */
    public SplashAdPresenter(SplashActivity activity, View view, List<Banner> banners) {
        tickCount = 0;
        this.activity = activity;
        this.banners = banners;
        activity.getLifecycle().addObserver(this);
        initViews(view);
    }

    /**
     * 初始化界面控件
     */
    public void initViews(View view) {
        indicatorPager = view.findViewById(R.id.indicatorViewPager);
        countdownText = view.findViewById(R.id.tv_down_time);

        // Created before the click listener is attached, because the listener removes this
        // handler's pending messages.
        countdownHandler = new CountdownHandler(activity, this);
        indicatorPager.setViewpagerData(banners, new IndicatorViewPager.ItemClickListener() {
            @Override
            public void onItemClick(View v, final Banner mAdInfoData, int realPosition) {
                // A tap stops the countdown first; message 1 is the only message this class ever
                // sends.
                if (tickCount < 4) {
                    countdownHandler.removeMessages(1);

                    if (mAdInfoData.getRedirectType() == 1) {
                        //http
                        String url = mAdInfoData.getUrl();
                        // An empty link returns before any navigation or click tracking, and the
                        // countdown has already been stopped above.
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        // 开屏广告点击跳转指定页
                        openUrl(SplashAdPresenter.this, url);

                    } else if (mAdInfoData.getRedirectType() == 2) {
                        //小程序
                        ShareMiniProgramBean shareMiniProgramBean = new ShareMiniProgramBean();
                        shareMiniProgramBean.setUsername(mAdInfoData.getXcxId());
                        shareMiniProgramBean.setPath(mAdInfoData.getXcxUrl());
                        shareMiniProgramBean.setMiniprogramType(mAdInfoData.getMiniprogramType());

                        WeChatManagerUtils.startMiniProgram(getActivity(SplashAdPresenter.this), shareMiniProgramBean);
                        // Ends the splash through skipSplash, which also routes to login, 500 ms
                        // after the mini program launch.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                skipSplashDelayed(SplashAdPresenter.this);
                            }
                        }, 500);
                    }
                    // Both redirect types fall through to the same two click reports. Failures
                    // here are only logged, so they never undo the navigation already started.
                    try {
                        JSONObject json = new JSONObject();
                        json.put("coursetab_categories", "点击推广图");
                        SensorsAnalytics.track("jzd_coursetab_click", json);
                    } catch (Exception e) {
                        DtLog.taggedError("SplashAdPresenter", e.getMessage());
                    }
                    //引导页 广告 banner 点击率
                    Analytics.getInstance().trackClick(jsonObject -> {
                        try {
                            putBannerTrackProperties(mAdInfoData, jsonObject);
                            jsonObject.put("click_element", mAdInfoData.getTitle());
                        } catch (JSONException e) {
                            DtLog.taggedError("SplashAdPresenter", e.getMessage());
                        }
                    });
                }
            }
        });

        // With tickCount at 0 this shows 3, the same value the first handler tick shows.
        countdownText.setText(CommonUtils.getString4(R.string.splash_skip, (3 - tickCount)));
        countdownText.setOnClickListener(v -> onSkipClicked(v));

        // Starts the first tick at once; each tick then reposts itself one second later.
        countdownHandler.sendEmptyMessage(1);

        // Posted to the pager so the exposure is reported after the pager has processed the data
        // set above.
        indicatorPager.post(() -> reportBannerExposure());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        if (countdownHandler != null) {
            // Dropping all messages stops the countdown, so no tick routes to login after the
            // activity is destroyed.
            countdownHandler.removeCallbacksAndMessages(null);
        }
        activity = null;
    }

    /**
     * Fills the analytics fields shared by every splash event. A null banner becomes an empty
     * Banner. pages_url is the web url when the redirect type is 1 and the mini program path
     * otherwise, and a null value is written as the string "0".
     */
    public static void putBannerProperties(Banner banner, JSONObject jsonObject) throws JSONException {
        if (banner == null) {
            banner = new Banner();
        }
        String url;
        if (banner.getRedirectType() == 1) {
            url = banner.getUrl();
        } else {
            url = banner.getXcxUrl();
        }
        jsonObject.put("content_id", banner.getId());                    // 推送 id
        jsonObject.put("content_name", banner.getTitle());               // 推送标题
        jsonObject.put("pages_url", url == null ? "0" : url);                    // 跳线地址或者是小程序地址
        jsonObject.put("componentName", "app启动");                    // 组件名
        jsonObject.put("$title", "0");
    }

    /**
     * Used for banner clicks; it currently adds nothing beyond putBannerProperties.
     */
    public static void putBannerTrackProperties(Banner banner, JSONObject jsonObject) throws JSONException {
        putBannerProperties(banner, jsonObject);
    }

    /**
     * Reports the banner in view at the moment skip is tapped, falling back to an empty Banner;
     * JSON errors are only logged.
     */
    private void putSkipClickProperties(JSONObject jsonObject) {
        try {
            Banner curBannerDataInfo = indicatorPager.getCurrentBannerData();
            if (curBannerDataInfo == null) {
                curBannerDataInfo = new Banner();
            }
            putBannerProperties(curBannerDataInfo, jsonObject);

            jsonObject.put("click_element", "跳过");     // 点击元素
        } catch (JSONException e) {
            DtLog.taggedError(TAG, e.getMessage());
        }
    }

    @SensorsDataInstrumented
    private void onSkipClicked(View v) {
        // skipSplash runs before the click report, so navigation does not wait on analytics.
        skipSplash();
        // app 启动页 推送点击的 跳过
        Analytics.getInstance().trackClick(jsonObject -> putSkipClickProperties(jsonObject));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static int getTickCount(SplashAdPresenter o) {
        return o.tickCount;
    }

    /**
     * Post-increment, so it returns the value before adding one: a count of 2 returns 2 and leaves
     * the count at 3. The handler ignores the result.
     */
    public static int incrementTickCount(SplashAdPresenter o) {
        return o.tickCount++;
    }

    public static TextView getCountdownText(SplashAdPresenter o) {
        return o.countdownText;
    }

    public static CountdownHandler getCountdownHandler(SplashAdPresenter o) {
        return o.countdownHandler;
    }

    public static void openUrl(SplashAdPresenter o, String url) {
        o.openUrlWithToken(url);
    }

    public static SplashActivity getActivity(SplashAdPresenter o) {
        return o.activity;
    }

    public static void skipSplashDelayed(SplashAdPresenter o) {
        o.skipSplash();
    }

    /**
     * Holds weak references so that a tick queued up to one second ahead does not keep the
     * activity or presenter alive.
     */
    public static class CountdownHandler extends Handler {
        public final WeakReference<SplashActivity> activityRef;
        public final WeakReference<SplashAdPresenter> presenterRef;

        public CountdownHandler(SplashActivity activity, SplashAdPresenter presenter) {
            this.activityRef = new WeakReference<SplashActivity>(activity);
            this.presenterRef = new WeakReference<SplashAdPresenter>(presenter);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            SplashActivity activity = activityRef.get();
            SplashAdPresenter presenter = presenterRef.get();
            // If either reference is gone, the tick does nothing and posts no further tick, which
            // ends the countdown.
            if (activity != null && presenter != null) {
                // Trace: ticks at counts 0, 1 and 2 show 3, 2 and 1 and repost. The fourth tick,
                // at count 3, shows 0 and routes to login about three seconds after the start.
                if (getTickCount(presenter) >= 3) {
                    getCountdownText(presenter).setText(CommonUtils.getString4(R.string.splash_skip, 0));
                    LoginRouter.routeLogin(activity);
                } else {
                    getCountdownText(presenter).setText(CommonUtils.getString4(R.string.splash_skip, (3 - getTickCount(presenter))));
                    // The next tick is posted before the count is raised; both happen in this same
                    // call, so the order does not change what the next tick sees.
                    sendEmptyMessageDelayed(1, 1000L);
                    incrementTickCount(presenter);
                }
            }
            DtLog.debugMessage("count ad seconds");
        }
    }

    private void putCurrentBannerInfo(JSONObject jsonObject) {
        try {
            Banner curBannerDataInfo = indicatorPager.getCurrentBannerData();
            if (curBannerDataInfo == null) {
                curBannerDataInfo = new Banner();
            }
            putBannerProperties(curBannerDataInfo, jsonObject);
        } catch (JSONException e) {
            DtLog.taggedError(TAG, e.getMessage());
        }
    }

    private void reportBannerExposure() {
        Analytics.getInstance().trackExposure(jsonObject -> putCurrentBannerInfo(jsonObject));
    }

    /**
     * Removing message 1 first keeps a pending tick from routing to login a second time; disabling
     * the label blocks repeated skip taps.
     */
    public final void skipSplash() {
        countdownHandler.removeMessages(1);
        LoginRouter.routeLogin(activity);
        countdownText.setEnabled(false);
        try {
            JSONObject properties = new JSONObject();
            properties.put("coursetab_categories", "点击跳过");
            SensorsAnalytics.track("jzd_coursetab_click", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    public final void openUrlWithToken(String data) {
        // Uses the stored long token, or an empty string when no user or cookie is saved, so the
        // check still runs for logged-out users.
        UserBean userBean = UserBeanDoKV.newInstance().getUserBean();
        String token = "";
        if (null != userBean && null != userBean.getCookie()) {
            token = userBean.getCookie().getLongToken();
        }
        //请求地址 参数：token
        JsonObject paramData = new JsonObject();
        paramData.addProperty("appTypeCode", "MASTER_WECHAT");
        paramData.addProperty("token", token);
        String url = UrlConfig.getMemberBaseUrl() + "member/v2/checkToken";
        // The request runs on the io scheduler and is disposed when the activity reaches
        // ON_DESTROY, so activity must still be set when this is called.
        ApiClient.getInstance().apiService.checkToken(url, paramData)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(r -> {
                            // With a checked token, query parameters are appended with "&" if the
                            // link already contains "?", and with "?" otherwise. For example, "/a"
                            // becomes "/a?version=...&appType=android&token=..." and "/a?b=1"
                            // becomes "/a?b=1&version=...". A null data or an error opens the link
                            // unchanged. Every path opens it from the top activity with request
                            // code 1002.
                            if (r.getData() != null) {
                                StringBuilder buffer = new StringBuilder();
                                buffer.append(data).append(data.contains("?") ? "&" : "?")
                                        .append(String.format("version=%1$s&appType=%2$s&token=%3$s", DeviceInfo.getVersionName(), "android", r.getData().getToken()));
                                WebViewActivity.startForResult(ActivityUtils.getTopActivity(), buffer.toString(), 1002);
                            } else {
                                WebViewActivity.startForResult(ActivityUtils.getTopActivity(), data, 1002);
                            }
                        }, e -> WebViewActivity.startForResult(ActivityUtils.getTopActivity(), data, 1002)
                );
    }
}
