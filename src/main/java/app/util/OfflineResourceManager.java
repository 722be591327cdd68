/*
 * Keeps the offline web-resource settings in preferences: whether offline mode is on, and the
 * directory holding the unpacked pages. The shared instance holds no state of its own, so every
 * getter reads the preference afresh. clearCache deletes the h5-cache folder under the external
 * cache directory and blanks the stored path.
 */
package app.util;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.util.Objects;

/**
 * <pre>
 *     desc :   离线资源管理类
 * </pre>
 */
public class OfflineResourceManager {
    public static OfflineResourceManager instance;

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * from both creating one.
     */
    public static OfflineResourceManager getInstance() {
        if (instance == null) {
            synchronized (OfflineResourceManager.class) {
                if (instance == null) {
                    instance = new OfflineResourceManager();
                }
            }
        }
        return instance;
    }

    public void setOfflineEnabled(boolean offlineEnabled) {
        PreferenceUtils.putBoolean(Utils.getApp(), "use_offline_resource", offlineEnabled);
    }

    public boolean isOfflineEnabled() {
        // Defaults to false when the preference has never been set.
        return PreferenceUtils.getBoolean(Utils.getApp(), "use_offline_resource", false);
    }

    public boolean isOfflineResourceReady() {
        // Ready means an index.html exists directly inside the stored resource path.
        String resourceDir = getInstance().getResourcePath() + "/index.html";
        return new File(resourceDir).exists();
    }

    public void setResourcePath(String resourcePath) {
        PreferenceUtils.putString(Utils.getApp(), "h5_resource_path", resourcePath);
    }

    public String getResourcePath() {
        return PreferenceUtils.getString(Utils.getApp(), "h5_resource_path", "");
    }

    /**
     * 清理缓存的HTML资源
     */
    public void clearCache(Context context) {
        File file = new File(getCacheDirPath(Utils.getApp()));
        deleteRecursive(file);
        // Blanks the stored path so later checks no longer use the old location.
        setResourcePath("");
    }

    public void deleteRecursive(File file) {
        try {
            // Deletes depth-first: plain files directly, subdirectories by recursion, then the
            // emptied folder itself. Any exception stops the walk and is only printed, which can
            // leave part of the tree in place.
            if (file != null && file.exists()) {
                if (file.listFiles() != null) {  //如果存在
                    for (File childFile : Objects.requireNonNull(file.listFiles())) {  //文件下有文件
                        if (childFile.isFile())
                            childFile.delete();
                        else if (childFile.isDirectory())
                            deleteRecursive(childFile);
                    }
                }
                //子文件夹已删掉
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCacheDirPath(Context context) {
        // Uses the application's external cache directory rather than the passed context.
        return new File(Utils.getApp().getExternalCacheDir(), "h5-cache").getAbsolutePath();

    }
}
