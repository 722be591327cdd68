/*
 * Implements press-back-twice-to-exit. handleBackPress returns true when called again within 2000
 * ms of the press that opened the window. Otherwise it records the time, shows a reminder toast
 * and returns false. The state is static, so every caller shares it.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * <p> 描述： 两次back按键 退出app</p>
 */
public class DoubleBackExit {

    public static Toast exitToast;
    public static long lastBackTime = 0;

    @SuppressLint("ShowToast")
    public static boolean handleBackPress(Context context) {
        final long now = SystemClock.uptimeMillis();
        // uptimeMillis stops advancing during deep sleep. With presses at 10000 and 11500 ms, the
        // second press returns true. With presses at 10000 and 12500 ms, the toast shows again and
        // a new window starts.
        if (now - lastBackTime < 2000) {
            if (exitToast != null) {
                exitToast.cancel();
            }
            return true;
        } else {
            lastBackTime = now;
        }

        if (exitToast == null) {
            // The toast is built once from the application Context, so it holds no reference to
            // the activity.
            exitToast = Toast.makeText(context.getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
        }
        exitToast.show();
        return false;
    }
}
