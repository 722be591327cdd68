/*
 * Classifies the device as not a phone when any of three checks fails: a screen diagonal under 6.5
 * inches, DeviceUtils not reporting a tablet, and telephony reporting a phone type. isNotPhone
 * runs the checks once against the app context and caches the result in static fields.
 */
package app.laya.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.DeviceUtils;

public class TabletDetector {

    /**
     * Once set, the cached value is returned without re-checking, so later display or device
     * changes are not reflected.
     */
    public static boolean checked = false;
    public static boolean notPhone = false;

    public static boolean isNotPhone() {
        if (!checked) {
            // Any failing check marks the device as not a phone; the result is computed once and
            // then cached.
            notPhone = !isSmallScreen(Utils.getApp()) || !isStandardDevice() || !isPhone(Utils.getApp());
            checked = true;
        }
        return notPhone;
    }

    // 屏幕尺寸小于 6.5 inch
    public static boolean isSmallScreen(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Pixels divided by dpi give inches per side. For example, 1080 x 2340 at 400 dpi gives
        // 2.7 and 5.85 inches, a diagonal of about 6.44, so it counts as small.
        double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return screenInches < 6.5;
    }

    public static boolean isStandardDevice() {
        return !DeviceUtils.isTablet();
    }

    // 是个手机
    public static boolean isPhone(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE means no phone radio, so only devices reporting another type count as
        // phones.
        return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }
}
