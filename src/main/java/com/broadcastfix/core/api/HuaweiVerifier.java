package com.broadcastfix.core.api;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Huawei and Honor systems kill an app that holds too many broadcast receivers. On those devices
 * the receivers registered by the app are counted at each activity start, and the listener hears
 * when the count passes the limit.
 */
public class HuaweiVerifier {
    private static final int LIMIT = 1000;

    public interface OverflowListener {
        void onBroadcastOverflow(int currentCount, int overflowCount);
    }

    public static void install(Application application, OverflowListener listener) {
        // A null manufacturer becomes the empty string, so the check below rejects it rather than
        // throwing. Lowercasing makes the match case-insensitive, and contains accepts any name
        // that includes one of the two brands.
        String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (!brand.contains("huawei") && !brand.contains("honor")) {
            return;
        }
        // On every other device, install returns before this point, so the listener is never
        // called there.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The receivers are counted again at every activity start, so an overflow that
                // lasts is reported once per start.
                int count = countReceivers(application);
                // The comparison is strict: 1000 receivers pass, while 1001 report currentCount
                // 1001 and overflowCount 1.
                if (count > LIMIT) {
                    listener.onBroadcastOverflow(count, count - LIMIT);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Counts the receivers in the app's LoadedApk; 0 when the field cannot be read.
     */
    private static int countReceivers(Application application) {
        try {
            // Reads hidden framework fields by name: mLoadedApk on the Application, then
            // mReceivers on that object. A missing field, blocked access or different field type
            // ends in the catch below.
            Field loadedApkField = Application.class.getDeclaredField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(application);
            Field receiversField = loadedApk.getClass().getDeclaredField("mReceivers");
            receiversField.setAccessible(true);
            Map<?, ?> receivers = (Map<?, ?>) receiversField.get(loadedApk);
            int count = 0;
            // Each value is read as a map of receivers, and the sizes are added up; for example,
            // inner maps of 3 and 5 entries give 8.
            for (Object perContext : receivers.values()) {
                count += ((Map<?, ?>) perContext).size();
            }
            return count;
        } catch (Exception e) {
            // A failure counts as zero receivers, which is never over the limit, so no overflow is
            // reported.
            return 0;
        }
    }
}
