/*
 * Inflates the dialog_course_notice layout into a dialog with a confirm and a cancel button, binds
 * its views with ButterKnife, and turns a button tap into an Integer action code for an
 * OnNoticeActionListener before dismissing. The action code is read from the tag on the tapped
 * button. An untagged confirm reports 2, and an untagged cancel reports nothing. onShow re-enables
 * confirm each time the dialog appears. configureWindow sets pan-style soft input and the default
 * animation.
 */
package com.fendadex.obberen.pad.ui.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.pad.R;

import app.shared.main.ui.dialog.base.AppDialog;
import app.shared.main.ui.dialog.base.DialogController;

import java.util.Objects;

public class CourseNoticeDialog extends DialogController {
    /**
     * May be null, so each click path checks it before calling onAction.
     */
    public OnNoticeActionListener listener;
    public int noticeType;
    public boolean soundOn;
    @BindView(2666)
    public TextView mTvNotice;
    @BindView(2620)
    public TextView mTvCancel;
    @BindView(2622)
    public TextView mTvConfirm;
    @BindView(2347)
    public ImageView mIvSound;

    public CourseNoticeDialog(FragmentActivity activity, FragmentManager manager,
                              OnNoticeActionListener listener, CommonDialogFragment.CancelListener onDismissListener) {
        // onDismissListener goes to DialogController; this class keeps no reference to it.
        super(activity, manager, onDismissListener);
        this.listener = listener;
    }

    @Override
    public View createView(Context cx) {
        View view = LayoutInflater.from(cx).inflate(R.layout.dialog_course_notice, null);
        // Binding must run before onShow, since onShow dereferences mTvConfirm. It also attaches
        // the click listeners that reach onViewClicked.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onShow() {
        mTvConfirm.setEnabled(true);
    }

    @Override
    public void onHide() {

    }

    @OnClick({2622, 2620})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                boolean isSound = soundOn;
                // A tag set on the button decides the action code; a non-Integer tag would fail
                // the cast below with ClassCastException.
                Object tag = mTvConfirm.getTag();
                if (tag != null) {
                    if (listener != null) {
                        listener.onAction((Integer) tag);
                    }
                } else if (listener != null) {
                    // Without a tag the confirm button reports action 2
                    listener.onAction(2);
                }
                // Dismissal happens after the listener returns, so onAction runs while the dialog
                // is still showing.
                dismiss();
                break;
            case R.id.tv_cancel:
                Object cTag = mTvCancel.getTag();
                if (cTag != null) {
                    if (listener != null) {
                        listener.onAction((Integer) cTag);
                    }
                }
                dismiss();
                break;
        }
    }


    @Override
    public void configureWindow(AppDialog dialog) {
        // Throws NullPointerException if the dialog has no window yet, so this must be called on a
        // dialog that has one.
        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        );
        dialog.setStyle(BaseDialog.AnimStyle.DEFAULT);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    public interface OnNoticeActionListener {

        void onAction(Integer integer);
    }

    /**
     * Only stores the values; callers set them before or while the dialog is shown.
     */
    public void setNoticeState(int noticeType, boolean soundOn) {
        this.noticeType = noticeType;
        this.soundOn = soundOn;

    }
}
