/*
 * Connects CourseNoticeDialog to its inflated layout. It looks up each view by resource id and
 * stores it in the dialog's public fields. It routes taps on cancel and confirm to onViewClicked.
 * The two clickable views are also kept here so that unbind can detach their listeners after
 * clearing the dialog's fields.
 */
package com.fendadex.obberen.pad.ui.dialog2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendadex.obberen.pad.R;

public class CourseNoticeDialog_ViewBinding implements Unbinder {
    public CourseNoticeDialog target;
    public View viewCancel;
    public View viewConfirm;

    @UiThread
    public CourseNoticeDialog_ViewBinding(CourseNoticeDialog target, View source) {
        this.target = target;

        View view;
        // Throws with a message naming the field if the view is missing or has the wrong type, so
        // a layout change that drops an id fails here.
        target.mTvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'mTvNotice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        viewCancel = view;
        // Debouncing listeners swallow a click that follows another too quickly, so a double tap
        // yields one onViewClicked and one dismiss.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
        target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mIvSound = Utils.findRequiredViewAsType(source, R.id.iv_sound, "field 'mIvSound'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseNoticeDialog target = this.target;
        // Unbinding twice throws; target is cleared first so that a repeated call is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvNotice = null;
        target.mTvCancel = null;
        target.mTvConfirm = null;
        target.mIvSound = null;

        // Listeners are removed from the kept views so that the views stop referring back to the
        // dialog.
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
