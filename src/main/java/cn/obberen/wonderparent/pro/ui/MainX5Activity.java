/*
 * Hosts the app's main web page in an embedded X5 web view and routes users into it. Static open
 * methods build a start URL, preferring a local offline index.html when offline resources are
 * enabled and the file exists, and launch this activity with it under the "MainX5Activity.key"
 * extra. On creation the page is loaded after a short delay with the ShareBridge object exposed to
 * scripts as "shareAndroid", while ads, the auth token and any pending push or task-center page
 * are handled. ShareBridge turns base64 image data from the page into files and thumbnails for
 * sharing. The other methods handle back navigation, permissions, photo upload events and course
 * downloads that lead into a live class.
 */
package cn.obberen.wonderparent.pro.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.bean.AdBean;
import cn.obberen.wonderparent.pro.bean.AppConfig;
import cn.obberen.wonderparent.pro.bean.AuthToken;
import cn.obberen.wonderparent.pro.bean.H5GoClassBean;
import cn.obberen.wonderparent.pro.bean.HttpResponseBean;
import cn.obberen.wonderparent.pro.bean.HttpResponseListBean;
import cn.obberen.wonderparent.pro.webset.WonderX5WebView;
import cn.obberen.wonderparent.pro.webset.java2js.GetWebInitStatus;
import cn.obberen.wonderparent.pro.widget.CustomWebView;
import cn.obberen.wonderparent.pro.widget.HomeBottomTabLayout;
import cn.obberen.wonderparent.pro.wxapi.WeChatShareBean;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.NotchUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.fendadex.obberen.core.base.BaseActivity;
import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.pad.bean.ArkUrlRecordDoKV;
import com.fendadex.obberen.pad.bean.BusWrapListBean;
import com.fendadex.obberen.pad.bean.CourseAdapterClassBean;
import com.fendadex.obberen.pad.bean.UserBean;
import com.fendadex.obberen.pad.view_model.BaseViewModelProvider;
import com.fendadex.obberen.pad.view_model.H5ViewModel;
import com.tencent.smtt.sdk.QbSdk;

import app.analytics.Analytics;
import app.base.lib.common.event.UserDataChangedEvent;
import app.network.ApiClient;
import app.logout.AppUpdate;
import app.util.CommonUtils;
import app.util.DoubleBackExit;
import app.util.HomeTabHelper;
import app.main.lib.core.util.ImageShareHelper;
import app.util.KeyboardHeightProvider;
import app.util.NotificationHelper;
import app.util.OfflineResourceManager;
import app.main.lib.core.util.PendingTask;
import app.util.PermissionUtils;
import app.util.PreferenceUtils;
import app.util.PushManager;
import app.util.UrlConfig;
import app.util.WeChatShareHelper;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import androidx.lifecycle.Observer;
import app.share.ShareCallback;
import app.share.ShareHelper;
import app.share.SharePlatform;
import app.share.SharePlatformMapper;
import app.util.BitmapUtils;
import app.toast2.ToastUtils2;
import app.log2.DtLog;
import app.onelog.AnalyticsTracker;
import app.common.ActivityNavigator;
import app.course.enums.ActionCallback;
import app.course.enums.CourseSourceType;
import app.course.enums.TrackingEvent;
import app.net.api.ApiClientManager;
import app.net.api.ApiConfig;
import app.oss.OssInitializer;
import app.upload.cache.CaptureCacheManager;
import download.core.DownloadManager;
import app.torravio.AppConfigStore;
import app.torravio.UserUtils;
import app.course.download.CourseDownloader;
import app.course.download.ResourceDownloader;
import app.dialog.DownloadDialog;
import app.dialog.MessageDialogListener;
import app.dialog.ModuleMessageDialog;
import app.crash2.CrashReporter;
import app.exception.ShareException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * 描述 : 主页面
 */

public class MainX5Activity extends BaseActivity  implements PermissionUtils.PermissionCallback
{
    /**
     * Used as the log tag for the share messages written from ShareBridge.
     */
    public String TAG = MainX5Activity.class.getSimpleName();
    public ContentLoadingProgressBar loadingBar;
    public FrameLayout webContainer;
    public CustomWebView customWebView;
    public WonderX5WebView webView;
    /**
     * Set in initData to the local or remote index.html with no hash route; onBackPressed compares
     * the current page with this value and with this value plus "#/index" to decide whether the
     * user is on the home page.
     */
    public String indexUrl = "";
    /**
     * Created in initData; ShareBridge adds its image-processing subscriptions here, and onDestroy
     * disposes them so their main-thread callbacks do not run after the activity is gone.
     */
    public CompositeDisposable disposable;
    public H5ViewModel viewModel;
    public PendingTask pendingTask;
    public HomeBottomTabLayout bottomTab;
    /**
     * Holds the download progress dialog once startDownload's useDownload callback shows it; the
     * success and failure callbacks dismiss it when it is non-null.
     */
    public BaseDialog dialog;
    /**
     * Zero means the top inset has not been measured yet; applyNotchPadding measures it once and
     * reuses the cached value on later calls.
     */
    public int notchHeight;
    /**
     * The caller's callback saved by requestPermissions; this activity is itself the
     * PermissionUtils callback and forwards each result to this field.
     */
    public PermissionUtils.PermissionCallback permissionCallback;
    /**
     * Refers to this activity for its whole life and is passed to the helpers that need an
     * activity or lifecycle owner.
     */
    public final WeakReference<MainX5Activity> activityRef = new WeakReference<>(this);

