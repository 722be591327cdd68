/*
 * Estimates outgoing traffic from TrafficStats by taking the byte difference from a baseline that
 * is refreshed at most once per second.
 */
package app.util;

import android.net.TrafficStats;
import android.os.SystemClock;

import java.text.DecimalFormat;

/**
 * 上行流量统计
 */
public class TrafficMonitor {

    public static DecimalFormat formatter   = new DecimalFormat("0");
    public static long          lastTxBytes = 0;
    public static long          lastTime    = 0;

    public static String format(double value) {
        // Values below 10 bytes get their own result. Larger values are scaled by 1 MiB or 1 KiB
        // and rounded to a whole number; for example, 5000 bytes gives 4.88, which formats as 5.
        if (value < 10)
            return "";
        if (value >= 1024 * 1024) {
            return formatter.format(value / (1024 * 1024)) + "";
        } else {
            return formatter.format(value / 1024) + "";
        }
    }

    public static String getTxSpeed() {
        long nowTxBytes = TrafficStats.getTotalTxBytes();
        // On the first call the baseline is set to the current total, so that call reports a
        // difference of 0.
        if(lastTxBytes == 0){
            lastTxBytes = nowTxBytes;
        }
        long diff = nowTxBytes - lastTxBytes;

        long nowTime = SystemClock.uptimeMillis();
        // The baseline moves only when at least 1000 ms have passed. Calls in between report the
        // bytes accumulated since the last baseline.
        if (nowTime - lastTime >= 1000) {
            lastTxBytes = nowTxBytes;
            lastTime = nowTime;
        }
        return format(diff);
    }
}
