/*
 * Callbacks that receive the dialog when confirm or cancel is pressed.
 */
package app.dialog;

import android.app.Dialog;

/**
 * <p>desc  : 确认对话框监听器
 */

public interface ConfirmListener2 {
    void onConfirm(Dialog dialog);

    void onCancel(Dialog dialog);
}
