/*
 * Dialog fragment whose Dialog comes from a DialogCreator supplied through createFragment, falling
 * back to the default dialog when none is set. show defers to safeShow, posted through the host's
 * support delegate when the attached context is an ISupportActivity. Each lifecycle callback calls
 * super first and then forwards to an optional LifecycleListener, and cancellation goes to an
 * optional CancelListener. The pause, resume, hidden, view-created and visibility-hint callbacks
 * also report to FragmentTrackHelper.
 */
package com.brarevik.layabox.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.yokeyword.fragmentation.ISupportActivity;

public final class CommonDialogFragment extends AppCompatDialogFragment {
    /**
     * The listeners and the creator are plain public fields, so a fragment recreated by the system
     * starts without them and onCreateDialog then builds the default dialog.
     */
    public CancelListener cancelListener = null;
    public DialogCreator dialogCreator = null;
    public LifecycleListener lifecycleListener = null;
    /**
     * Set in onAttach and null before it; this decides the path show takes and is the context
     * handed to DialogCreator.
     */
    public Context context;


    /**
     * 创建Dialog并指定取消事件
     *
     * @param dialogCreator  弹出对话内容
     * @param cancelable     能否取消,true 能
     * @param cancelListener 取消对话监听
     */
    public static CommonDialogFragment createFragment(DialogCreator dialogCreator, boolean cancelable, CancelListener cancelListener) {
        CommonDialogFragment dialogFragment = new CommonDialogFragment();
        // setCancelable governs whether back press and outside touches can cancel the fragment's
        // dialog.
        dialogFragment.setCancelable(cancelable);
        dialogFragment.cancelListener = cancelListener;
        dialogFragment.dialogCreator = dialogCreator;

        return dialogFragment;
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        // For an ISupportActivity context, the show is posted through its support delegate instead of
        // running immediately; context is only set in onAttach, so before attach this takes the
        // direct path.
        if (context instanceof ISupportActivity) {
            ((ISupportActivity) context).getSupportDelegate().post(new Runnable() {
                @Override
                public void run() {
                    safeShow(manager, tag);
                }
            });
        } else {
            safeShow(manager, tag);
        }
    }

    public void safeShow(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Removing this fragment first clears any earlier entry before super.show adds it
            // again; if either step throws, for example because the manager's state was already
            // saved, the stack trace is printed and the dialog is not shown.
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be set before the fragment is attached for onAttach and onCreate to reach it.
     */
    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != lifecycleListener) {
            lifecycleListener.onActivityCreated();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // context is stored before the listener runs, so onCreateDialog can use it later.
        this.context = context;
        if (null != lifecycleListener) {
            lifecycleListener.onAttach(context);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // onCancel fires on back press or an outside touch, not on a dismiss() call, so
        // cancelListener does not see programmatic closes.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != lifecycleListener) {
            lifecycleListener.onCreate();
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // dialogCreator receives the context stored in onAttach; the returned Dialog is then shown
        // and dismissed by the fragment.
        return (dialogCreator == null ? super.onCreateDialog(savedInstanceState) : dialogCreator.createDialog(context));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != lifecycleListener) {
            lifecycleListener.onDestroy();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (null != lifecycleListener) {
            lifecycleListener.onDetach();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        if (null != lifecycleListener) {
            lifecycleListener.onPause();
        }
        // Tracking runs after the listener, so the listener sees the pause first; onResume keeps
        // the same order.
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        if (null != lifecycleListener) {
            lifecycleListener.onResume();
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != lifecycleListener) {
            lifecycleListener.onStop();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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

    public interface CancelListener {
        void onCancel();
    }

    public interface DialogCreator {
        Dialog createDialog(Context context);
    }

    /**
     * Each method is invoked by the matching fragment callback, after that callback's super call.
     */
    public static class LifecycleListener {
        public void onActivityCreated() {
            throw null;
        }

        public void onAttach(Context context) {
            throw null;
        }

        public void onCreate() {
        }

        public void onDestroy() {
        }

        public void onDetach() {
        }

        public void onPause() {
        }

        public void onResume() {
            throw null;
        }

        public void onStop() {
        }
    }
}
