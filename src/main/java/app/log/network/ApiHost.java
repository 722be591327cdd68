/*
 * Picks the backend base URL from the "runEnv" string in SPUtils' default preferences; it reads
 * the value again on every call and logs it.
 */
package app.log.network;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;

public class ApiHost {

    public static final String TAG = "b";

    public static String getBaseUrl() {
        String runEnv = SPUtils.getInstance().getString("runEnv");
        Log.d(TAG, "runEnv: " + runEnv);

        // An empty or missing runEnv gets the same host as any unrecognised value, which falls
        // through the switch to the final return.
        if (TextUtils.isEmpty(runEnv)) {
            return "https://gateway-preprod.example";
        }

        switch (runEnv) {
            case "dev":
                return "https://gateway-dev.example";
            case "prod":
                // Only the prod host can be overridden at runtime, through the JVM system property
                // "backend.url"; without that property the built-in prod host is used.
                return System.getProperty("backend.url", "https://gateway.example");
            case "test":
                return "https://gateway-test.example";
            default:
                break;
        }
        return "https://gateway-preprod.example";
    }
}
