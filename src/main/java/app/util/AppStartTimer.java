/*
 * Measures app launch time through one shared instance. markLaunchStart stamps a start time, and
 * onHomeActivityCreated delays stamping the end until the home window's queued work has run.
 * recordLaunchEnd then logs the gap and reports it to Analytics only when it lies strictly between
 * 0 and 30 seconds. The start stamp is cleared after every record, so a later home creation
 * without a new markLaunchStart counts as a hot start of 0 ms.
 */
package app.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.analytics.Analytics;

import app.log2.DtLog;

/**
 * <pre>
 *     desc : app开启时间 包括冷启动 热启动
 * </pre>
 */
public class AppStartTimer {
    public long launchStartTime;
    public long launchEndTime;

    public static class Holder {
        public static final AppStartTimer INSTANCE = new AppStartTimer();

        public static AppStartTimer getInstance() {
            return INSTANCE;
        }
    }

    public static AppStartTimer getInstance() {
        return Holder.getInstance();
    }

    public AppStartTimer() {
    }

    public void markLaunchStart() {
        this.launchStartTime = System.currentTimeMillis();
    }

    public void onHomeActivityCreated(Activity homeActivity) {
        // Must be called on the main thread; otherwise it throws before anything is posted.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("call onHomeCreate ui thread!");
        }
        View decorView = homeActivity.getWindow().getDecorView();
        decorView.post(this::postRecordLaunchEnd);
    }

    private void postRecordLaunchEnd() {
        // The Handler is created inside the decor-view runnable, so it binds to the main looper
        // and adds one more queued turn before the end time is taken.
        new Handler().post(this::recordLaunchEnd);
    }

    private void recordLaunchEnd() {
        launchEndTime = System.currentTimeMillis();
        long time = getLaunchDuration();
        launchStartTime = 0;
        DtLog.info("app 启动耗时 time=" + time);
        // E.g. start 1000 and end 2500 give a cold start of 1500 ms, which is reported; a hot
        // start gives 0 and is skipped.
        if (time > 0 && time < 30 * 1000) {
            Analytics.getInstance().recordLaunchDuration(time);
        }
    }

    public final long getLaunchDuration() {
        if (isColdStart()) {
            DtLog.info("app 冷启动");
            return this.launchEndTime - this.launchStartTime;
        }

        if (isHotStart()) {
            DtLog.info("app 热启动");
            return 0;
        }
        return 0;
    }

    public final boolean isColdStart() {
        return launchStartTime > 0 && launchEndTime > launchStartTime;
    }

    public final boolean isHotStart() {
        return launchStartTime <= 0 && (launchEndTime > 0);
    }

}
