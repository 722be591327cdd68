/*
 * Returns the parent directory of a file path, cut to the part after "/video/class/" when that
 * marker occurs past the start; e.g. "/sd/video/class/c1/v2/a.mp4" gives "/c1/v2".
 */
package app.course.download;

import com.blankj.utilcode.util.StringUtils;

import java.io.File;

public class CoursePathUtils {

    // 获取视频文件父级目录
    public static String parentDirectory(String oldFilePath) {
        String relativePath = oldFilePath;
        if (!StringUtils.isEmpty(oldFilePath) && oldFilePath.indexOf("/video/class/") > 0) {
            relativePath = oldFilePath.substring(oldFilePath.indexOf("/video/class/") + 13);
        }
        return File.separator + relativePath.substring(0, relativePath.lastIndexOf(File.separator));
    }
}
