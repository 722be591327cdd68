/*
 * Classifies the display as long from its full real size, ignoring orientation by comparing the
 * longer side with the shorter.
 */
package shared.app.module.pad.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕比例判断
 */
public class ScreenHelper {
    /**
     * 长屏：长边与短边之比大于 16:9
     */
    public static boolean isLongScreen(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Cross-multiplying avoids division: 1920x1080 gives 17280 against 17280 and is not long,
        // 2340x1080 gives 21060 against 17280 and is; a zero short side returns false.
        return shortSide > 0 && longSide * 9 > shortSide * 16;
    }
}
