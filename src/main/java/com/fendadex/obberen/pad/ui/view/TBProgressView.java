/*
 * Progress bar in the platform horizontal style with its range fixed at 0 to 100, so progress can
 * be set directly as a percentage.
 */
package com.fendadex.obberen.pad.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar from 0 to 100.
 */
public class TBProgressView extends ProgressBar {

    public TBProgressView(Context context) {
        this(context, null);
    }

    public TBProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // Set after super, so any max given in XML is overwritten with 100.
        setMax(100);
    }
}
