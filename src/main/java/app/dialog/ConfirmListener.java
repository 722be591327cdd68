package app.dialog;

import android.app.Dialog;

/**
 * Button callbacks for PhoneMessageDialog. Both receive the dialog, which has already been
 * dismissed when dismissOnClick is true.
 */
public interface ConfirmListener {
    /**
     * Called when the dialog is confirmed.
     *
     * @param dialog confirming dialog.
     */
    void onConfirm(Dialog dialog);

    /** Called when the dialog is cancel. */
    void onCancel(Dialog dialog);
}
