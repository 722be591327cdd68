/*
 * Each toast is first logged as an error, then shown by the registered listener or, if none is
 * set, by ToastUtils.showShort.
 */
package app.toast;

import com.blankj.utilcode.util.ToastUtils;

import app.log.LayaLog;

public class ToastHelper {
    public static ToastListener listener;

    /**
     * A null argument is ignored, so a listener, once set, can't be cleared.
     */
    public static void setListener(ToastListener newListener) {
        if (newListener != null) {
            listener = newListener;
        }
    }

    public static void show(CharSequence charSequence) {
        LayaLog.error(charSequence.toString());
        if (listener != null) {
            listener.show(charSequence);
        } else {
            ToastUtils.showShort(charSequence);
        }
    }
}
