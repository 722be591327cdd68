/*
 * Holds process-wide RTC settings: the Agora SDK version read once at class load, a beauty-filter
 * switch and a fixed set of beauty options.
 */
package app.config;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;

public class RtcSettings {

    public static final String SDK_VERSION = getAgoraEngineVersion();

    public static boolean beautyEnabled = true;
    public static final BeautyOptions beautyOptions = new BeautyOptions(
            1,
            1.0F,
            0.2F,
            0.2F,
            0.1F);

    /**
     * Catching Throwable rather than Exception also covers Errors raised by the SDK call, so class
     * initialization still completes and SDK_VERSION keeps "undefined".
     */
    private static String getAgoraEngineVersion() {
        String ver = "undefined";
        try {
            ver = RtcEngine.getSdkVersion();
        } catch (Throwable t) {
            // keep the fallback value when the SDK cannot be queried
        }

        return ver;

    }
}
