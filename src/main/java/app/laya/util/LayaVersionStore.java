package app.laya.util;

import g.e.a.a.y;

public class LayaVersionStore {
    public static int getDiskLevel() {
        // Disk level decides which storage root StoragePaths uses; 0 when never stored.
        return y.c().f("diskFileGetterLv2_7", 0);
    }

    public static String getLayaVersion() {
        return y.c().h("layaVersionKey", "");
    }

    public static void setLayaVersion(String version) {
        y.c().l("layaVersionKey", version);
    }
}
