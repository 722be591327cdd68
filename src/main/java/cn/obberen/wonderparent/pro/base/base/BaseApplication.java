/*
 * Sets up application-wide services when the process starts. Routing and the activity start/stop
 * callbacks are set up in every process. Storage preparation, process monitoring, utilities, the
 * broadcast check, the exception hook, the media players, toasts and the RxJava error handler run
 * only in the process whose name equals the package name. A started-activity counter shared with
 * the lifecycle callbacks detects foreground and background transitions, sending preset start or
 * end events with 703 and calling the overridable hooks. Crash reporting and statistics setup are
 * public methods that callers invoke separately.
 */
package cn.obberen.wonderparent.pro.base.base;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import cn.obberen.wonderparent.pro.base.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.kk.taurus.exoplayer.ExoMediaPlayer;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import app.module.shared.core.base.app.ActivityObserver;
import app.log2.DtLog;
import app.module.shared.core.base.app.UncaughtExceptionLogger;
import analytics.mta.PresetEvent;
import app.module.shared.core.base.app.stat.StatInitializer;
import app.module.shared.core.base.crash.CrashConfig;
import app.module.shared.core.base.crash.CrashHandler;
import app.module.shared.core.base.storage.StoragePermissionHelper;

import lib.media.player.base.config.MediaLogConfig;
import lib.media.player.base.config.MediaSdk;
import lib.support.common.process.monitor.ProcessMonitor;
import lib.support.common.util.crash.ExceptionHook;
import lib.support.common.util.lifecycle.ActivityLifecycleAdapter;
import com.hjq.toast.Toaster;
import lib.verifier.broadcast.check.BroadcastChecker;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;

public class BaseApplication extends MultiDexApplication {

    /**
     * Number of currently started activities, raised in onActivityStarted and lowered in
     * onActivityStopped, so zero means no activity is visible.
     */
    public int mActivityCounter = 0;

    /**
     * Assigned at the start of onCreate; isWonderProgress looks up the process name through it, so
     * it must be set before that check runs.
     */
    public BaseApplication mInstance;

    public static boolean hasShowPermission = false; //为 true 时才回调切换到后台事件

    public BaseApplication getBaseInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //处理 Application 内容器初始化
        mInstance = this;
        //注册activity生命周期回调
        registerLifeCallback();

        // Routing is initialised in every process, before the main-process check.
        initARouter();
        //判断当前进程是否是 wonder 进程
        if(isWonderProgress(this)) {
            if(ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {//有存储权限时才执行
                StoragePermissionHelper.prepare();
            }

            //注册进程监听
            ProcessMonitor.register(new ActivityObserver(this));

            //初始化参数
            Utils.init(this);

            //检测是不是动态注册广播过多
            initHuaWeiVerifier();
            // Any exception from these steps is printed, logged and then rethrown, so a failed
            // initialisation still aborts application creation.
            try {
                //初始化异常收集类
                ExceptionHook.install(new UncaughtExceptionLogger());
                //初始化媒体sdk
                MediaLogConfig.setEnabled(true);
                MediaSdk.init(this);
                //init exo media player
                ExoMediaPlayer.init(this);
                Toaster.init(this);
                Toaster.setView(R.layout.base_toast_hint);
                setRxJavaErrorHandler();
            } catch (Exception e) {
                e.printStackTrace();
                DtLog.log("初始化异常:" + e.getMessage());
                throw e;
            }
        }
    }

    private void initARouter() {
        ARouter.init(this);
    }

    private void initHuaWeiVerifier() {
        // The listener only logs the overflow count; currentCount is ignored.
        BroadcastChecker.check(this, new BroadcastChecker.OverflowListener() {
            @Override
            public void onBroadcastOverflow(int currentCount, int overflowCount) {
                DtLog.print("too many broadcast registed "+overflowCount);
            }
        });
    }

    private void registerLifeCallback() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter(){
            @Override
            public void onActivityStarted(Activity activity) {
                // Example: when the first activity starts the counter is 0, so the start event and
                // foreground hook fire and the counter becomes 1; a second activity moves it to 2
                // without firing again.
                if (mActivityCounter <= 0) {//app切换到前台
                    PresetEvent.sendStartEvent(703);
                    appOnForeGroundEvent();
                }
                mActivityCounter++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The decrement comes before the check, so stopping the last activity takes the
                // counter from 1 to 0. This triggers the background path only when
                // hasShowPermission is true; otherwise no end event is sent for that transition.
                mActivityCounter--;
                if (mActivityCounter <= 0 && hasShowPermission) {//app切换到后台
                    PresetEvent.sendEndEvent(703);
                    appOnBackGroundEvent();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                DtLog.debug(activity.getClass().getSimpleName()+ " onPaused");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                DtLog.debug(activity.getClass().getSimpleName()+ " onResumed");
            }
        });
    }

    /**
     * Empty hooks for subclasses to override, called on the foreground and background transitions
     * detected above.
     */
    public void appOnForeGroundEvent() {}

    public void appOnBackGroundEvent() { }

    /**
     * Matches Process.myPid() against the running app processes. It returns null when that list is
     * null or no entry with a non-null name has the pid.
     */
    private String getProcessName(Context cxt) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses) {
            if (procInfo.pid == pid && procInfo.processName != null) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * True only when the current process name equals the package name; a null name makes equals
     * return false. The application argument is unused and the lookup goes through mInstance.
     */
    public boolean isWonderProgress(Application application) {
        if(getPackageName().equals(getProcessName(mInstance))) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Starts crash handling with log, native and device collection and a 1500 timeout, passing the
     * given activity class to the config and reporting to CrashReportListener. onCreate does not
     * call it.
     */
    public void initCrashListener(Class<? extends Activity> activity) {
        CrashConfig.Builder config = CrashConfig.Builder.newBuilder();
        config.setType(0);
        config.setEnabled(true);//是否激活程序崩溃处理
        config.setCollectLogs(true);//是否收集日志
        config.setCollectNative(true);//是否收集Native信息
        config.setCollectDevice(true);//是否收集设备信息
        config.setTimeout(1500);
        config.setIcon(R.drawable.base_ic_launcher);
        config.setActivity(activity);
        config.setListener(new CrashReportListener());//崩溃回调
        config.start();
    }

    /**
     * Sets the statistics app key, turns debugging off, registers activity lifecycle tracking,
     * then runs StatInitializer. onCreate does not call it.
     */
    public void initMTASdk() {
        StatConfig.setAppKey(this,"YOUR_MTA_APP_KEY");
        StatConfig.setDebugEnable(false);
        StatService.registerActivityLifecycleCallbacks(this);
        StatInitializer.init(this);
    }

    private void setRxJavaErrorHandler() {
        try {
            // RxJavaPlugins rejects changes once locked down, so the handler is set only when
            // unlocked. Errors RxJava cannot deliver are then printed, and any failure during this
            // setup is only printed.
            if (!RxJavaPlugins.isLockdown()) {
                RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        e.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Crash callback whose saved and uploaded hooks do nothing; only onCrash logs a message.
     */
    public static class CrashReportListener implements CrashHandler.CrashCallback{

        public static final long serialVersionUID = -3047273590452097527L;

        @Override
        public void onCrashSaved() {
        }

        @Override
        public void onCrashUploaded() {
        }

        @Override
        public void onCrash() {
            DtLog.error("发生崩溃");
        }
    }
}
