// Stand-in for Fragmentation SupportActivityDelegate: post runs the action on the main thread after the pending work.
package me.yokeyword.fragmentation;

import android.os.Handler;
import android.os.Looper;

public class SupportActivityDelegate {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
