/*
 * Computes a file's MD5 as 32 lowercase hex digits and checks it against an expected value.
 * computeMd5 returns null for a missing path, a directory or any read error, and isMd5Match treats
 * that null as a mismatch.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileMd5Utils {
    public static String computeMd5(File file) {
        if (file.exists() && file.isFile()) {
            MessageDigest digest;
            FileInputStream in;
            byte[] buffer = new byte[10 * 2048];
            int len;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                // Reads at most 2048 bytes per call although the buffer holds more; only the first
                // len bytes are fed to the digest.
                while ((len = in.read(buffer, 0, 2048)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Sign 1 keeps the digest positive, and the hex is zero-padded to 32 chars.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            return String.format("%032x", bigInt);
        }
        return null;
    }

    public static boolean isMd5Match(String md5, File file) {
        String fileMd5 = computeMd5(file);
        // The comparison ignores case, so an uppercase expected hash still matches.
        return fileMd5 != null && fileMd5.equalsIgnoreCase(md5);
    }

}
