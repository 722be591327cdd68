package app.laya.util;

import com.blankj.utilcode.util.StringUtils;

import java.io.File;

public class FileUtils {
    /**
     * Returns the text before the last separator; no separator gives "", and a null or empty value
     * is returned unchanged.
     */
    public static String getParentPath(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return filePath;
        }

        int index = filePath.lastIndexOf(File.separator);
        if (index == -1) {
            return "";
        }

        return filePath.substring(0, index);
    }

    public static boolean ensureParentDir(String filePath) {
        String parentPath = getParentPath(filePath);

        // Without a parent component no directory can be made, so this reports failure.
        if (StringUtils.isEmpty(parentPath)) {
            return false;
        }

        File file = new File(parentPath);
        if (file.exists() && file.isDirectory()) {
            return true;
        }
        // mkdirs also creates missing ancestors; it is false if the directory could not be made.
        return file.mkdirs();
    }
}
