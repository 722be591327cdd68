/*
 * Clears WebView state: cookies, the WebView cache, the app_webview folder in the app data
 * directory, and the caches held by QbSdk. clearCacheFolder walks a directory tree, deletes
 * entries last modified before a cutoff, and returns how many deletions succeeded.
 */
package app.util;

import android.content.Context;
import android.os.Build;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import app.log2.DtLog;

import java.io.File;
import java.util.Objects;

public class WebCacheUtils {

    /**
     * 清理 WebView 缓存
     */
    public static void clearWebViewCache(Context context) {
        try {
            // From LOLLIPOP on, removeAllCookies clears asynchronously with no callback; older
            // releases need CookieSyncManager to write the removal to storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().removeAllCookies(null);
            } else {
                CookieSyncManager.createInstance(context);
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }

            // A temporary WebView is created because clearCache is an instance method; passing
            // true also removes disk files.
            WebView webView = new WebView(context);
            webView.clearCache(true);

            //删除H5 webView的缓存页面
            File file = new File(context.getCacheDir().getParent() + "/app_webview");
            // The data directory is the parent of getCacheDir; using the current time as the
            // cutoff removes every entry last modified before now.
            clearCacheFolder(file, System.currentTimeMillis());

            QbSdk.clearAllWebViewCache(context, true);
        } catch (Exception e) {
            // Any failure skips the remaining steps and is only logged.
            DtLog.debugTagged("WebViewUtils", " clearCache exception " + e.getMessage());
        }
    }

    /**
     * 删除指定时间之前修改的缓存文件，返回删除数量
     */
    public static int clearCacheFolder(File dir, long numDays) {
        // numDays is compared with lastModified, so it acts as a millisecond timestamp cutoff.
        int delNum = 0;
        try {
            if (dir != null && dir.isDirectory()) {
                // If listFiles returns null, requireNonNull throws and the catch returns the count
                // reached so far.
                for (File child : Objects.requireNonNull(dir.listFiles())) {
                    // Children are cleared first so the directory can then be deleted once empty;
                    // File.delete fails on a non-empty directory, and that attempt is not counted.
                    if (child.isDirectory()) {
                        delNum += clearCacheFolder(child, numDays);
                    }
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            delNum++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            DtLog.debugTagged("WebViewUtils", " clearCacheFolder Exception " + e.getMessage());
        }
        return delNum;
    }
}
