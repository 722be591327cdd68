// Stand-in for AndroidAutoSize AutoSizeConfig: the stand-in adapts no activity on its own, so there is nothing to stop.
package me.jessyan.autosize;

import android.app.Activity;

public class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public void stop(Activity activity) {
    }
}
