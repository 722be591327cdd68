/*
 * A read-only view over the CaocConfig taken from the crash intent. Only code in this package can
 * build it, through the package-private constructor, and CrashHelper reads config directly.
 */
package com.app.core.common.crash;

import android.app.Activity;

import cat.ereza.customactivityoncrash.config.CaocConfig;

/**
 * What the crash screen may offer, from the configuration that came with its intent.
 */
public class CrashInfo {
    final CaocConfig config;

    CrashInfo(CaocConfig config) {
        this.config = config;
    }

    public boolean canRestart() {
        return config.isShowRestartButton();
    }

    public Class<? extends Activity> getRestartIntent() {
        return config.getRestartActivityClass();
    }

    public boolean showDetails() {
        return config.isShowErrorDetails();
    }

    public Integer getImageResId() {
        // The return type is a boxed Integer, so it can be null; check it before unboxing it into
        // a resource id.
        return config.getErrorDrawable();
    }
}
