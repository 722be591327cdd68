/*
 * Zips a collection of file paths into one archive and reports success as a boolean.
 */
package app.log.zip;

import java.io.IOException;
import java.util.Collection;

/**
 * 把日志文件打成一个 zip 包
 */
public class ZipUtils {

    public static boolean zip(Collection<String> files, String zipPath) {
        try {
            // Creates the archive's parent directories first, so zipPath must name a file inside a
            // directory; an IOException gives false.
            new java.io.File(zipPath).getParentFile().mkdirs();
            return com.blankj.utilcode.util.ZipUtils.zipFiles(files, zipPath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
