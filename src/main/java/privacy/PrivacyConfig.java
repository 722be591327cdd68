/*
 * Fluent builder of the options PrivacyManager.init reads: every setter stores one value and
 * returns this, so calls chain. The fields are package-private and read directly by
 * PrivacyManager.
 */
package privacy;

/**
 * Settings of the privacy-compliance watch: the scene it runs for, logging, and how long after
 * start the check result is handed to the callback.
 */
public class PrivacyConfig {
    String scene;
    boolean logEnabled;
    boolean debug;
    boolean strictMode;
    /**
     * Milliseconds, since init hands it to Handler.postDelayed; zero or less, or a null callback,
     * means no result is delivered.
     */
    long checkInterval;
    Callback callback;

    public interface Callback {
        void onResult(String result);
    }

    public PrivacyConfig setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public PrivacyConfig setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public PrivacyConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public PrivacyConfig setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
        return this;
    }

    public PrivacyConfig setCheckInterval(long checkInterval) {
        this.checkInterval = checkInterval;
        return this;
    }

    public PrivacyConfig setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }
}
