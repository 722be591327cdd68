/*
 * Builds a non-cancelable AlertDialog from the title and content set beforehand and routes its two
 * buttons to the listener.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * Explains why a permission is needed before it is asked for: closing reports onClose, going on
 * reports onNext.
 */
public class PermissionDialog {

    private final Context context;
    private String title;
    private String content;
    private Listener listener;

    public PermissionDialog(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        // A dialog needs an activity window; an application context falls back to the top one.
        Context host = context instanceof Activity ? context : ActivityUtils.getTopActivity();
        // With no activity at all nothing is shown and the listener is never called.
        if (host == null) {
            return;
        }
        // Title, content and listener are read now, so the setters must come before show. Since
        // the dialog cannot be cancelled, only the two buttons close it, so each shown dialog ends
        // in exactly one callback when a listener is set.
        new AlertDialog.Builder(host)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> {
                    if (listener != null) {
                        listener.onClose();
                    }
                })
                .setPositiveButton("去开启", (dialog, which) -> {
                    if (listener != null) {
                        listener.onNext();
                    }
                })
                .show();
    }

    public interface Listener {
        void onClose();

        void onNext();
    }
}
