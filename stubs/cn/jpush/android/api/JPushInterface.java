// Stand-in for JPush JPushInterface: no vendor service, so there is no registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /**
     * Always empty here, while JPush returns the device's registration ID once it has registered.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
