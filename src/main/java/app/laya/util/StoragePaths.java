/*
 * Resolves and creates app storage directories. getStorageDir joins a relative path onto the
 * external app files root, or onto the internal root when the external one is blank or
 * LayaVersionStore reports disk level 2 or more, then creates the directory if needed. The other
 * getters pass fixed relative paths through it. It also adds helpers for creating nested
 * directories, on top of the parent-path helpers inherited from FileUtils.
 */
package app.laya.util;

import app.log.LayaLog;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.PathUtils;

import java.io.File;

public class StoragePaths extends FileUtils {
    /**
     * Only setAppFolder changes it, and it ignores null or empty input.
     */
    public static String appFolder = "i61Game";
    /**
     * Relative paths under the storage root, joined with the platform separator.
     */
    public final static String h5Path = "resource" + File.separator + "h5";
    public final static String cachePath = "cache" + File.separator + "cache";
    public final static String logPath = "apad-logs" + File.separator + "agora";
    public final static String courseCommonPath = "Course" + File.separator + "commonCourse";
    public final static String recordCoursePath = "Course" + File.separator + "recordCourse";
    public final static String boutiquePath = "Course" + File.separator + "boutique";
    public final static String nativeResPath = "Course" + File.separator + "nativeResPath";
    public final static String tempPath = "cache" + File.separator + "temp";
    /**
     * These begin with a separator, unlike the relative paths above.
     */
    public final static String playbackDir = File.separator + "Playback";
    public final static String effectDir = File.separator + "effect";
    public final static String pictureDir = File.separator + "picture";
    public final static String txCloudLogPath = "apad-logs" + File.separator + "TXCloud";
    public final static String coursePath = "Course" + File.separator + "code";
    public final static String spiritsPath = "resource" + File.separator + "spirits";

    public static String getCommonCoursePath() {
        return getStorageDir(courseCommonPath).getAbsolutePath();
    }

    public static String getNativeResPath() {
        return getStorageDir(nativeResPath).getAbsolutePath();
    }

    public static void setAppFolder(String str) {
        if (!StringUtils.isEmpty(str)) {
            appFolder = str;
        }
    }

    public static File getStorageDir(String str) {
        String rootPath = PathUtils.getExternalAppFilesPath();
        // Falls back to the internal root when the primary root is blank or the stored disk level is 2 or
        // higher.
        if (isBlankPath(rootPath) || LayaVersionStore.getDiskLevel() >= 2) {
            rootPath = PathUtils.getInternalAppFilesPath();
        }
        // Example: root /data/files with str cache/temp gives /data/files/cache/temp. An empty str
        // gives the root with a trailing separator, which File drops.
        String format = String.format("%s%s%s", new Object[]{rootPath, File.separator, str});
        File file = new File(format);
        // A failed mkdirs is only logged; the File is returned anyway, so callers may get a path
        // that does not exist.
        if (!file.exists() && !file.mkdirs()) {
            LayaLog.error(String.format("file: %s mkdirs error!", new Object[]{format}));
        }
        return file;
    }

    public static File getTxCloudLogDir() {
        return getStorageDir(txCloudLogPath);
    }

    public static File getResourceDir() {
        return getStorageDir("resource");
    }

    /**
     * An empty name makes getStorageDir return, and create if needed, the root itself.
     */
    public static File getRootDir() {
        return getStorageDir("");
    }

    public static File getSpiritsResourceDir() {
        return getStorageDir(spiritsPath);
    }

    /**
     * True only when this call created the directory; an existing path or a failed mkdirs gives
     * false.
     */
    public static boolean createDirIfMissing(String path) {
        boolean created = false;
        File file = new File(path);
        if (!file.exists()) {
            created = file.mkdirs();
        }
        return created;
    }

    /**
     * rootDir is joined to each prefix with no separator, so it needs a trailing one. For "a/b" it
     * creates rootDir+"a" and then rootDir+"a/b". The result comes from the last segment only, so
     * it is false when the full path already existed.
     */
    public static boolean createNestedDirs(String rootDir, String relativePath) {
        String[] paths;
        String combinedPath;
        boolean result = false;
        if (!StringUtils.isEmpty(relativePath)) {
            // split takes a regular expression; on Android the separator is "/", which matches
            // literally.
            paths = relativePath.split(File.separator);
            if (paths != null && paths.length > 0) {
                result = false;
                combinedPath = "";
                for (int i = 0; i < paths.length; i++) {
                    String segment = paths[i];
                    if (i == 0) {
                        combinedPath = segment;
                    } else {
                        combinedPath = combinedPath + File.separator + segment;
                    }
                    result = createDirIfMissing(rootDir + combinedPath);
                }
            }
        }
        return result;
    }

    /**
     * Check if the path is blank.
     *
     * @param path the path to be checked
     * @return true if the path is blank, otherwise false.
     */
    public static boolean isBlankPath(String path) {
        // Only null or empty counts as blank; whitespace does not.
        return path == null || "".equals(path) || path.length() == 0;
    }

}
