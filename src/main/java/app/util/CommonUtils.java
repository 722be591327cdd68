/*
 * Collects static helpers for resource strings, the app version code, Base64 file encoding and
 * simple string checks. The resource, version and file helpers catch their expected failures and
 * return a fallback (an empty string, 0 or null) instead of throwing.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.Utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：公共工具类
 */
public final class CommonUtils {

    /**
     * An optional leading sign followed by zero or more digits, so "+12" and "-7" match. Because
     * the digit part may be empty, "" and a lone "-" also match.
     */
    public static Pattern NUMERIC_PATTERN = Pattern.compile("^[-\\+]?[\\d]*$");


    /**
     * 获取String
     */
    public static String getString4(@StringRes int resId, Object... formatArgs) {
        String msg = "";
        try {
            // Uses the application context from Utils, so callers need no context of their own; a
            // missing resId yields an empty string.
            msg = Utils.getApp().getString(resId, formatArgs);
        } catch (Resources.NotFoundException e) {
            return "";
        }
        return msg;
    }

    public static int getVersionCode(Context mContext) {
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = mContext.getApplicationContext().getPackageManager().
                    getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An unknown package name leaves versionCode at 0.
        return versionCode;
    }

    public static String fileToBase64(String paths) {
        String base64 = null;
        // A null or empty path returns null without touching the file system.
        if (TextUtils.isEmpty(paths)) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(paths);
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            // Any failure while opening or reading leaves base64 null, which is returned after the
            // stream is closed.
            base64 = Base64.encodeToString(bytes, Base64.NO_CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

    /**
     * Returns true if the string is null or 0-length.
     *
     * @param str the string to be examined
     * @return true if str is null or zero length
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 是否是纯阿拉伯数字
     *
     * @return 是数字返回true，其他false
     */
    public static boolean isNumeric(String str) {
        // str must not be null, because Pattern.matcher throws NullPointerException on null.
        Matcher isNum = NUMERIC_PATTERN.matcher(str);
        return isNum.matches();
    }

    public static String nullToEmpty(String str) {
        return str != null ? str : "";
    }
}
