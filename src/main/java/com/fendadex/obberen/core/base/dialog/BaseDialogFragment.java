/*
 * Routes a BaseDialog made by the builder through the fragment manager: the builder keeps the
 * dialog, and a fresh fragment receives it and returns it from onCreateDialog. The builder's
 * create() and show() call each other, so either call ends with the dialog built and displayed.
 */
package com.fendadex.obberen.core.base.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Hosts a {@link BaseDialog} in a DialogFragment so it follows the activity's lifecycle.
 */
public class BaseDialogFragment extends DialogFragment {

    public BaseDialog dialog;

    public void setDialog(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (dialog == null) {
            // Recreated by the system without its builder: nothing to show.
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        return dialog;
    }

    public static class Builder<B extends Builder> extends BaseDialog.Builder<B> {

        public final FragmentActivity activity;
        public BaseDialogFragment dialogFragment;

        public Builder(FragmentActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public FragmentActivity getActivity() {
            return activity;
        }

        /** The callers' terminal call (a wait dialog's first create is its show): builds and shows. */
        @Override
        public BaseDialog create() {
            super.create();
            return show();
        }

        @Override
        public BaseDialog show() {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return dialog;
            }
            if (!isCreated()) {
                // The dialog is not built yet, so create() builds it through super.create() and
                // then calls show() again, which now passes this check and adds the fragment.
                return create();
            }
            // Every call adds a new fragment tagged with the activity's class name. The cancelable
            // flag is copied because DialogFragment applies its own flag to the dialog.
            dialogFragment = new BaseDialogFragment();
            dialogFragment.setDialog(dialog);
            dialogFragment.setCancelable(isCancelable());
            dialogFragment.show(activity.getSupportFragmentManager(), activity.getClass().getName());
            return dialog;
        }

        @Override
        public void dismiss() {
            // The fragment path is used only while the dialog is showing; otherwise the base
            // dismiss runs with the activity returned by getActivity().
            if (dialogFragment != null && isShowing()) {
                dialogFragment.dismissAllowingStateLoss();
            } else {
                super.dismiss();
            }
        }
    }
}
