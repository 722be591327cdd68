// Stand-in for PlayerBase TimeUtil: mm:ss or hh:mm:ss play-time text (hh:mm:ss for a null or empty format).
package com.kk.taurus.playerbase.utils;

import java.util.Locale;

public class TimeUtil {

    public static String getFormat(long durationMs) {
        return durationMs >= 3600_000L ? "%02d:%02d:%02d" : "%02d:%02d";
    }

    public static String getTime(String format, long timeMs) {
        long seconds = Math.max(timeMs, 0) / 1000;
        if (format == null || format.isEmpty()) {
            format = "%02d:%02d:%02d";
        }
        if (format.split(":").length == 3) {
            return String.format(Locale.US, format, seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, format, seconds / 60, seconds % 60);
    }
}
