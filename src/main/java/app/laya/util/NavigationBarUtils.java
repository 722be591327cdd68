/*
 * Decides whether a navigation bar is on screen and how tall it is. With an Activity context above
 * API 21, the answer comes from the children of the window's decor view. Otherwise it comes from
 * the framework config, a system property override and a secure gesture setting. The height is 0
 * whenever no bar is detected.
 */
package app.laya.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

public class NavigationBarUtils {

    public static int getNavigationBarHeight(Context context) {
        if (!isNavigationBarShown(context)) {
            return 0;
        }
        Resources resources = context.getResources();
        // The height is the framework's navigation_bar_height dimension in pixels, looked up by
        // name in the android package.
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    public static boolean hasNavigationBarConfig(Context context) {
        boolean hasNav = false;
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 when the resource is absent, which leaves the default false.
        if (id > 0) {
            hasNav = res.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The property, read through reflection, overrides the config: "1" forces false, "0"
            // forces true, and any other value keeps it. A reflection failure is printed, and the
            // config value stands.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNav;
    }

    public static boolean hasNavBarView(@NonNull Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView == null) {
            return false;
        }
        for (int i = 0; i < decorView.getChildCount(); i++) {
            String packageName = decorView.getChildAt(i).getContext().getPackageName();
            // Children without an id are skipped, since getResourceEntryName would throw for them.
            if (decorView.getChildAt(i).getId() == View.NO_ID) {
                continue;
            }
            String resourceEntryName = activity.getResources().getResourceEntryName(decorView.getChildAt(i).getId());
            // The bar counts as shown only when a direct decor child has the entry name
            // navigationBarBackground.
            if ("navigationBarBackground".equals(resourceEntryName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNavigationBarShown(Context context) {
        // Above LOLLIPOP with an Activity, the view scan alone decides. Other cases need the
        // config to say yes and gesture navigation to be off.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && context instanceof Activity){
            return hasNavBarView((Activity) context);
        }
        return hasNavigationBarConfig(context) && !isGestureNavigation(context);
    }

    public static boolean isGestureNavigation(Context activity) {
        int navMode = Settings.Secure.getInt(activity.getContentResolver(), "navigation_gesture_on", 0);
        // A missing setting reads as the default 0, which means no gesture navigation.
        return navMode != 0;
    }
}
