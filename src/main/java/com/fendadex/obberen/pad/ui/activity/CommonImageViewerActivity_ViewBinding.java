/*
 * Binds CommonImageViewerActivity's views from a root view. The constructor finds the exit, left
 * and right image buttons, the index text and the ViewPager2, and assigns them into the activity's
 * fields. It routes clicks on the three buttons to activity.onClick through debouncing listeners.
 * unbind reverses all of this exactly once.
 */
package com.fendadex.obberen.pad.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendadex.obberen.pad.R;

public class CommonImageViewerActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind uses null to detect a second call.
     */
    public CommonImageViewerActivity activity;

    /**
     * The three clickable views are kept so unbind can detach their listeners.
     */
    public View exitView;
    public View leftView;
    public View rightView;

    @UiThread
    public CommonImageViewerActivity_ViewBinding(final CommonImageViewerActivity activity, View view) {
        this.activity = activity;


        // Fails with this description if the id is missing from the view, so a layout without the
        // button cannot bind.
        this.exitView = Utils.findRequiredView(view, R.id.iv_exit, "field 'mIvExit' and method 'onViewClicked'");
        activity.exitButton = Utils.castView(this.exitView, R.id.iv_exit, "field 'mIvExit'", ImageView.class);
        // Debouncing drops rapid repeat clicks before they reach activity.onClick.
        this.exitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });

        this.leftView = Utils.findRequiredView(view, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
        activity.leftButton = Utils.castView(this.leftView, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        this.leftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });

        this.rightView = Utils.findRequiredView(view, R.id.iv_right, "field 'mIvRight' and method 'onViewClicked'");
        activity.rightButton = Utils.castView(this.rightView, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        this.rightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        activity.indexText = Utils.findRequiredViewAsType(view, R.id.tv_index, "field 'mTvIndex'", TextView.class);
        activity.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager2, "field 'mViewPager'", ViewPager2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonImageViewerActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so a repeated unbind throws at the check above instead of
        // touching nulled views.
        this.activity = null;

        activity.exitButton = null;
        activity.leftButton = null;
        activity.rightButton = null;
        activity.indexText = null;
        activity.viewPager = null;

        this.exitView.setOnClickListener(null);
        this.exitView = null;
        this.leftView.setOnClickListener(null);
        this.leftView = null;
        this.rightView.setOnClickListener(null);
        this.rightView = null;
    }
}
