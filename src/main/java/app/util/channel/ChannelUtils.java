/*
 * Reads two labels for reporting where the app came from: the CHANNEL meta-data packed into the
 * build and the installer package recorded by the system. Both return "" instead of null or an
 * exception, so callers can use the value directly.
 */
package app.util.channel;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel the build was packed for, and the store the app was installed from.
 */
public class ChannelUtils {

    /**
     * The "CHANNEL" meta-data of the application; "" when the build has none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A numeric meta-data value arrives as an Integer rather than a String, so
            // String.valueOf turns any type into text, for example 100 into "100".
            Object channel = metaData == null ? null : metaData.get("CHANNEL");
            return channel == null ? "" : String.valueOf(channel);
        } catch (Exception e) {
            // Any failure, such as the package not being found, gives "".
            return "";
        }
    }

    /**
     * The package of the store that installed the app; "" when unknown.
     */
    public static String getInstallSource(Application application) {
        try {
            String installer = application.getPackageManager().getInstallerPackageName(application.getPackageName());
            // The installer is null for an app not installed through a store, for example one
            // installed from a development machine.
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }
}
