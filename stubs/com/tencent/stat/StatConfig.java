// Stand-in for Tencent MTA StatConfig: no analytics service, settings are dropped.
package com.tencent.stat;

import android.content.Context;

public class StatConfig {

    public static void setAppKey(Context context, String appKey) {
    }

    public static void setDebugEnable(boolean debug) {
    }
}
