package app.laya.util;

import g.e.a.a.c0;

import java.io.File;

public class FileUtils {
    /**
     * Returns the text before the last separator; no separator gives "", and a value c0.e accepts
     * is returned unchanged.
     */
    public static String getParentPath(String filePath) {
        if (c0.e(filePath)) {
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
        if (c0.e(parentPath)) {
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
