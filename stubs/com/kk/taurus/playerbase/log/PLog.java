// Stand-in for PlayerBase PLog: debug messages go to android.util.Log.
package com.kk.taurus.playerbase.log;

import android.util.Log;

public class PLog {

    /**
     * Always logs here, while PlayerBase logs only when PLog.LOG_OPEN is set.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
