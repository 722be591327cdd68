/*
 * Formats millisecond durations as clock text and holds two shared date-time patterns, one to the
 * minute and one to the second.
 */
package app.common.support;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {
    public static DateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static DateFormat secondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * For example, 3,725,000 ms becomes 3725 s and gives "01:02:05", while 65,000 ms gives
     * "01:05"; milliseconds are dropped, and hours above 99 keep all their digits.
     */
    public static String formatDuration(long val) {
        val /= 1000;
        String hh = val / 3600 + "";
        String mm = val % 3600 / 60 + "";
        String ss = val % 60 + "";

        if (hh.length() < 2) {
            hh = "0" + hh;
        }

        if (mm.length() < 2) {
            mm = "0" + mm;
        }

        if (ss.length() < 2) {
            ss = "0" + ss;
        }

        String time = "";
        // The hour field is left out only when it is zero.
        if (!hh.equals("00")) {
            time = time + hh + ":";
        }
        time = time + mm + ":";
        time = time + ss;
        return time;
    }

    public static Date getCurrentDate() {
        return new Date();
    }
}