    // ======================== 生命周期 ========================
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
    @SuppressLint("AutoDispose")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        AnalyticsTracker.getInstance().recordMemory("homeLoadAndFinish");
        // A launch carrying a non-empty "pushUrl" extra (as openExternalLink builds) handles that
        // push 2000 ms later; otherwise a push that PushManager has marked pending is replayed
        // after the same delay.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("pushUrl"))){
            // 待办事项推送直接跳转
            int isExternalLink = getIntent().getIntExtra("isExternalLink",0);
            String pushUrl = getIntent().getStringExtra("pushUrl");
            if (!TextUtils.isEmpty(pushUrl)){
                // The Handler is bound to the main looper here, so the delayed push handling runs
                // on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PushManager.getInstance().handlePush(isExternalLink, pushUrl);
                    }
                },2000);
            }
        }else {
            if (PushManager.getInstance().isPushPending()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PushManager.getInstance().handlePush(PushManager.getInstance().getExternalLink(), PushManager.getInstance().getPushUrl());
                        // Clearing the flag after handling stops onNewIntent or a later launch
                        // from replaying the same push.
                        PushManager.getInstance().setPushPending(false);// 刷新请求置为false
                    }
                }, 2000);
            }
        }
        KeyboardHeightProvider.attach(activityRef.get());

        // 创建系统通知栏
        NotificationHelper.createChannel(MainX5Activity.this,"1001");
        AnalyticsTracker.getInstance().trackLaunchTime("mainViewExposureTime");
    }
    @Override
    public void onDestroy() {
        // 停止所有下载任务
        DownloadManager.getInstance().getDispatcher().cancelAll();
        if (webView != null) webView.destroy();
        pendingTask = null;
        if (customWebView != null) customWebView.destroy();
        if (disposable != null) disposable.dispose();
        super.onDestroy();
    }

    /*
     描述：检查webview初始化状态
     */
    private void checkWebInitStatus() {
        // Scheduled by initData 3000 ms after setup, which is later than either delay used for the
        // first page load.
        GetWebInitStatus.GetWebInitStatus(customWebView.getWebView());
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A reused instance gets its new URL in the same extra key; it is loaded into the existing
        // page, then any pending push and pending task-center page are replayed. Nothing happens
        // before the web view has been created.
        super.onNewIntent(intent);
        String url = intent.getStringExtra("MainX5Activity.key");
        if (webView != null) {
            webView.loadUrl(url);
            // 待办事项推送
            if (PushManager.getInstance().isPushPending()) {
                PushManager.getInstance().handlePush(PushManager.getInstance().getExternalLink(), PushManager.getInstance().getPushUrl());
                PushManager.getInstance().setPushPending(false);
            }
            // 其他H5跳转
            openPendingUrl();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    // ======================== Intent打开 ========================
    public static void openLogin(Context mContext){
        // Same as openLoginPage with isFromApp false, so the calling context is finished after the
        // launch and must be an Activity.
        openLoginPage(mContext,false);
    }

    @SuppressLint({"AutoDispose", "CheckResult"})
    public static void openLoginPage(Context mContext, boolean isFromApp){
        // For isFromApp true this yields "static/parent/web/index.html#/login?isFromApp=1"; false
        // gives "isFromApp=0".
        String index = String.format(Locale.getDefault(), "static/parent/web/index.html#/login?isFromApp=%d", isFromApp ? 1 : 0);
        // buildLoginUrl reads preferences and checks a file, so it runs on the io scheduler; the
        // URL is then delivered on the main thread, where the activity is started.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    emitter.onNext(buildLoginUrl(isFromApp, index));
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override public void onNext(@NonNull String url) {
                        Intent intent = new Intent(mContext, MainX5Activity.class);
                        intent.putExtra("MainX5Activity.key", url);
                        mContext.startActivity(intent);
                        // Only a launch not coming from the app finishes the caller, which
                        // requires mContext to be an Activity for the cast to succeed.
                        if(!isFromApp){
                            ((Activity)mContext).finish();
                        }
                    }
                    // A failure while building the URL is dropped, so no page is opened.
                    @Override public void onError(@NonNull Throwable e) {}
                    @Override public void onComplete() {}
                });
    }

    public static void openHome(Context mContext) {
        openHomeWithCallbacks(mContext, null, null);
    }

    @SuppressLint({"AutoDispose", "CheckResult"})
    public static void openHomeWithCallbacks(Context mContext, Consumer<String> onSuccess, Consumer<Throwable> onError) {
        // The base address comes from the "url" preference, falling back to the built-in default,
        // and the hash route "#/index" selects the home page.
        String indexUrl = PreferenceUtils.getString(Utils.getApp(), "url", "https://www.parent-web.example/")
                + "static/parent/web/index.html#/index";
        // Same background build as openLoginPage. onSuccess receives the final URL after
        // startActivity; exceptions thrown by either callback are printed and swallowed so they
        // never reach the Rx error path.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    emitter.onNext(buildIndexUrl(indexUrl));
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {

                    @Override public void onNext(@NonNull String url) {
                        Intent intent = new Intent(mContext, MainX5Activity.class);
                        intent.putExtra("MainX5Activity.key", url);
                        mContext.startActivity(intent);
                        if (onSuccess != null) {
                            try {
                                onSuccess.accept(url);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                    @Override public void onError(@NonNull Throwable e) {
                        if (onError != null) {
                            try {
                                onError.accept(e);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                    @Override public void onComplete() {}
                });
    }

    /**
     * Builds the URL on the caller's thread and adds the push extras, which a newly created
     * instance reads in onCreate and handles 2000 ms later.
     */
    public static void openExternalLink(Context mContext, int isExternalLink, String pushUrl) {
        String indexUrl = PreferenceUtils.getString(Utils.getApp(), "url", "https://www.parent-web.example/")
                + "static/parent/web/index.html#/index";
        indexUrl = buildIndexUrl(indexUrl);

        Intent intent = new Intent(mContext, MainX5Activity.class);
        intent.putExtra("MainX5Activity.key", indexUrl);
        intent.putExtra("isExternalLink", isExternalLink);
        intent.putExtra("pushUrl", pushUrl);
        mContext.startActivity(intent);
    }

    public static void openSelectAge(Context mContext) {
        String index = "static/parent/web/index.html#/selectAgePage";
        String indexUrl = PreferenceUtils.getString(Utils.getApp(), "url", "https://www.parent-web.example/") + index;

        if (OfflineResourceManager.getInstance().isOfflineEnabled()) {
            String localPath = OfflineResourceManager.getInstance().getResourcePath() + "/index.html";
            File localFile = new File(localPath);
            if (localFile.exists()) {
                indexUrl = "file://" + localPath + "#/selectAgePage";
            }
        }

        Intent intent =  new Intent(mContext, MainX5Activity.class);
        intent.putExtra("MainX5Activity.key", indexUrl);
        mContext.startActivity(intent);
    }

    /**
     * The URL is passed through as given, with no offline substitution.
     */
    public static void openUrl(Context mContext, String urls) {
        Intent intent =  new Intent(mContext, MainX5Activity.class);
        intent.putExtra("MainX5Activity.key", urls);
        mContext.startActivity(intent);
    }

    public static String buildLoginUrl(boolean isFromApp, String index) {
        /**
         * 获取Key为first_login的值，如果获取不到，则为true
         */
        boolean isFirstEnter = PreferenceUtils.getBoolean(Utils.getApp(), "first_login", true);
        // The flag is appended with "&", which relies on the route already carrying its
        // "?isFromApp=" query.
        if (isFirstEnter){
            index = index + "&isFirstEnter=" + 1;
        }

        // 优先根据离线包地址
        String indexUrl;
        String baseUrl = PreferenceUtils.getString(Utils.getApp(), "url", "https://www.parent-web.example/");
        indexUrl = baseUrl + index;

        // The offline branch ignores the passed relative path and rebuilds the same route and
        // query against the local file; without the file the remote URL stands.
        if (OfflineResourceManager.getInstance().isOfflineEnabled()) {
            String localPath = OfflineResourceManager.getInstance().getResourcePath() + "/index.html";
            File localFile = new File(localPath);
            if (localFile.exists()) {
                String localIndex = String.format(Locale.getDefault(), "/index.html#/login?isFromApp=%d", isFromApp ? 1 : 0);
                if (isFirstEnter){
                    localIndex = localIndex + "&isFirstEnter=" + 1;
                }
                indexUrl = "file://" + OfflineResourceManager.getInstance().getResourcePath() + localIndex;
            }
        }
        return indexUrl;
    }

    /**
     * The given URL is returned unchanged unless offline mode is on and the local index.html
     * exists, in which case it is ignored and the local "#/index" route is returned.
     */
    public static String buildIndexUrl(String indexUrl) {
        if (OfflineResourceManager.getInstance().isOfflineEnabled()) {
            String localPath = OfflineResourceManager.getInstance().getResourcePath() + "/index.html";
            File localFile = new File(localPath);
            if (localFile.exists()) {
                return "file://" + localPath + "#/index";
            }
        }
        return indexUrl;
    }

    // ======================== 初始化 ========================
    @Override
    public void initViews() {
        // The CustomWebView is created in code and fills the container (-1 is MATCH_PARENT). The
        // wrapper must exist before initTabs, which hands it to the bottom tab bar.
        loadingBar = findViewById(R.id.pb_load);
        webContainer = findViewById(R.id.root_web);
        customWebView = new CustomWebView(MainX5Activity.this);
        webContainer.addView(customWebView, new FrameLayout.LayoutParams(-1, -1));
        webView = new WonderX5WebView(customWebView,this);
        // Unless the "onX5Init" preference reads true, the X5 SDK is told to use the system
        // WebView instead of its own core.
        if (!PreferenceUtils.getBoolean(MainX5Activity.this, "onX5Init")){
            QbSdk.forceSysWebView();
        }
        initTabs();
    }

    @Override
    public void initData() {
        // A missing start URL becomes an empty string.
        String startUrl = CommonUtils.nullToEmpty(getIntent().getStringExtra("MainX5Activity.key"));
        initScreenConfig();
        // Passing false applies the measured top inset as padding to the web container.
        applyNotchPadding(false);
        // 初始化
        disposable = new CompositeDisposable();
        // This value has no hash route and is used only by onBackPressed to recognise the home
        // page; it can differ from the URL the page was actually started with.
        if (OfflineResourceManager.getInstance().isOfflineEnabled()) {
            indexUrl = "file://" + OfflineResourceManager.getInstance().getResourcePath() + "/index.html";

        } else {
            indexUrl = PreferenceUtils.getString(Utils.getApp(), "url", "https://www.parent-web.example/") + "static/parent/web/index.html";
        }
        // The view model is used later by openLiveCourse to load class resources.
        viewModel = new BaseViewModelProvider(activityRef.get()).get(H5ViewModel.class);
        // 初始化广告
        fetchAds();
        // 版本更新
        AppUpdate.checkUpdate(activityRef.get());
        // 请求API
        ApiClientManager.getInstance().setCustomBaseUrl(UrlConfig.getUgBaseUrl());
        AppConfig.getAppConfig();
        ApiConfig.refreshApi();
        // 获取布包属性
        if (UserUtils.isLoggedIn()){
            fetchAuthToken();
        } else {
            openPendingUrl();
        }
        // The bridge is registered just before loadUrl so the first page load can already reach
        // window.shareAndroid. The load waits 1500 ms on API 25 and lower and 500 ms on newer
        // releases.
        customWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.addJavascriptInterface(new ShareBridge(), "shareAndroid");
                webView.loadUrl(startUrl);
            }
        }, Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 ? 1500 : 500);
        customWebView.postDelayed(()->{
            checkWebInitStatus();
        }, 3000);

        Analytics.getInstance().setDeviceToken(NotificationHelper.getDeviceToken(this));
        // 监听拍照上传状态
        observePhotoHomework();
    }

    @Override
    @NonNull
    public AssetManager getAssets() {
        // Always returns the AssetManager of the current Resources object.
        return getResources().getAssets();
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When the orientation is no longer landscape, the root layout is reset to MATCH_PARENT in
        // both directions; landscape leaves it as is, and a missing root view ends the method.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE){
            View rootLayout = findViewById(R.id.layout_main_root);
            if (rootLayout == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                rootLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The auth-token error is otherwise ignored, so the bottom tabs are refreshed whether or not
     * the token request succeeds.
     */
    private void refreshTabOnError(Throwable throwable) throws Throwable {
        bottomTab.updateTabLayout();
    }

    // 供H5调用的分享接口
    public class ShareBridge {
        /**
         * Share images go to a "share" folder in the app cache; the ".nomedia" marker keeps media
         * scanners from indexing it.
         */
        public final String shareDir = Utils.getApp().getCacheDir() + File.separator + "share";
        public final String noMediaFile = shareDir + File.separator + ".nomedia";
        /**
         * These keep the last values parsed by share(); they are overwritten only when the
         * argument has those fields, so a later call without them reuses the previous title and
         * type.
         */
        public String shareTitle = ""; // 分享时使用
        public String shareType = "";

        /**
         * Runs on the main thread with the final thumbnail. Types "0" and "1" open the share
         * dialog with the stored title; any other type goes straight to shareToPlatform, which
         * uses the full image path set by saveShareImage.
         */
        private void onThumbReady(final WeChatShareBean shareInfo, File file) throws Throwable {
            setLoadingAsync(false);
            shareInfo.setThumbData(BitmapFactory.decodeFile(file.getAbsolutePath()));

            if (Objects.equals(shareInfo.getWeChatType(), "0") || Objects.equals(shareInfo.getWeChatType(), "1")) {
                WeChatShareHelper.showShareDialog(MainX5Activity.this, shareTitle, "", shareInfo, null);
            }  else {
                shareToPlatform(shareInfo);
            }
        }

        /**
         * Any failure in decoding, saving or compressing ends here; the loading bar is hidden and
         * the error reported.
         */
        private void onImageError(Throwable error) throws Throwable {
            setLoadingAsync(false);
            CrashReporter.reportException(ShareException.create("分享的base64图片数据异常:" + error.getMessage() ,""));
        }

        /**
         * Decodes the base64 payload into a bitmap and writes it as PNG to a fixed
         * "weChatShare.png", so each share overwrites the previous one; the path is recorded on
         * the bean before writing.
         */
        private File saveShareImage(WeChatShareBean shareInfo, String base64Img) throws Throwable {
            byte[] bitmapArray = Base64.decode(base64Img, Base64.DEFAULT);
            Bitmap bit = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            File file = new File(shareDir + File.separator + "weChatShare.png");
            shareInfo.setImgPath(file.getAbsolutePath());
            savePng(bit, file);
            return file;
        }

        /**
         * Images of 17408 bytes or less are returned unchanged and serve as their own thumbnail.
         * Larger ones are scaled by 0.4 per side and saved as quality-40 JPEG, then rescaled until
         * the file is no longer over 17408 bytes; a 1000x2000 image becomes 400x800, then 160x320.
         */
        private File compressThumbnail(File file) throws Throwable {
            File thumbFile = new File(shareDir + File.separator + "weChatThumbnail.jpg");
            if (file.exists() && file.length() > 17408) {
                FileUtils.delete(thumbFile);
                FileUtils.createFileByDeleteOldFile(thumbFile);

                Bitmap srcBitmap = scaleBitmap(file.getAbsolutePath());
                saveJpeg(srcBitmap, thumbFile, 40);
                while (thumbFile.length() > 17408) {
                    Bitmap tempBitmap = scaleBitmap(thumbFile.getAbsolutePath());
                    saveJpeg(tempBitmap, thumbFile, 40);
                }
                return thumbFile;
            }
            return file;
        }

        /**
         * Scales both axes by 0.4 with filtering, so a 1080x1920 image becomes 432x768, keeping
         * 16% of the pixels.
         */
        public final Bitmap scaleBitmap(String filePath){
            Bitmap srcBitmap = BitmapFactory.decodeFile(filePath);
            Matrix matrix = new Matrix();
            matrix.setScale(0.4f, 0.4f);
            return  Bitmap.createBitmap(srcBitmap,0,0,srcBitmap.getWidth(),srcBitmap.getHeight(),matrix,true);
        }

        /**
         * Share types "0" to "3" map to SharePlatformMapper codes 1, 2, 16 and 26; any other type
         * leaves the platform null, which shows a warning and shares nothing.
         */
        public final void shareToPlatform(final WeChatShareBean shareInfo){
            SharePlatform platform = null;
            Map<String, Object> paramMap = new HashMap<>();

            switch (shareInfo.getWeChatType()) {
                case "0":
                    platform = SharePlatformMapper.fromCode(1);
                    break;
                case "1":
                    platform = SharePlatformMapper.fromCode(2);
                    break;
                case "2":
                    platform = SharePlatformMapper.fromCode(16);
                    break;
                case "3":
                    platform = SharePlatformMapper.fromCode(26);
                    break;
            }

            if (null == platform) {
                ToastUtils2.showWarning("分享平台为空,请重新选择");
                return;
            }

            // The saved image is reloaded and written again through ShareHelper; if either step
            // fails, the parameter map stays empty and the share is still started.
            Bitmap bitmap = BitmapUtils.fileToBitmap(shareInfo.getImgPath());
            DtLog.debug(TAG, "file2Bitmap bitmap: " + bitmap);
            if (null != bitmap) {
                File bitmapFile = ShareHelper.saveBitmapToFile(MainX5Activity.this, bitmap, true);
                if (bitmapFile != null) {
                    paramMap.put("imagePath", bitmapFile.getAbsolutePath());
                    paramMap.put("filePath", bitmapFile.getAbsolutePath());
                    DtLog.debug(TAG, "bitmapToFile path: " + bitmapFile.getAbsolutePath());
                }
            }

            DtLog.debug(TAG, "platform: " + platform + ", shareInfo: " + shareInfo + ", paramMap: " + paramMap);
            // Cancel and success are only logged; an error is shown as a toast only when it has a
            // non-empty message.
            ShareHelper.share(MainX5Activity.this, platform, 2, paramMap, new ShareCallback() {
                @Override
                public void onCancel(@Nullable String platform) {
                    DtLog.warn(TAG, "share onCancel platform: " + platform);
                }
                @Override
                public void onError(@Nullable String platform, @Nullable Throwable throwable) {
                    String errorMsg = throwable != null ? throwable.getMessage() : "";
                    DtLog.warn(TAG, "share onError platform: " + platform + ", errorMsg: " + errorMsg);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils2.showMessage(errorMsg);
                    }
                }

                @Override
                public void onComplete(@Nullable String platform, @Nullable Map<String, ?> map) {
                    DtLog.debug(TAG, "share onSucceed platform: " + platform + ", map: " + map);
                }
            });

        }

        /**
         * The JPEG is compressed in memory and written in one go; write failures are printed and
         * swallowed, and the caller's size check then reads whatever is on disk.
         */
        public final void saveJpeg(Bitmap bmp, File ourputFile, int quality) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            try {
                FileOutputStream fos = new FileOutputStream(ourputFile);
                fos.write(byteArrayOutputStream.toByteArray());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * PNG is lossless, so the quality value of 100 does not change the output; failures are
         * handled as in saveJpeg.
         */
        public final void savePng(Bitmap bi, File dest) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bi.compress(Bitmap.CompressFormat.PNG, 100, baos);
            try {
                FileOutputStream fos = new FileOutputStream(dest);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Called by page script on a background thread, which is why loading changes go through
         * setLoadingAsync. The argument is comma separated: field 1 is the base64 image, field 2
         * the title, field 3 the type, so "prefix,<data>,Title,2" gives title "Title" and type
         * "2".
         */
        @JavascriptInterface
        public void share(String shareUrl) {
            if (TextUtils.isEmpty(shareUrl)) return;

            String base64Img = "";
            if (shareUrl.contains(",")) {
                // The -1 limit keeps trailing empty fields, and field 1 always exists once a comma
                // is present; missing title or type fields throw, are caught, and leave the
                // previous values.
                base64Img = shareUrl.split(",", -1)[1];
                try {
                    shareTitle = shareUrl.split(",")[2];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    shareType = shareUrl.split(",")[3];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Type "4" passes the raw base64 to ImageShareHelper without writing files or showing
            // the loading bar.
            if (TextUtils.equals(shareType, "4")) {// 分享生成图片
                new ImageShareHelper().shareImage(MainX5Activity.this, base64Img);
            } else {
                setLoadingAsync(true);
                // The folder and marker file are created before the background work writes into
                // the folder.
                FileUtils.createOrExistsDir(shareDir);
                FileUtils.createOrExistsFile(noMediaFile);

                WeChatShareBean shareInfo = new WeChatShareBean();
                // An empty type leaves the bean's default share type in place.
                if (!TextUtils.isEmpty(shareType)) {
                    shareInfo.setWeChatType(shareType);
                }
                shareInfo.setImgShare(true);

                // 转换为file，png格式，保存到share目录。
                Disposable share = Observable.just(base64Img)
                        .map(base64 -> saveShareImage(shareInfo, base64))
                        .map(original -> compressThumbnail(original))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(thumbFile -> onThumbReady(shareInfo, thumbFile),
                                throwable -> onImageError(throwable)
                        );
                // Decoding, PNG writing and compression run on the io scheduler, and the result is
                // delivered on the main thread; the subscription is added to the activity's
                // composite so onDestroy can dispose it mid-flight.
                disposable.add(share);
            }

        }

    }

    // ======================== 配置适配 ========================
    // 状态栏透明、深色图标，网页区域由 applyNotchPadding 让出状态栏高度
    private void initScreenConfig() {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true)
                .navigationBarColor(R.color.navigationbarColor).init();
    }

    /**
     * true removes the top padding and false applies the cached inset. The inset is the notch
     * height on notch screens and the status bar height otherwise; a measured value of 0 is
     * measured again on the next call.
     */
    public void applyNotchPadding(boolean hasNotch) {
            // 如果没有计算过刘海屏高度则获取刘海屏高度
        if (notchHeight == 0) {
            // 获取刘海屏高度
            notchHeight = NotchUtils.hasNotchScreen(activityRef.get()) ?
                    NotchUtils.getNotchHeight(activityRef.get())
                    :
                    BarUtils.getStatusBarHeight();
        }
        webContainer.setPadding(0, hasNotch ? 0 :  notchHeight, 0, 0);
    }

    // ======================== UI ========================
    private void setLoadingVisible(boolean visible){
        loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Can be called from any thread; the visibility change is handed to the main thread.
     */
    public void setLoadingAsync(boolean visible) {
        ThreadUtils.runOnUiThread(() -> setLoadingVisible(visible));
    }

    public final void initTabs(){
        // Needs webView to exist, so initViews calls this last. The observer follows this
        // activity's lifecycle; each user-data change refreshes the tabs, and a logged-in user
        // also has the token fetched and any pending page opened.
        bottomTab = findViewById(R.id.layout_main_bottom);
        bottomTab.setWonderX5WebView(webView);
        // 监听EventBus，更新首页底部tab
        LiveEventBus.get(UserDataChangedEvent.class.getName(), UserDataChangedEvent.class).observe(activityRef.get(), new Observer<UserDataChangedEvent>(){
            @Override
            public void onChanged(UserDataChangedEvent event) {
                bottomTab.updateTabLayout();
                if (UserUtils.isLoggedIn()){
                    fetchAuthToken();
                    openPendingUrl();
                }
            }
        });
    }

    /*
     描述：设置tab的选中，目前不显示底部Tab
     */
    public void selectTab(String name, boolean showLoading) {
        // The selected tab changes only when showLoading is true; the tab bar is hidden on every
        // call.
        if (showLoading) {
            String code = HomeTabHelper.getTabTitle(name);
            bottomTab.setCurrentTabViewIndex(code);
        }
        bottomTab.setVisibility(View.GONE);
    }

    /*
     描述：通知中心拍照上传的回调
     */
    public final void observePhotoHomework(){
        // 初始化图片数据
        CaptureCacheManager.getInstance().deleteUploadedImages();
        // Already uploaded images are cleared before listening. Every event clears the OSS
        // services first; key 5 creates image records, 10 updates upload status, 20 re-uploads all
        // local images, and other keys do nothing more.
        LiveEventBus.get("photo_homework_action_key", BusWrapListBean.class).observe(this, photoHomework -> {
            DtLog.log("收到上传图片的通知");
            OssInitializer.clearServices();
            switch (photoHomework.getKey()) {
                case 5:
                    // 创建图片记录
                    List lists = photoHomework.getData();
                    CaptureCacheManager.getInstance().uploadEvaluation(lists);
                    break;
                case 10:
                    // 更新图片上传状态
                    List lists2 = photoHomework.getData();
                    CaptureCacheManager.getInstance().uploadHomework(lists2,photoHomework.getStatus());
                    break;
                case 20:
                    // 重新上传所有图片
                    CaptureCacheManager.getInstance().reuploadLocalImages();
                    break;
            }
        });
    }

    // ======================== 事件/回调 ========================
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions, grantResults);
        // This activity is the callback passed in requestPermissions, so results come back through
        // onPermissionGranted and onPermissionDenied.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the chrome client first, then to the wrapper; an OK result for request
        // code 100 is also posted on "install_permission_key".
        webView.getWebChromeClient().onActivityResult(requestCode, resultCode, data);
        webView.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            LiveEventBus.get("install_permission_key").post(requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        // After payment, back leaves at once and the flag is cleared. Otherwise a page other than
        // the home URL goes back in web history if it can; the login page opened with isFromApp=1
        // finishes the activity; anything else needs a double press to exit.
        if (webView.isGotoPay()) {
            webView.setGotoPay(false);
            super.onBackPressed();
            return;
        }
        DtLog.debug("hhh","onBackPressed--" + webView.getWebView().getUrl());
        String url = indexUrl + "#/index";
        if(!indexUrl.equals(webView.getWebView().getUrl()) && !url.equals(webView.getWebView().getUrl())){ // 不在index页面
            if(webView.goBack()){
                return;
            }
        }
        if(webView.getWebView().getUrl() != null && webView.getWebView().getUrl().contains("/index.html#/login?isFromApp=1")){ // 在H5登录页
            super.finish();
            return;
        }

        if (DoubleBackExit.handleBackPress(activityRef.get())) {
            super.onBackPressed();
        }
    }

    public void requestPermissions(PermissionUtils.PermissionCallback callback) {
        permissionCallback = callback;
        // An explanation dialog comes first; confirming requests read and write storage with this
        // activity as the callback. Cancelling does nothing, so the saved callback is never called
        // in that case.
        new ModuleMessageDialog(MainX5Activity.this)
                .setIconType(0)
                .setTitleRes(R.string.permission_title)
                .setMessageRes(R.string.permission_content)
                .setIconDrawable(null)
                .setCancelTextRes(R.string.permission_cancel)
                .setConfirmTextRes(R.string.permission_ensure)
                .setCloseable(true)
                .setListener(new MessageDialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        try {
                            PermissionUtils.requestPermissionsWithDefaultCode(activityRef.get(), new String[]{
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, activityRef.get());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }

                })
                .show();
    }

    @Override
    public void onPermissionGranted() {
        // Results are dropped when no callback has been saved.
        if (permissionCallback != null) {
            permissionCallback.onPermissionGranted();
        }
    }

    @Override
    public void onPermissionDenied() {
        if (permissionCallback != null) {
            permissionCallback.onPermissionDenied();
        }
    }

    // ======================== 工具 ========================
    private void cacheAds(HttpResponseListBean bean) throws Throwable
    {
        // Runs on the io thread because fetchAds does not switch back to main, which allows the
        // blocking Glide get() that preloads each ad at full-screen size. The list is stored as
        // JSON only when it is non-empty; a failed image load throws into the fetchAds error
        // consumer.
        List<AdBean> list = bean.getData();
        if (list != null && list.size() > 0) {
            String json = GsonUtils.toJson(list);
            PreferenceUtils.putString(Utils.getApp(), "release_ad_key", json);
            for (AdBean item : list) {
                String url = item.getAdUrl();
                url = CommonUtils.nullToEmpty(url);
                Glide.with(activityRef.get()).load(url).submit(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()).get();
            }
        }
    }
    /*
     描述：判断用户是否是从任务中心过来的
     */
    public final void openPendingUrl() {
        // Runs 1000 ms later on the main thread. If the page requires login and the user is not
        // logged in, the pending flag stays set so a later call after login can still open it;
        // otherwise the page is opened once and the flag cleared.
        new Handler().postDelayed(()->{
            if (PushManager.getInstance().hasPendingPage() && !TextUtils.isEmpty(PushManager.getInstance().getPendingPage())){
                if (PushManager.getInstance().isLoginRequired()){
                    if (!UserUtils.isLoggedIn()){
                        return;
                    }
                }
                PushManager.getInstance().openPage(PushManager.getInstance().getPendingPage());
                PushManager.getInstance().setHasPendingPage(false);
            }
        },1000);
    }
    /*
     描述：获取广告
     */
    public final void fetchAds() {
        // The cached ad JSON is emptied before the request, so a failed or empty response leaves
        // no ads from an earlier launch.
        PreferenceUtils.putString(Utils.getApp(), "release_ad_key", "");
        ApiClient.getInstance().apiService.getAppAd(UrlConfig.getUgBaseUrl() + "v1/common/getAppAD")
                .subscribeOn(Schedulers.io())
                .to(bindUntilDestroy())
                .subscribe(
                        response -> cacheAds(response),
                        t -> t.printStackTrace()
                );
    }
    /*
     描述：获取布包信息
     */
    @SuppressLint({"CheckResult", "AutoDispose"})
    public void fetchAuthToken() {
        // Uses the long token from the stored cookie, or an empty string when there is no user or
        // cookie. On success the student status and the token JSON are stored, and the tabs
        // refresh whether or not data was returned.
        UserBean userBean = UserUtils.getUser();
        String userToken = "";
        if (userBean != null && userBean.getCookie() != null) {
            userToken = userBean.getCookie().getLongToken();
        }
        ApiClient.getInstance().apiService.getAuthToken(UrlConfig.getUgBaseUrl() + "v1/visitor/getAuthToken", userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(bindUntilDestroy())
                .subscribe(
                        new Consumer<HttpResponseBean<AuthToken>>() {
                            @Override
                            public void accept(HttpResponseBean<AuthToken> st) throws Exception {
                                if (st.getData() != null) {
                                    UserUtils.setStudentStatus(st.getData().getStudentStatus());  // 学生状态
                                    UserUtils.setAuthToken(GsonUtils.toJson(st.getData()));  // 布包信息
                                }
                                bottomTab.updateTabLayout(); // 更新底部Tab
                            }
                        },
                        e -> refreshTabOnError(e)
                );
    }

    /*
     描述：获取到班级布包信息后，开始下载
     */
    public final void startDownload(TrackingEvent event, CourseAdapterClassBean adapterClassBean) {
        // The dialog is built on the top activity, which must be a BaseActivity. The record and
        // review-courseware events queue an empty resource list; every other event queues the
        // public resources plus the class's live-chapter and course-resource configs.
        DownloadDialog mDownloadDialog = new DownloadDialog((BaseActivity) ActivityUtils.getTopActivity())
                .setTitleRes(R.string.download_course_title)
                .setMessageRes(R.string.download_course_notice);

        ArrayList downloadSets = new ArrayList<>();

        if (event == TrackingEvent.ai_record_course || event == TrackingEvent.boutique_video_record_course || event == TrackingEvent.ai_lesson_view || event == TrackingEvent.open_ReviweCourseWare) {

        } else {
            downloadSets.addAll(AppConfigStore.getConfig().getPublicResources());
            downloadSets.addAll(adapterClassBean.getLiveChapterConfigs());
            downloadSets.addAll(adapterClassBean.getCourseResourceListConfigs());
        }
        // ai_record_course, ai_lesson_view and open_ReviweCourseWare download as REPAIR_RECORD,
        // boutique_video_record_course as BOUTIQUE_RECORD, and everything else as COURSES.
        CourseSourceType sourceType = CourseSourceType.COURSES;
        if (event == TrackingEvent.ai_record_course || event == TrackingEvent.ai_lesson_view || event == TrackingEvent.open_ReviweCourseWare) {
            sourceType = CourseSourceType.REPAIR_RECORD;
        } else if (event == TrackingEvent.boutique_video_record_course) {
            sourceType = CourseSourceType.BOUTIQUE_RECORD;
        }
        // The downloader decides in useDownload whether a dialog is needed: with one, progress
        // drives the dialog and success dismisses it before starting the course; without one, the
        // course starts at once. Failure dismisses and shows a retry toast.
        ResourceDownloader.getInstance().downloadByType(sourceType, "" + adapterClassBean.getId(), downloadSets, new CourseDownloader.Listener() {//加入下载队列
            @Override
            public void onProgress(CourseSourceType courseType, String classId, int percent) {

                mDownloadDialog.getListener().onProgress(percent);
            }

            @Override
            public void onSuccess(CourseSourceType courseType) {
                if (dialog != null)
                    dialog.dismiss();
                startLiveCourse(event);
            }

            @Override
            public void onFailed(CourseSourceType courseType, CourseDownloader.Stage stage) {
                if (dialog != null)
                    dialog.dismiss();
                ToastUtils2.showWarning("下载失败！请重试");
            }

            @Override
            public void useDownload(CourseSourceType type, Boolean isNeedDialog) {
                if (isNeedDialog) {
                    // The shown dialog is kept in the field so the success and failure callbacks
                    // can dismiss it.
                    dialog = mDownloadDialog.show();
                } else {
                    startLiveCourse(event);
                }

            }
        });
    }

    /**
     * Only live_course opens the live class; every other event is ignored here.
     */
    public final void startLiveCourse(TrackingEvent event){
        if(event == TrackingEvent.live_course){
            ActivityNavigator.getInstance(activityRef.get()).openLiveClass();
        }
    }

    /*
     描述：获取直播课信息上报
     */
    public void openLiveCourse(String jsonStr){
        // The API config is refreshed first when no recorded URL is stored. The JSON is parsed
        // into ids, the class resource is loaded as a live_course event, the returned bean is
        // saved in the app config, and startDownload then leads into startLiveCourse.
        if (TextUtils.isEmpty(ArkUrlRecordDoKV.newInstance().getUrl())) {
            ApiConfig.refreshApi();
        }

        H5GoClassBean h5GoClassBean = GsonUtils.fromJson(jsonStr, H5GoClassBean.class);
        TrackingEvent event = TrackingEvent.live_course;
        viewModel.loadClassResource(h5GoClassBean.getLiveId(), h5GoClassBean.getLiveStudentId(), h5GoClassBean.getLiveCnListId(), h5GoClassBean.getCourseResourceId(), event, new ActionCallback<CourseAdapterClassBean>() {

            @Override
            public void onEvent(Enum eventCode, CourseAdapterClassBean bean) {
                AppConfigStore.getConfig().classBean = bean;
                startDownload(event, bean);
            }
        });
    }

}
