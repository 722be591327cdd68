/*
 * Reads and writes app preferences in the default SPUtils store. Each getter supplies a default
 * when its key is absent, and each setter writes one key. Some keys take a suffix from the caller,
 * so one base name covers many stored entries.
 */
package app.common.support;

import com.blankj.utilcode.util.SPUtils;

/**
 * 应用配置存取
 */
public class AppSettings {

    private final static String KEY_EYESHIELD = "EYESHIELD";
    private final static String KEY_COURSE_FUNCTION_LOCATION = "courseFunctionLocation";
    private final static String KEY_EYESHIELD_LEVEL = "EYESHIELD_LEVEL";
    private final static String CACHE_DISK_LEVEL_IDENTIFIER = "2_7";
    /**
     * The disk level key carries the identifier suffix, so a different identifier reads a separate
     * entry that starts again from the default 0.
     */
    private final static String KEY_CACHE_DISK_LEVEL = "diskFileGetterLv" + CACHE_DISK_LEVEL_IDENTIFIER;
    private final static String KEY_IS_SEEK_HELP_GUIDE = "isSeekHelpGuide";

    public static int getDiskFileLevel() {
        return SPUtils.getInstance().getInt(KEY_CACHE_DISK_LEVEL, 0);
    }

    public static int getEyeshieldLevel() {
        return SPUtils.getInstance().getInt(KEY_EYESHIELD_LEVEL, 5);
    }

    public static boolean isEyeshieldEnabled() {
        return SPUtils.getInstance().getBoolean(KEY_EYESHIELD, false);
    }

    /**
     * The key is the base name followed by shownKey, so each guide is tracked on its own; an unset
     * guide reads as false.
     */
    public static boolean isSeekHelpGuideShown(String shownKey) {
        return SPUtils.getInstance().getBoolean(KEY_IS_SEEK_HELP_GUIDE + shownKey, false);
    }

    /**
     * Stored per maxValue; -1 means no location has been saved for that value yet.
     */
    public static float getCourseFunctionLocation(int maxValue) {
        return SPUtils.getInstance().getFloat(KEY_COURSE_FUNCTION_LOCATION + maxValue, -1f);
    }

    public static void setDiskFileLevel(int diskFileLevel) {
        // Values above 2 are stored as 2, e.g. 3 becomes 2; negative values pass through
        // unchanged.
        if (diskFileLevel > 2) {
            diskFileLevel = 2;
        }
        SPUtils.getInstance().put(KEY_CACHE_DISK_LEVEL, diskFileLevel);
    }

    public static void setEyeshieldEnabled(boolean enabled) {
        SPUtils.getInstance().put(KEY_EYESHIELD, enabled);
    }

    public static void setEyeshieldLevel(int level) {
        SPUtils.getInstance().put(KEY_EYESHIELD_LEVEL, level);
    }

    public static void markSeekHelpGuideShown(String hintKey) {
        SPUtils.getInstance().put(KEY_IS_SEEK_HELP_GUIDE + hintKey, true);
    }
}
