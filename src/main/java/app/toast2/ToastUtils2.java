/*
 * Thin wrapper over the Toaster library that drops empty or null text and non-positive resource
 * ids before showing a toast; init hands the Application to Toaster.init.
 */
package app.toast2;

import android.app.Application;
import android.text.TextUtils;

import com.hjq.toast.Toaster;


public final class ToastUtils2 {
    /**
     * 初始化参数
     * @param application
     */
    public static void init(Application application) {
        Toaster.init(application);
    }

    public static void showShort(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            Toaster.showShort(text);
        }
    }

    public static void showShortResId(int id) {
        // A resource id of 0 or below is ignored rather than passed to Toaster.
        if (id > 0) {
            Toaster.showShort(id);
        }
    }

    public static void show(String toastStr) {
        if (!TextUtils.isEmpty(toastStr)) {
            Toaster.show(toastStr);
        }
    }

    public static void showLong(CharSequence toastStr) {
        if (!TextUtils.isEmpty(toastStr)) {
            Toaster.showLong(toastStr);
        }
    }

    /**
     * Warning, message and error all call show, so they look identical.
     */
    public static void showWarning(String toastStr) {
        show(toastStr);
    }

    public static void showMessage(String toastStr) {
        show(toastStr);
    }

    public static void showError(String toastStr) {
        show(toastStr);
    }

}
