/*
 * Minimal RTC course activity with no layout, Laya URL or Laya container. Clicks are only reported
 * to analytics.
 */
package com.fendadex.obberen.pad.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.fendadex.obberen.pad.base.BaseRtcActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VipCourseActivity extends BaseRtcActivity implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        // Layout id 0 means no layout resource is named here.
        return 0;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public String getLayaUrl() {
        return null;
    }

    @Override
    public FrameLayout getLayaContainer() {
        return null;
    }
}
