/*
 * A DialogFragment whose dialog, cancel handling and lifecycle hooks are supplied from outside.
 * newInstance sets cancelability, a CancelListener and a DialogCreator. onCreateDialog builds the
 * dialog through the creator with the host activity, or falls back to the default DialogFragment
 * dialog when none is set. Each lifecycle override calls super first, then forwards to an optional
 * LifecycleListener. The pause and resume overrides also report to FragmentTrackHelper.
 */
package com.fendadex.obberen.pad.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class CommonDialogFragment extends DialogFragment {

    /**
     * The default onAttach, onActivityCreated and onResume throw NullPointerException. A listener
     * passed to setLifecycleListener must therefore override all three, or the fragment throws as
     * soon as it attaches; the other hooks default to doing nothing.
     */
    public static class LifecycleListener{

        public void onAttach(){
            throw new NullPointerException();
        }
        public void onCreate() {}
        public void onActivityCreated(){
            throw new NullPointerException();
        }
        public void onResume(){
            throw new NullPointerException();
        }
        public void onPause() {}
        public void onStop() {}
        public void onDestroy() {}
        public void onDetach() {}

    }

    public static interface DialogCreator {
        Dialog createDialog(Context context);
    }

    public static interface CancelListener {

        void onCancel();
    }

    /**
     * These fields are not saved in the arguments bundle, so a fragment the framework recreates
     * starts with all three null and shows the default dialog.
     */
    public DialogCreator dialogCreator;
    public CancelListener cancelListener;
    public LifecycleListener lifecycleListener;

    public static CommonDialogFragment newInstance(
            DialogCreator dialogCreator, boolean cancelable, CancelListener cancelListener) {
        CommonDialogFragment commonDialog = new CommonDialogFragment();
        commonDialog.setCancelable(cancelable);
        commonDialog.cancelListener = cancelListener;
        commonDialog.dialogCreator = dialogCreator;
        return commonDialog;
    }

    /**
     * Set it before the fragment is shown so that onAttach and onCreate are forwarded as well.
     */
    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (lifecycleListener != null) {
            lifecycleListener.onActivityCreated();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (lifecycleListener != null) {
            lifecycleListener.onAttach();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // Runs only when the dialog is cancelled, for example by a back press while cancelable is
        // true, not when it is dismissed in code.
        CancelListener temp = cancelListener;
        if (temp != null) {
            temp.onCancel();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (lifecycleListener != null) {
            lifecycleListener.onCreate();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogCreator temp = dialogCreator;
        Dialog dialog;
        if (temp == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = temp.createDialog(getActivity());
        }

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (lifecycleListener != null) {
            lifecycleListener.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (lifecycleListener != null) {
            lifecycleListener.onDetach();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();

        if (lifecycleListener != null) {
            lifecycleListener.onPause();
        }
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();

        if (lifecycleListener != null) {
            lifecycleListener.onResume();
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (lifecycleListener != null) {
            lifecycleListener.onStop();
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Queuing a remove of this instance before super.show adds it again lets a repeat show
            // of an already-added fragment go through. Any exception, such as showing after state
            // is saved, is caught and printed, and show then does nothing visible.
            manager.beginTransaction().remove(this).commit();

            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden, view-created and visibility-hint changes are reported only to
        // FragmentTrackHelper, never to the LifecycleListener.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
