/*
 * Computes a horizontal offset to compensate for the navigation bar in landscape. The offset is
 * the negative navigation bar height when a phone is rotated 270° and shows a navigation bar, and
 * 0 otherwise. DeviceInfo model checks gate both entry points.
 */
package app.common.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.blankj.utilcode.util.BarUtils;

import app.log2.DtLog;
/**
 * 屏幕方向偏移补偿工具
 * 解决横屏时虚拟按键导致的x轴坐标偏移
 */
public class ScreenOffsetHelper {

    /**
     * 获取屏幕旋转时的偏移补偿值
     */
    public static int getRotationOffset(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        if (wm == null) {
            return 0;
        }

        // All four conditions must hold: not a tablet, ROTATION_270, not a special model, and a
        // navigation bar present. For example, a 126px bar gives -126.
        if (!DeviceInfo.isTablet() && wm.getDefaultDisplay().getRotation() == Surface.ROTATION_270
                && !DeviceInfo.isSpecialModel() && hasNavigationBar(activity)) {
            int offset = -BarUtils.getNavBarHeight();
            DtLog.info("修复因虚拟按键导致的偏移：-" + offset);
            return offset;
        }
        return 0;
    }

    /**
     * 获取补偿后的坐标偏移
     */
    public static int getCompensatedOffset(Activity activity) {
        // Returns 0 when DeviceInfo.isNotSpecialModel() is false, before any rotation check runs.
        if (!DeviceInfo.isNotSpecialModel()) {
            return 0;
        }
        return getRotationOffset(activity);
    }

    public static boolean hasNavigationBar(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }
        Display d = windowManager.getDefaultDisplay();

        Point realDisplaySize = new Point();
        Point availableContentSize = new Point();
        d.getSize(availableContentSize);
        d.getRealSize(realDisplaySize);

        // A navigation bar is inferred when the real display width differs from the usable width.
        // That catches a bar at the side in landscape but not one along the bottom edge.
        return realDisplaySize.x != availableContentSize.x;
    }
}
