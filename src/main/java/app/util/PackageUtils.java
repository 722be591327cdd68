/*
 * Checks whether a package is installed, and starts one fixed app through its launcher intent.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtils {
    @SuppressLint("PackageManagerGetSignatures")
    public static boolean isPackageInstalled(Context context, String targerPackage) {
        // A null or empty name counts as not installed.
        if (TextUtils.isEmpty(targerPackage)) {
            return false;
        }
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(targerPackage, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // NameNotFoundException leaves info null, so an absent package returns false.
        return info != null;
    }

    public static void launchApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.fendadex.obberen.pad");
        if (intent != null) {
            // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context; if there is no
            // launcher intent, the call does nothing.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
