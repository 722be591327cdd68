/*
 * Resolves app storage directories under the external app files path, falling back to the internal
 * one, and creates folders on demand. It also sizes, formats, clears and builds directory trees.
 * Most path getters go through getOrCreateDir, so calling one creates its folder as a side effect.
 * The disk clean level lives in AppSettings and the playback temp path in MMKV.
 */
package app.common.support;

import android.os.Environment;
import android.os.StatFs;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.Locale;

import app.log2.DtLog;
import com.blankj.utilcode.util.PathUtils;
/**
 * 存储路径管理
 */
public class StorageUtil {

    /**
     * Relative subpaths that getOrCreateDir joins to the storage root. The ones with a leading
     * separator end up with a doubled separator, which java.io.File collapses.
     */
    public static final String pictureDir = File.separator + "picture";
    public static final String h5ResourceDir = "resource" + File.separator + "h5";
    public static final String logDir = "apad-logs" + File.separator + "agora";
    public static final String commonCourseDir = "Course" + File.separator + "commonCourse";
    public static final String recordCourseDir = "Course" + File.separator + "recordCourse";
    public static final String boutiqueDir = "Course" + File.separator + "boutique";
    public static final String nativeResDir = "Course" + File.separator + "nativeResPath";
    public static final String tempDir = "cache" + File.separator + "temp";
    public static final String playbackDir = File.separator + "Playback";

    public static boolean isEmptyString(String s) {
        // True for null or zero length; the three checks overlap.
        return s == null || "".equals(s) || s.length() == 0;
    }

    public static StatFs getRootStatFs() {
        return new StatFs(Environment.getRootDirectory().getPath());
    }

    public static boolean mkdirsForFile(String fileName) {
        String path = getParentPath(fileName);
        if (StringUtils.isEmpty(path)) {
            return false;
        } else {
            File file = new File(path);
            // True when the parent already exists as a directory or mkdirs succeeds. A name with
            // no separator has an empty parent and returns false.
            return file.exists() && file.isDirectory() || file.mkdirs();
        }
    }

    /**
     * 将磁盘清理等级加一并保存
     */
    public static int increaseCleanLevel(int currentLevel) {
        DtLog.warn("onFileStructureNeedsCleaning:" + currentLevel);
        currentLevel += 1;
        // The setter caps the stored value at 2, but the returned value is not capped, e.g. 2
        // returns 3 while 2 is stored.
        AppSettings.setDiskFileLevel(currentLevel);
        return currentLevel;
    }

