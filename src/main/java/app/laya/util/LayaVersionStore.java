/*
 * Keeps two values in the default SPUtils preferences: a disk level that defaults to 0 and that
 * StoragePaths checks, and a version string that defaults to "".
 */
package app.laya.util;

import com.blankj.utilcode.util.SPUtils;

public class LayaVersionStore {
    public static int getDiskLevel() {
        return SPUtils.getInstance().getInt("diskFileGetterLv2_7", 0);
    }

    public static String getLayaVersion() {
        return SPUtils.getInstance().getString("layaVersionKey", "");
    }

    public static void setLayaVersion(String version) {
        SPUtils.getInstance().put("layaVersionKey", version);
    }
}
