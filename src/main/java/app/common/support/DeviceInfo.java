/*
 * Static device queries: tablet detection, screen size class, voice radio presence, maximum CPU
 * frequency, and memory figures read from /proc/meminfo. isTablet combines three checks and caches
 * the answer in two static fields, so the first call decides the result for the rest of the
 * process. Memory comes in two forms: text with two decimals after dividing kB by 1024 twice, and
 * whole megabytes after one division.
 */
package app.common.support;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.DeviceUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DeviceInfo {
    /**
     * Set together with tablet on the first isTablet call; later calls return the cached tablet
     * value.
     */
    public static boolean checked = false;
    public static boolean tablet = false;

    public static boolean isTablet() {
        if (!checked) {
            // A device counts as a phone only if all three checks hold; for example, a 6.1-inch
            // device with no voice radio is reported as a tablet.
            tablet = !(isPhoneSized(Utils.getApp()) &&
                    isNotSpecialModel() &&
                    hasTelephony(Utils.getApp()));
            checked = true;
        }
        return tablet;
    }

    public static boolean isPhoneSized(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // screen diagonal in inches
        return Math.sqrt(Math.pow(metrics.widthPixels / metrics.xdpi, 2)
                + Math.pow(metrics.heightPixels / metrics.ydpi, 2)) < 6.5;
    }

    public static boolean isXLargeScreen(Context context) {
        Configuration configuration = context.getApplicationContext().getResources().getConfiguration();
        int screenSize = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The >= comparison makes both the LARGE and the XLARGE buckets return true.
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean hasTelephony(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Devices with no voice radio report PHONE_TYPE_NONE.
        return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    public static String getMaxCpuFreq() {
        // The starting value 1 is what gets formatted when the file can't be read, which prints as
        // "0.00".
        long freq = 1L;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            String line = reader.readLine();
            if (line != null) {
                freq = Long.parseLong(line);
            }
            reader.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // cpuinfo_max_freq is in kHz, so 2000000 becomes 2000000/1048576 and prints as "1.91";
        // String.format follows the default locale for the decimal mark.
        return String.format("%.2f", freq * 1.0f / 1024 / 1024);
    }

    public static String readMemInfo(Context context, String name) {
        try {
            String path = "/proc/meminfo";
            FileReader fr = new FileReader(path);
            BufferedReader br = new BufferedReader(fr, 4096);
            String line;
            while ((line = br.readLine()) != null) {
                // Stops at the first line that contains name, e.g. "MemTotal:  3901236 kB".
                if (line.contains(name)) {
                    break;
                }
            }
            br.close();
            String[] arrayOfString = line.split("\\s+");
            Long buffers = Long.valueOf(arrayOfString[1]);
            // Splitting "MemTotal:  3901236 kB" on whitespace puts the kB figure at index 1;
            // 3901236/1024/1024 is formatted as "3.72".
            return String.format("%.2f", buffers * 1.0f / 1024 / 1024);
        } catch (IOException e) {
            return "0";
        }
    }


    public static float readMemInfoMb(String name) {
        try {
            String path = "/proc/meminfo";
            FileReader fr = new FileReader(path);
            BufferedReader br = new BufferedReader(fr, 4096);
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains(name)) {
                    break;
                }
            }
            br.close();
            String[] arrayOfString = line.split("\\s+");
            Long buffers = Long.valueOf(arrayOfString[1]);
            // A single division gives megabytes, e.g. 3901236 kB becomes 3809.8.
            return buffers * 1.0f / 1024;
        } catch (IOException e) {
            return 0;
        }
    }


    public static String getMemFree(Context context) {
        return readMemInfo(context, "MemFree");
    }

    public static int getMemFreeMb() {
        // The cast drops the fraction, so 3809.8 MB becomes 3809.
        return (int) readMemInfoMb("MemFree");
    }

    public static String getMemTotal(Context context) {
        return readMemInfo(context, "MemTotal");
    }

    public static int getMemTotalMb() {
        return (int) readMemInfoMb("MemTotal");
    }

    public static final Set<String> specialModels = new HashSet<>(Arrays.asList(
            "V2452A"
    ));

    public static boolean isSpecialModel() {
        // The check is an exact, case-sensitive match on Build.MODEL.
        return specialModels.contains(Build.MODEL);
    }

    public static boolean isNotSpecialModel() {
        // Uses DeviceUtils.isTablet(), not isSpecialModel().
        return !DeviceUtils.isTablet();
    }
}
