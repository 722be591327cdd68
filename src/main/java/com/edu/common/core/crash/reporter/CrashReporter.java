/*
 * Collects crash-screen settings in a CaocConfig.Builder through chained setters, then install
 * applies them and installs CustomActivityOnCrash on the app that Utils.getApp returns. A
 * CrashListener is wrapped in ListenerAdapter, which maps the library's three events onto its
 * callbacks. install ends the chain.
 */
package com.edu.common.core.crash.reporter;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;
import com.edu.common.core.crash.CrashCallbacks.CrashListener;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

/**
 * Installs the crash screen (CustomActivityOnCrash): after an uncaught exception it shows the
 * error page, from which the app can be restarted.
 */
public class CrashReporter {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Every setter writes into this one builder and returns the outer Builder, so the calls
         * can be chained before install.
         */
        private final CaocConfig.Builder config = CaocConfig.Builder.create();
        /** Kept for the builder's callers; the crash screen library has no such limit. */
        private int times;

        public Builder setTimes(int times) {
            this.times = times;
            return this;
        }

        public Builder setDebug(boolean debug) {
            // When true, the crash screen shows the error details; this flag changes nothing else
            // here.
            config.showErrorDetails(debug);
            return this;
        }

        public Builder setRestart(boolean restart) {
            config.showRestartButton(restart);
            return this;
        }

        public Builder setLog(boolean log) {
            config.logErrorOnRestart(log);
            return this;
        }

        public Builder setReport(boolean report) {
            // When false, CaocConfig disables the library, so the error screen and the other
            // settings here do not take effect.
            config.enabled(report);
            return this;
        }

        /** Two crashes closer together than this do not open the crash screen again. */
        public Builder setDelay(int delayMs) {
            // For example, with 3000, a second crash 2 seconds after the first does not open the
            // screen again.
            config.minTimeBetweenCrashesMs(delayMs);
            return this;
        }

        public Builder setIcon(int iconRes) {
            config.errorDrawable(iconRes);
            return this;
        }

        public Builder setRestartActivity(Class<? extends Activity> restartActivity) {
            config.restartActivity(restartActivity);
            return this;
        }

        public Builder setCrashListener(CrashListener listener) {
            // A null listener is wrapped as well, and its callbacks would then fail, so pass a
            // real listener whenever this is called.
            config.eventListener(new ListenerAdapter(listener));
            return this;
        }

        public void install() {
            // apply runs first, so the library is installed with the settings above already in
            // place.
            config.apply();
            CustomActivityOnCrash.install(Utils.getApp());
        }
    }

    private static class ListenerAdapter implements CustomActivityOnCrash.EventListener {
        /**
         * The adapter is serialized along with the config; a fixed serialVersionUID keeps its
         * serial form stable across builds.
         */
        private static final long serialVersionUID = 1L;
        private final CrashListener listener;

        ListenerAdapter(CrashListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLaunchErrorActivity() {
            // Both callbacks fire together when the library launches the error screen, and onCrash
            // comes first.
            listener.onCrash();
            listener.onCrashPageShown();
        }

        @Override
        public void onRestartAppFromErrorActivity() {
            // Restart and close both end in onCrashClosed, so the listener cannot tell which one
            // the user chose.
            listener.onCrashClosed();
        }

        @Override
        public void onCloseAppFromErrorActivity() {
            listener.onCrashClosed();
        }
    }
}
