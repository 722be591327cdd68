/*
 * CrashReporter forwards the error screen's launch to onCrash and then onCrashPageShown, and both
 * restart and close to onCrashClosed.
 */
package com.edu.common.core.crash;

import java.io.Serializable;

/**
 * Callbacks of the crash screen. A listener travels with the crash screen's intent, so it must
 * be serializable.
 */
public class CrashCallbacks {

    public interface CrashListener extends Serializable {
        void onCrash();

        void onCrashPageShown();

        void onCrashClosed();
    }
}
