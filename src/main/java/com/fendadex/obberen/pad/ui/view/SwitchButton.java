/*
 * Wraps SwitchCompat so that check-change listeners receive the SwitchButton itself rather than a
 * plain CompoundButton.
 */
package com.fendadex.obberen.pad.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch that reports changes with itself as the view.
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overloads the inherited setter rather than overriding it, because the parameter is this
     * class's own interface. A null listener clears the inner one. The lambda passes this, so the
     * base class's buttonView argument is dropped.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null
                : (buttonView, isChecked) -> listener.onCheckedChanged(this, isChecked));
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
