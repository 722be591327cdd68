/*
 * Decides whether the current screen shows a navigation bar, how tall it is, and which settings
 * key marks it hidden. hasNavigationBar either inspects an Activity's decor view or combines the
 * framework config flag, a system property override and a gesture setting, and
 * getNavigationBarHeight uses it as a gate. isNavigationBarHidden reads the key that
 * getNavigationBarKey picks from the build brand and RomUtils' ROM detection.
 */
package app.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

import kotlin.text.StringsKt;

public class NavigationBarUtils {
    /**
     * The first matching check wins, so the brand tests run before any RomUtils lookup; a brand
     * that matches neither them nor any ROM gets the default key.
     */
    public static String getNavigationBarKey() {
        String brand = Build.BRAND;
        if (StringsKt.isBlank(brand)) {
            return "navigationbar_is_min";
        }
        if (brand.equalsIgnoreCase("HUAWEI") || "HONOR".equals(brand)) {
            return "navigationbar_is_min";
        }
        if (RomUtils.isMiui() || RomUtils.isRom("XIAOMI")) {
            return "force_fsg_nav_bar";
        }
        if (RomUtils.isVivo()) {
            return "navigation_gesture_on";
        }
        if (RomUtils.isOnePlus()) {
            return "navigation_mode";
        }
        if (RomUtils.isOppo()) {
            return "hide_navigationbar_enable";
        }
        if (RomUtils.isRom("samsung")) {
            return "navigationbar_hide_bar_enabled";
        }
        if (!brand.equalsIgnoreCase("Nokia")) {
            return "navigationbar_is_min";
        }
        // Only that one brand reaches here: SDK_INT 27 yields navigation_bar_can_hiden, while 28
        // and above yield the gesture key.
        if (Build.VERSION.SDK_INT < 28) {
            return "navigation_bar_can_hiden";
        }
        return "swipe_up_to_switch_apps_enabled";
    }
    public static int getNavigationBarHeight(Context context) {
        if (!hasNavigationBar(context)) {
            return 0;
        }
        Resources resources = context.getResources();
        // Returns the framework dimen looked up by name, in pixels for the current density.
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }


    /**
     * 1、配置是需要navigation bar
     * 2、运行时读取 qemu.hw.mainkeys 覆盖配置值。
     */
    public static boolean hasConfiguredNavigationBar(Context context) {
        // This holds config_showNavigationBar, so true means a bar is configured.
        boolean hasNavigationBar = false;
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool",
                "android");
        if (id > 0) {
            hasNavigationBar = res.getBoolean(id);
        }
        // SystemProperties is a hidden platform class reached by reflection. A value of "1" forces
        // no bar and "0" forces one. Any other value, or a reflection failure, keeps the config
        // flag, which stays false when getIdentifier finds no resource.
        try {
            Class systemPropertiesClass = Class
                    .forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass,
                    "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;
    }

    public static boolean isNavigationBarHidden(Context context) {
        try {
            if (StringsKt.isBlank(Build.BRAND)) {
                return Settings.Global.getInt(context.getContentResolver(), getNavigationBarKey(), 0) != 0 ? true : false;
            }
            // These ROMs keep the key in Settings.Secure and all others in Settings.Global. A
            // missing setting reads as 0, meaning not hidden, and any exception also gives false.
            if (RomUtils.isVivo() || RomUtils.isOppo() || RomUtils.isOnePlus()) {
                return Settings.Secure.getInt(context.getContentResolver(), getNavigationBarKey(), 0) != 0 ? true : false;
            }
            return Settings.Global.getInt(context.getContentResolver(), getNavigationBarKey(), 0) != 0 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true only if a direct child of the decor view has the resource entry name
     * navigationBarBackground, so the answer depends on whether the system has added that view
     * yet.
     */
    public static boolean hasNavigationBarView(@NonNull Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor != null) {
            for (int i = 0; i < decor.getChildCount(); i++) {
                String packageName = decor.getChildAt(i).getContext().getPackageName();
                if (decor.getChildAt(i).getId() != -1) {
                    if ("navigationBarBackground".equals(activity.getResources().getResourceEntryName(decor.getChildAt(i).getId()))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * An API level strictly above 21 with an Activity uses the view check. API 21 or a
     * non-Activity context needs a configured bar with gesture navigation off.
     */
    public static boolean hasNavigationBar(Context context) {
        if (Build.VERSION.SDK_INT > 21 && context instanceof Activity) {
            return hasNavigationBarView((Activity) context);
        } else {
            return hasConfiguredNavigationBar(context) && !isGestureNavigationOn(context);
        }

    }

    /**
     * 手势导航是否开启
     *
     */
    public static boolean isGestureNavigationOn(Context context) {
        String navigationGestureOn = "navigation_gesture_on";
        return Settings.Secure.getInt(context.getContentResolver(), navigationGestureOn, 0) != 0;
    }
}
