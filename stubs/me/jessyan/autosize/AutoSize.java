// Stand-in for AndroidAutoSize AutoSize: no global adaptation (the manifest names no design size); pages adapt through AutoSizeCompat.
package me.jessyan.autosize;

import android.app.Application;
import android.content.Context;

public class AutoSize {

    public static void initCompatMultiProcess(Context context) {
    }

    public static void checkAndInit(Application application) {
    }
}
