package app.dialog;

import android.app.Dialog;

/**
 * Button callbacks for ModuleMessageDialog. The dialog passed in is already dismissed when
 * dismissOnClick is true.
 */
public interface MessageDialogListener {
    /**
     * Called when the dialog is confirmed.
     *
     * @param dialog confirming dialog.
     */
    void onConfirm(Dialog dialog);

    /** Called when the dialog is cancel. */
    void onCancel(Dialog dialog);
}
