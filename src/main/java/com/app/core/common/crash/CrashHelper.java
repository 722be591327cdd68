/*
 * Static wrappers over CustomActivityOnCrash for the error screen. They read the error text and
 * the CaocConfig from the intent that opened the screen, wrap the config in a CrashInfo, and hand
 * that config back when the app is restarted or closed.
 */
package com.app.core.common.crash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

/**
 * Reads the crash screen's intent and restarts or closes the app.
 */
public class CrashHelper {

    public static String formatCrashDetails(Context context, Intent intent) {
        return CustomActivityOnCrash.getAllErrorDetailsFromIntent(context, intent);
    }

    public static CrashInfo parseCrashInfo(Intent intent) {
        // restartApp and closeApp take the CrashInfo built here, so this must be called first,
        // with the crash screen's own intent.
        return new CrashInfo(CustomActivityOnCrash.getConfigFromIntent(intent));
    }

    public static void restartApp(Activity activity, CrashInfo info) {
        CustomActivityOnCrash.restartApplication(activity, info.config);
    }

    public static void closeApp(Activity activity, CrashInfo info) {
        CustomActivityOnCrash.closeApplication(activity, info.config);
    }
}
