/*
 * Sets up the application process: it records launch timing, configures token renewal and privacy
 * checking, then starts third-party services and the Laya bootstrap. Most SDKs start only when the
 * stored "first" flag is false. Crash reporting, analytics, X5 WebView and sharing start only in
 * the main process. Push, the log module and OneLog start in any process that reaches that point.
 * The singleton reference is published in onCreate, so getInstance returns null before then.
 */
package cn.obberen.wonderparent.pro.app;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;
import cn.obberen.wonderparent.pro.bean.AppConfig;
import cn.obberen.wonderparent.pro.laya.logadapter.LayaBoxLogAdapter;
import cn.obberen.wonderparent.pro.laya.logadapter.LayaDownloadLogAdapter;
import cn.obberen.wonderparent.pro.ui.splash.SplashActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.selvolin.share_export.service.ShareService;
import com.i61.dlonelog.OneLog;
import com.i61.module.log.bean.ExtraPathConfig;
import com.i61.module.log.bean.LogConfig;
import com.fendadex.obberen.pad.base.BaseApp;
import com.fendadex.obberen.pad.base.BaseApplication;
import com.fendadex.obberen.pad.ui.fragment.PlaybackFragment;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import app.user.UserInfoProvider;
import app.util.PushManager;
import app.util.SensorsAnalytics;
import app.util.PreferenceUtils;
import app.util.AppStartTimer;
import app.util.UrlConfig;
import app.util.CommonUtils;

import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import app.box.AppBootstrap;
import app.log.LayaLog;
import app.laya.util.StoragePaths;
import app.log2.LogManager;
import app.log2.DtLogger;
import app.log2.DtLog;
import app.log.core.DelegatingLogPrinter;
import app.onelog.AnalyticsTracker;
import app.log3.LogUtils;
import app.onelog.OneLogUploader;
import app.net.api.ApiClientManager;
import app.torravio.UserUtils;
import app.torravio.TokenRenewalManager;
import app.common.support.DeviceIds;
import app.common.support.StorageUtil;
import app.crash2.CrashReporter;
import privacy.PrivacyConfig;
import privacy.PrivacyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.AutoSize;

public class WonderApp extends BaseApp {
    private static final String LOG_APP_CODE = "obbeRenParent";

    private static WonderApp mInstance;
    /**
     * Instance field, read by the privacy check callback as its log tag.
     */
    private String TAG = WonderApp.class.getSimpleName();

