/*
 * Sends a message to OkHttp's platform logger at fixed level 4, with no exception attached.
 */
package app.net.interceptor;

import okhttp3.internal.platform.Platform;

public final class LogUtils {
    public static void logWarning(String what) {
        Platform.get().log(4, what, null);
    }
}
