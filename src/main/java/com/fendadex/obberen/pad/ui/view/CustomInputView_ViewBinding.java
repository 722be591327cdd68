/*
 * Connects a CustomInputView's fields to views in its layout and later clears them. The
 * constructor looks up the local-code text view and the divider, failing if either is absent.
 * unbind nulls both fields so the target no longer holds the views.
 */
package com.fendadex.obberen.pad.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendadex.obberen.pad.R;

public class CustomInputView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; unbind nulls it, so a second call throws.
     */
    public CustomInputView target;


    @UiThread
    public CustomInputView_ViewBinding(CustomInputView target, View source) {
        this.target = target;

        target.mTvLocalCode = Utils.findRequiredViewAsType(source, R.id.tv_localCode, "field 'mTvLocalCode'",
                TextView.class);
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomInputView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvLocalCode = null;
        target.mDivider = null;
    }
}
