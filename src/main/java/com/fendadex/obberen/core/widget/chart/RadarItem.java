package com.fendadex.obberen.core.widget.chart;

import android.text.SpannableString;

/**
 * One vertex of RadarChartView: label a, value b and axis length c; the label's coloured span
 * runs from b() to a().
 */
public class RadarItem {
    public SpannableString a;
    public float b;
    public float c;
    public int spanStart;
    public int spanEnd;

    public int a() {
        return spanEnd;
    }

    public int b() {
        return spanStart;
    }
}
