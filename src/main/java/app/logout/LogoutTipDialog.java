/*
 * Shows an untitled OK/cancel AlertDialog on the given activity and forwards the pressed button to
 * the listener.
 */
package app.logout;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks before logging out and reports the choice to {@link Listener}.
 */
public class LogoutTipDialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    public Listener listener;

    public final Activity activity;

    public LogoutTipDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The listener is read when a button is pressed, so it may be set after show; with none set
     * the buttons only dismiss. A back press reports neither callback.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) listener.onConfirm();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (listener != null) listener.onCancel();
                })
                .show();
    }
}
