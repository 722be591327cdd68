// Stand-in for SensorsAnalytics' older sdk.SensorsDataAutoTrackHelper: hands the calls to the served autotrack.aop helper.
package com.sensorsdata.analytics.android.sdk;

import android.view.MenuItem;
import android.view.View;

public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static void trackMenuItem(Object object, MenuItem menuItem) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackMenuItem(object, menuItem);
    }
}
