/*
 * Compares dotted numeric version strings segment by segment and returns -1, 0 or 1.
 */
package app.util;

import android.text.TextUtils;

/**
 * <pre>
 *     desc :  java版本号对比
 * </pre>
 */
public class VersionComparator {
    /**
     * -1:version1版本比version2版本低
     * 0:version1版本比version2版本相等
     * 1:version1版本比version2版本高
     */
    public static int compareVersion(String version1, String version2) {
        // A null or empty version2 makes version1 count as newer, even when version1 is empty too;
        // version1 must not be null.
        if (TextUtils.isEmpty(version2)) {
            return 1;
        }
        if (version1.equals(version2)) {
            return 0;
        }
        String[] versionArray1 = version1.split("\\.");//注意此处为正则匹配，不能用"."；
        String[] versionArray2 = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArray1.length, versionArray2.length);//取最小长度值
        int diff = 0;
        // Stops at the first unequal segment and leaves its signed difference in diff; each
        // segment must parse as an int, or NumberFormatException is thrown.
        while (idx < minLength
                && (diff = Integer.parseInt(versionArray1[idx]) - Integer.parseInt(versionArray2[idx])) == 0//逐位比较数值
                ) {
            ++idx;
        }
        //如果已经分出大小，则直接返回，如果未分出大小，则再比较位数，有子版本的为大；
        if (diff == 0) {
            for (int i = idx; i < versionArray1.length; i++) {
                if (Integer.parseInt(versionArray1[i]) > 0) {
                    return 1;
                }
            }

            for (int i = idx; i < versionArray2.length; i++) {
                if (Integer.parseInt(versionArray2[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            // The comparison is numeric, not textual: "1.10" vs "1.9" yields 10 - 9, so 1.
            return diff > 0 ? 1 : -1;
        }
    }
}
