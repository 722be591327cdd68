/*
 * Process-wide singleton that records whether the user agreed and owns a Monitor whose intercept
 * flag starts on. init stores the config and, when both a callback and a positive interval are
 * set, posts one delayed report to the main thread; onAgreed and the monitor's setter change the
 * state that report reads.
 */
package privacy;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Privacy consent state of the app. Until the user agrees, the monitor intercepts calls that read
 * personal data; the check result (scene, consent, interception) goes to the config's callback
 * once the check interval has passed.
 */
public class PrivacyManager {
    public static final PrivacyManager INSTANCE = new PrivacyManager();

    private final Monitor monitor = new Monitor();
    private PrivacyConfig config;
    /**
     * volatile so the main-thread report sees a value written by onAgreed on any thread.
     */
    private volatile boolean agreed;

    public static class Monitor {
        /**
         * Starts true; only setIntercept changes it.
         */
        private volatile boolean intercept = true;

        public void setIntercept(boolean intercept) {
            this.intercept = intercept;
        }
    }

    public void init(Application application, PrivacyConfig config) {
        this.config = config;
        if (config.callback != null && config.checkInterval > 0) {
            // The string is built when the task runs, not at init, so an interval of 3000 reports
            // the consent and interception state three seconds after init.
            new Handler(Looper.getMainLooper()).postDelayed(() -> config.callback.onResult(
                    "scene=" + config.scene + ", agreed=" + agreed + ", intercept=" + monitor.intercept),
                    config.checkInterval);
        }
    }

    public void onAgreed() {
        agreed = true;
    }

    public Monitor getMonitor() {
        return monitor;
    }
}
