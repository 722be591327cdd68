/*
 * Holds one radar vertex as public fields; the two getters only return the span bounds, which
 * index into label.
 */
package com.fendadex.obberen.core.widget.chart;

import android.text.SpannableString;

/**
 * One vertex of RadarChartView: label, value and axis length; the label's coloured span
 * runs from getSpanStart() to getSpanEnd().
 */
public class RadarItem {
    public SpannableString label;
    public float value;
    public float axisLength;
    public int spanStart;
    public int spanEnd;

    public int getSpanEnd() {
        return spanEnd;
    }

    public int getSpanStart() {
        return spanStart;
    }
}
