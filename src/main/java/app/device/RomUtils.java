/*
 * Detects the device ROM once by probing system properties through the getprop command, and caches
 * the name and version in static fields that isRom and its wrappers compare against. Probes run in
 * a fixed order and the first non-empty value wins; when none is found, Build.DISPLAY and then the
 * manufacturer decide.
 */
package app.device;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {
    /**
     * Null until the first isRom call, then never recomputed for the life of the process.
     */
    public static String romName;
    public static String romVersion;

    /**
     * The comparison ignores case, so a cached name matches any casing of the argument; the first
     * call may start up to five getprop processes.
     */
    public static boolean isRom(String name) {
        if (romName != null) {
            return romName.equalsIgnoreCase(name);
        }
        romVersion = getSystemProperty("ro.miui.ui.version.name");
        // TextUtils.isEmpty counts both null (a failed getprop) and an empty line as absent, so
        // either one falls through to the next probe.
        if (!TextUtils.isEmpty(romVersion)) {
            romName = "MIUI";
        } else {
            romVersion = getSystemProperty("ro.build.version.emui");
            if (!TextUtils.isEmpty(romVersion)) {
                romName = "EMUI";
            } else {
                romVersion = getSystemProperty("ro.build.version.opporom");
                if (!TextUtils.isEmpty(romVersion)) {
                    romName = "OPPO";
                } else {
                    romVersion = getSystemProperty("ro.vivo.os.version");
                    if (!TextUtils.isEmpty(romVersion)) {
                        romName = "VIVO";
                    } else {
                        romVersion = getSystemProperty("ro.smartisan.version");
                        if (!TextUtils.isEmpty(romVersion)) {
                            romName = "SMARTISAN";
                        } else {
                            romVersion = Build.DISPLAY;
                            if (romVersion.toUpperCase().contains("FLYME")) {
                                romName = "FLYME";
                            } else {
                                romVersion = "unknown";
                                // The fallback name is the manufacturer upper-cased, which is the
                                // only way a brand with no property probe, such as the one
                                // isOnePlus tests, can match.
                                romName = Build.MANUFACTURER.toUpperCase();
                            }
                        }
                    }
                }
            }
        }
        return romName.equalsIgnoreCase(name);
    }

    public static boolean isMiui() {
        return isRom("MIUI");
    }

    /**
     * 判断是否为HyperOS（小米新系统）
     */
    public static boolean isHyperOs() {
        return isRom("ROM_HYPER_OS");
    }

    public static boolean isVivo() {
        return isRom("VIVO");
    }

    public static boolean isOppo() {
        return isRom("OPPO");
    }

    public static boolean isOnePlus() {
        return isRom("OnePlus");
    }

    /**
     * Runs getprop for the name and returns its first output line. On an IOException the reader is
     * closed and null is returned, while any other throwable is rethrown after closing.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            input = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec("getprop " + propName).getInputStream()), 1024);
            line = input.readLine();
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        } catch (Throwable th) {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw th;
        }
        return line;
    }
}