    public static WonderApp getInstance() {
        return mInstance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the launch timer starts at the earliest hook
        // the Application gets.
        AppStartTimer.getInstance().markLaunchStart();

        AnalyticsTracker.getInstance().recordProperty("appAttachTime");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Since Android P, WebView data directories cannot be shared between processes. Each
        // non-main process therefore gets a suffix named after itself, which must happen before
        // any WebView is created in that process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = LogUtils.getCurrentProcessName(this);
            if (!getPackageName().equals(processName)) {
                //判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // The renewal config below is an anonymous class that queries AppConfig on every call.
        // Renewal time, blacklist and the enabled flag therefore follow AppConfig's current values
        // rather than a snapshot.
        mInstance = this;

        // Token 续期配置
        TokenRenewalManager.setRenewalConfig(new TokenRenewalManager.RenewalConfig() {
            @Override
            public long getRenewalTime() {
                return AppConfig.getAppTokenRenewalTime();
            }

            @Override
            public List<String> getBlackList() {
                return AppConfig.getAppTokenRenewalBlackList();
            }

            @Override
            public boolean isEnabled() {
                return AppConfig.isAppTokenRenewalEnabled();
            }
        });

        // Privacy monitoring is configured before third-party SDKs start; needPermissonInit later
        // turns its interception off once the "first" flag is false.
        initPrivacyTransform();

        initThirdPart();

        initLaya();
    }

    private void initLaya() {
        // Download logging is routed here before the bootstrap starts, separately from the box
        // logger set below.
        LayaLog.setLogger(new LayaDownloadLogAdapter());
        // Starts the Laya bootstrap with root name ailesson and PlaybackFragment as the provided
        // class. start() is called last, so every setting above is in place.
        AppBootstrap.builder()
                .setRootFileName("ailesson")
                .setDebug(AppConfig.isDebug())
                .setLogger(new LayaBoxLogAdapter())
                .setClassProvider(new AppBootstrap.ClassProvider() {
                    @Override
                    public Class<?> provideClass() {
                        return PlaybackFragment.class;
                    }
                })
                .setCache(new UserInfoProvider())
                .start();
    }

    private void initLeckCanary() {
    }

    private void initThirdPart() {
        try {
            if (ProcessUtils.isMainProcess()){
                // The crash listener, given SplashActivity, is registered only in the main
                // process.
                initCrashListener(SplashActivity.class);
            }
             AutoSize.initCompatMultiProcess(this);

            needPermissonInit();

        } catch (Exception e) {
            // Any exception skips the remaining steps in this block, but it is only printed, so
            // app startup continues.
            e.printStackTrace();
        }
    }

    public  void  needPermissonInit() {
        // The stored flag defaults to true, so on a fresh install nothing here runs. The method is
        // public, so callers can run it again later.
        boolean isFirst = PreferenceUtils.getBoolean(Utils.getApp(), "first", true);
        if (!isFirst) {
            // Base URL, privacy agreement, disabling interception and the permission flag are all
            // set before any SDK below starts.
            ApiClientManager.getInstance().setCustomBaseUrl(UrlConfig.getUgBaseUrl());
            PrivacyManager instance = PrivacyManager.INSTANCE;
            instance.onAgreed();
            instance.getMonitor().setIntercept(false);
            BaseApplication.hasShowPermission = true;
            PushManager.getInstance().init(this);
            // These SDKs start only in the main process; push above, and logging and OneLog below,
            // run in every process that gets here.
            if (ProcessUtils.isMainProcess()) {
                initX5WebView();
                CrashReporter.init(this, String.valueOf(CommonUtils.getVersionCode(this)), false);


                SensorsAnalytics.init(this);
                // Analytics is bound to the user id only when a login already exists.
                if (UserUtils.isLoggedIn()) {
                    SensorsAnalytics.login(UserUtils.getUserId());
                }
                //分享
                initMobShareSDk();
            }
            initLogModule();
            // OneLog is initialized first, and the uploader is marked initialized only afterwards.
            OneLog.Companion.init(Utils.getApp(), AppConfig.isDebug());
            OneLogUploader.INSTANCE.markInitialized();
        }
    }

    private void initLogModule() {
        //添加日志模块
        SPUtils.getInstance().put("runEnv", "prod");
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this); // 初始化 JPush
        ArrayList<ExtraPathConfig> extraPathConfigList = new ArrayList<>();
        // Two extra directories go to the log config, the app log directory and the cloud log
        // directory, each with the value 10.
        extraPathConfigList.add(new ExtraPathConfig(StorageUtil.getLogDir().getAbsolutePath(), 10));
        extraPathConfigList.add(new ExtraPathConfig(StoragePaths.getTxCloudLogDir().getAbsolutePath(), 10));
        LogConfig.Builder builder= new LogConfig.Builder()
                .setDebug(false)
                .setExtraPaths(extraPathConfigList);
        LogManager.getInstance().init(this, LOG_APP_CODE,
                builder.build());

        // JPush is initialized just above, so the registration id is read afterwards. When it is
        // empty, the write gets an empty string instead.
        String registrationID = JPushInterface.getRegistrationID(this);
        String userId = UserUtils.getUserId();
        if (!CommonUtils.isEmpty(registrationID)){
            LogManager.getInstance().write(userId, DeviceIds.getUuid(), registrationID);
        }else{
            LogManager.getInstance().write(userId, DeviceIds.getUuid(), "");
        }
        // Sets the fixed label "Parent", not the user id written above.
        LogManager.getInstance().setUserId("Parent");
        // Both loggers get their printers before the completion message, so that message goes
        // through them.
        DtLogger.logEvent(new DelegatingLogPrinter());
        DtLog.logEvent(new DelegatingLogPrinter());
        DtLog.infoDefault("LogManager init complete");
    }

    private  void initMobShareSDk() {
        ARouter.getInstance().navigation(ShareService.class).share();
    }

    private  void initPrivacyTransform() {
        // The check interval is 5 * 60 * 1000, which is 300000. Each check result is logged under
        // TAG at debug level.
        PrivacyConfig c = new PrivacyConfig()
                .setScene("buyer_privacy")
                .setLogEnabled(true)
                .setDebug(false)
                .setStrictMode(false)
                .setCheckInterval(5 * 60 * 1000)
                .setCallback(result -> DtLog.debugTagged(TAG, "privacy check result: " + result));
        PrivacyManager.INSTANCE.init(this, c);
    }


    /**
     * 初始化X5内核
     */
    private  void initX5WebView() {
        // Capacity 2 fits the two settings, which are applied before initX5Environment starts the
        // core.
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        //使用Tbs内核 回调监听
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                DtLog.debugTagged("QbSdk", "onDownloadFinish -->" + "下载X5内核完成：" + i);
            }

            @Override
            public void onInstallFinish(int i) {
                DtLog.debugTagged("QbSdk", "onInstallFinish -->" + "安装X5内核进度：" + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                DtLog.debugTagged("QbSdk", "onDownloadProgress -->" + "下载X5内核进度：" + i);
            }
        });
        //X5初始化返回结果
        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean b) {
                DtLog.debugTagged("QbSdk", " onViewInitFinished is " + b);
                // Stores the init result under the preference key onX5Init, overwriting it on each
                // launch.
                PreferenceUtils.putBoolean(WonderApp.this, "onX5Init", b);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        // Allows the X5 core download over networks other than Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        // x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), preInitCallback);
    }

}
