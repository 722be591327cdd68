/*
 * Sets up the application: onCreate stores the instance, counts started activities to detect
 * foreground and background moves, and initializes routing, toasts, utilities and the key-value
 * cache in every process. Only the main process goes on to install the broadcast verifier, the
 * exception handler, the player library, the ExoPlayer decoder and the RxJava error handler; an
 * exception there is logged and rethrown, so startup fails. The crash reporter is installed only
 * when initCrashListener is called with the activity to restart. The foreground and background
 * hooks are empty here so subclasses can override them.
 */
package com.fendadex.obberen.pad.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.alibaba.android.arouter.launcher.ARouter;
import com.kk.taurus.exoplayer.ExoMediaPlayer;
import com.fendadex.obberen.pad.R;

import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.Utils;
import app.log2.DtLog;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.config.PlayerLibrary;
import app.common.MmkvStore;
import app.common.AppExceptionHandler;
import com.edu.common.core.crash.reporter.CrashReporter;
import com.edu.common.core.crash.CrashCallbacks.CrashListener;
import data.exception.ExceptionHandler;
import app.cache.CacheHolder;
import app.lifecycle.ActivityLogger;
import analytics.mta.PresetEvent;
import app.toast2.ToastUtils2;
import com.broadcastfix.core.api.HuaweiVerifier;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.List;

public class BaseApplication extends MultiDexApplication {

    /**
     * Only read in this class: the background end event is sent only when this is true, while the
     * foreground start event is sent whether or not it is set.
     */
    public static boolean hasShowPermission = false; // 标记是否显示了权限弹窗

    /**
     * Assigned at the start of onCreate; initARouter and isWonderProgress pass it along, so they
     * must run after that assignment.
     */
    private BaseApplication mInstance;
    /**
     * Starts minus stops of activities seen by the lifecycle callback; 0 means no activity is
     * started.
     */
    private int mActivityCounter = 0;


    /**
     * Finds the entry whose pid equals this process's pid in the running-process list; returns
     * null when the list is null, nothing matches, or the matching entry has no name.
     */
    private String getProcessName(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
        if (processInfo != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfo) {
                if (info.pid == android.os.Process.myPid()) {
                    if (info.processName != null) {
                        return info.processName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Called when the started-activity count leaves 0; empty here.
     */
    public void appOnForeGroundEvent() {

    }

    /**
     * Called when the count falls to 0 while hasShowPermission is true; empty here.
     */
    public void appOnBackGroundEvent() {

    }

    private void initARouter() {
        ARouter.init(mInstance);
    }

    private void initHuaWeiVerifier() {
        // The callback only logs a warning with the registration count it is given.
        HuaweiVerifier.install(this, (r, registed) -> {
            DtLog.warn("too many broadcast registed " + registed);
        });
    }

    private void registerLifeCallback() {
        registerActivityLifecycleCallbacks(new ActivityLogger() {
            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                DtLog.infoDefault(activity.getClass().getSimpleName() + " onPaused");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                DtLog.infoDefault(activity.getClass().getSimpleName() + " onResumed");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);

                // Tested before the increment, so only the first start from 0 counts as coming to
                // the foreground: 0 sends the start event with 703 and then becomes 1.
                if (mActivityCounter <= 0) {
                    // app到前台
                    PresetEvent.sendStartEvent(703);
                    appOnForeGroundEvent();
                }
                mActivityCounter++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                // Decrement first, then test. When the page moves from activity A to activity B, B
                // starts before A stops, so the count goes 1, 2, 1 and no event is sent; only the
                // last stop takes it to 0.
                mActivityCounter--;
                if (mActivityCounter <= 0) {
                    // app到后台
                    if (hasShowPermission) {
                        PresetEvent.sendEndEvent(703);
                        appOnBackGroundEvent();
                    }
                }
            }
        });
    }

    // 设置RxJava异常处理
    private void setRxJavaErrorHandler() {
        try {
            // After RxJavaPlugins is locked down its handler can no longer be replaced, so the set
            // is skipped; the catch keeps any failure here from stopping startup.
            if (!RxJavaPlugins.isLockdown()) {
                // Errors that RxJava cannot deliver to a subscriber come here and are only
                // printed, instead of going to the default path that passes them to the thread's
                // uncaught-exception handler.
                RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Installs the crash reporter with restart turned on: restartActivity is launched after a 1500
     * ms delay, logging and reporting are on, and CrashCallback is the listener. onCreate does not
     * call this.
     */
    public void initCrashListener(Class<? extends Activity> restartActivity) {
        CrashReporter.builder()
                .setTimes(0)
                .setDebug(true)
                .setRestart(true)
                .setLog(true)
                .setReport(true)
                .setDelay(1500)
                .setIcon(R.mipmap.ic_launcher)
                .setRestartActivity(restartActivity)
                .setCrashListener(new CrashCallback())
                .install();
    }


    /**
     * Listener that only logs when a crash happens; the callbacks for the crash page being shown
     * and closed do nothing.
     */
    public static class CrashCallback implements CrashListener {
        @Override
        public void onCrash() {
            DtLog.error("发生崩溃");
        }

        @Override
        public void onCrashPageShown() {
        }

        @Override
        public void onCrashClosed() {
        }

        private static final long serialVersionUID = -3047273590452097527L;
    }


    /**
     * 判断当前是否为主进程
     */
    public boolean isWonderProgress(Application application) {
        // True only when the process name equals the package name; a null name from getProcessName
        // gives false.
        String packageName = getPackageName();
        String processName = getProcessName(mInstance);
        return packageName.equals(processName);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // Registered first so the first activity start is counted.
        registerLifeCallback();

        // 初始化路由
        initARouter();

        ToastUtils2.init(this);

        Utils.init(this);

        // Done before the main-process check, so every process gets a MmkvStore behind
        // CacheHolder.
        CacheHolder.setCache(new MmkvStore(this));

        //防止进入子进程调用SDK初始化
        if (!ProcessUtils.isMainProcess()) {
            return;
        }

        // 华为警告
        initHuaWeiVerifier();

        try {

            ExceptionHandler.register(new AppExceptionHandler());

            // PlayerBase
            PlayerConfig.setUseDefaultNetworkEventProducer(true);

            PlayerLibrary.init(this);

            // PlayerBase ExoPlayer decoder
            ExoMediaPlayer.init(this);

            //定义toast属性
            ToastUtils2.init(this);

            //rxjava处理
            setRxJavaErrorHandler();

        } catch (Exception e) {
            // Rethrown after logging, so an init failure in the main process ends application
            // startup.
            e.printStackTrace();
            DtLog.error("初始化异常:" + e.getMessage());
            throw e;
        }
    }
}