    /**
     * Deletes only direct children. File.delete fails on a non-empty subdirectory, so nested
     * folders remain, and deleteSelf likewise fails unless the folder has become empty.
     */
    public static void deleteContents(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            String[] files = file.list();
            if (files != null) {
                for (int i = 0; i < files.length; ++i) {
                    if (!StringUtils.isEmpty(files[i])) {
                        new File(file, files[i]).delete();
                    }
                }
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }

    /**
     * 存储playback的tempPath
     */
    public static void setPlaybackTempPath(String tempPath) {
        MmkvProvider.getMmkv().putString("key_playback_temp_path", tempPath);
    }

    /**
     * 返回转换后的文件大小
     */
    public static String formatFileSize(long byteCount) {
        // Units are binary, 1024 bytes per KB and 1048576 per MB, so 1536 gives "1.50KB" with the
        // default locale's decimal mark. A negative count returns a message string, not a size.
        if (byteCount < 0) {
            return "shouldn't be less than zero!";
        } else if (byteCount == 0) {
            return "0B";
        } else if (byteCount < 1024) {
            return String.format(Locale.getDefault(), "%.2fB", (double) byteCount);
        } else if (byteCount < 1048576) {
            return String.format(Locale.getDefault(), "%.2fKB", (double) byteCount / 1024);
        } else {
            return String.format(Locale.getDefault(), "%.2fMB", (double) byteCount / 1048576);
        }
    }

    public static boolean createDirIfAbsent(String dir) {
        File file = new File(dir);
        // Returns true only when this call created the directory; an existing one gives false.
        return (!file.exists()) && file.mkdirs();
    }

    public static boolean refreshDiskLevel() {
        // Clears everything under Course. getCourseDir recreates the folder first, and the result
        // is true whether or not the deletions succeed.
        FileUtils.deleteAllInDir(StorageUtil.getCourseDir());
        return true;
    }

    public static void createParentDirs(String rootDir, String dir, int subLevel) {
        // Strips the root prefix, builds root plus the first subLevel segments, then recurses
        // until subLevel exceeds the segment count. For dir root/a/b, levels 0, 1 and 2 create
        // root, root/a and root/a/b, and level 3 stops. Each single-level mkdir works because its
        // parent was made one level earlier.
        String relativeDir = dir.replace(rootDir + File.separator, "");
        String[] paths = relativeDir.split(File.separator);
        if (subLevel <= paths.length) {
            String path = rootDir + File.separator;
            for (int i = 0; i < subLevel; i++) {
                path += paths[i] + File.separator;
            }
            File file = new File(path.substring(0, path.length() - 1));
            if (!file.exists()) {
                file.mkdir();
            }
            createParentDirs(rootDir, dir, subLevel + 1);
        }
    }

    /**
     * 逐级创建路径中的目录，返回最后一级是否新建
     */
    public static boolean createDirsForPath(String rootDir, String filePath) {
        boolean created = false;
        if (!StringUtils.isEmpty(filePath)) {
            // rootDir is prepended with no separator, so callers pass it with a trailing one. Each
            // prefix a, a/b, a/b/c is created in turn and only the last result is kept, so true
            // means the deepest directory was new.
            String[] dirs = filePath.split(File.separator);
            if (dirs != null && dirs.length > 0) {
                String tmp = "";
                for (int i = 0; i < dirs.length; i++) {
                    String dir = dirs[i];
                    if (i == 0) {
                        tmp = dir;
                    } else {
                        tmp = tmp + File.separator + dir;
                    }
                    String absPath = rootDir + tmp;
                    created = createDirIfAbsent(absPath);
                }
            }
        }
        return created;
    }

    /**
     * 在存储根目录下逐级创建目录
     */
    public static void ensureDirInStorage(String path) {
        // Starting at level 0 makes sure the root exists before each deeper segment.
        createParentDirs(getStorageRoot(), path, 0);
    }

    public static File getLogDir() {
        return getOrCreateDir(logDir);
    }

    public static String getBoutiqueDirPath() {
        return getOrCreateDir(boutiqueDir).getAbsolutePath();
    }

    public static String getCacheSizeText() {
        // Sums only the resource and Course trees. Both getters create their folders if absent, so
        // an empty cache reads "0B".
        long resourceSize = FileUtils.getLength(getResourceDir());
        long courseSize = FileUtils.getLength(getCourseDir());
        return formatFileSize(resourceSize + courseSize);
    }

    public static String getCacheDirPath() {
        return getOrCreateDir("cache").getAbsolutePath();
    }

    public static String getCommonCourseDirPath() {
        return getOrCreateDir(commonCourseDir).getAbsolutePath();
    }

    public static File getCourseDir() {
        return getOrCreateDir("Course");
    }

    public static int getDiskLevel() {
        return AppSettings.getDiskFileLevel();
    }

    /**
     * 存在就直接返回，否则先创建
     */
    public static File getOrCreateDir(String fullPath) {
        // Uses the same root resolution as getStorageRoot. A failed mkdirs is only logged and the
        // File is still returned, so callers cannot assume the folder exists.
        String tmpRootPath = PathUtils.getExternalAppFilesPath();
        String rootPath = isEmptyString(tmpRootPath) ? PathUtils.getInternalAppFilesPath() : tmpRootPath;
        fullPath = rootPath + File.separator + fullPath;
        File file = new File(fullPath);

        if (!file.exists()) {
            if (!file.mkdirs()) {
                DtLog.error(String.format("file: %s mkdirs error!", fullPath));
            }
        }

        return file;
    }

    public static String getParentPath(String path) {
        if (StringUtils.isEmpty(path)) {
            return path;
        }

        int index = path.lastIndexOf(File.separator);
        // No separator gives "", while null or empty input is returned as is; e.g. "a/b/c.txt"
        // gives "a/b".
        return index == -1 ? "" : path.substring(0, index);
    }

    public static long getFolderSize(File f) throws Exception {
        long size = 0;
        try {
            File[] files = f.listFiles();
            // listFiles returns null for a non-directory or unreadable folder. The resulting
            // exception is caught and the size summed so far is returned; subdirectories are
            // summed recursively.
            for (int i = 0; i < files.length; i++) {
                size += files[i].isDirectory() ? getFolderSize(files[i]) : files[i].length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static String getH5ResourceDirPath() {
        return getOrCreateDir(h5ResourceDir).getAbsolutePath();
    }

    public static String getNativeResDirPath() {
        return getOrCreateDir(nativeResDir).getAbsolutePath();
    }

    public static File getPictureDir() {
        return getOrCreateDir(pictureDir);
    }

    public static String getPlaybackDirPath() {
        return getOrCreateDir("Course" + playbackDir).getAbsolutePath();
    }

    /**
     * Null until setPlaybackTempPath has stored a value.
     */
    public static String getPlaybackTempPath() {
        return MmkvProvider.getMmkv().getString("key_playback_temp_path", null);
    }

    public static String getRecordCourseDirPath() {
        return getOrCreateDir(recordCourseDir).getAbsolutePath();
    }

    public static File getResourceDir() {
        return getOrCreateDir("resource");
    }

    /**
     * 外部存储空闲空间
     */
    public static long getExternalFreeBytes() {
        // Measures the volume holding Environment.getExternalStorageDirectory().
        return getExternalStatFs().getFreeBytes();
    }

    /**
     * @return 外部存储的 StatFs 信息
     */
    public static StatFs getExternalStatFs() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * 获取存储的根目录
     */
    public static String getStorageRoot() {
        String tmpRootPath = PathUtils.getExternalAppFilesPath();
        return isEmptyString(tmpRootPath) ? PathUtils.getInternalAppFilesPath() : tmpRootPath;
    }
}
