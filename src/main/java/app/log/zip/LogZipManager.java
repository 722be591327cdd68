/*
 * Lazily created shared instance that inspects, lists and deletes files in a zip directory and
 * zips file lists on a background thread. zipAsync starts a new thread for each call and writes
 * the archive at zipDir plus the separator plus zipName. It then posts the outcome to the
 * main-thread Handler, so callbacks run on the main thread.
 */
package app.log.zip;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.log.callback.ResultCallback;

import java.io.File;
import java.util.Queue;

/**
 * 处理日志打包操作
 */
public class LogZipManager  {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public volatile static LogZipManager instance;

    public Handler mainHandler;

    /**
     * Holds only the most recently started zip thread; each zipAsync call replaces it.
     */
    public Thread zipThread;

    public LogZipManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static LogZipManager getInstance() {
        if (instance == null) {
            synchronized (LogZipManager.class) {
                if (instance == null) {
                    instance = new LogZipManager();
                }
            }
        }
        return instance;
    }

    public boolean deleteFile(String zipPath) {
        if (TextUtils.isEmpty(zipPath)) return false;
        File file = new File(zipPath);
        // Returns false when the path is empty, the file is absent or deletion fails.
        if (file.exists()) return file.delete();
        else return false;
    }

    public String findFileContaining(String zipDir, String fileName) {
        // Matching is by substring and stops at the first hit; File.listFiles gives no guaranteed
        // order, so when several names match, which one is returned is not fixed.
        if (!hasFiles(zipDir) || TextUtils.isEmpty(fileName)) return null;

        final File[] files = new File(zipDir).listFiles();
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            String zipFileName = f.getName();
            if (!TextUtils.isEmpty(zipFileName)) {
                if (zipFileName.contains(fileName)) {
                    return f.getPath();
                }
            }
        }

        return null;
    }

    public File[] listLogFiles(String dir) {
        if (!hasFiles(dir)) {
            return null;
        }
        return new File(dir).listFiles();
    }

    /**
     * False for an empty path, a missing path, a path that cannot be listed as a directory, or an
     * empty directory.
     */
    public final boolean hasFiles(String path) {
        if (TextUtils.isEmpty(path)) return false;

        File f = new File(path);
        if (!f.exists()) return false;
        File[] files = f.listFiles();
        if (files == null) return false;
        return files.length > 0;
    }

    /**
     *
     * @param files             需要压缩的文件列表
     * @param zipDir            压缩文件所在的目录
     * @param zipName           压缩后的文件名称
     * @param callback          压缩成功或失败后的回调
     */
    public void zipAsync(final Queue<String> files, final String zipDir, final String zipName,
                         @Nullable final ResultCallback callback) {
        zipThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final String zipPath = zipDir + File.separator + zipName;
                final boolean isZip = ZipUtils.zip(files, zipPath);
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isZip) {
                            if (callback != null) {
                                // Failure is reported only as code 10004 with a fixed message; the
                                // cause inside ZipUtils.zip is not passed on.
                                callback.onFailed(10004, "zip failed");
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess(zipPath);
                            }
                        }
                    }
                });
            }
        });
        zipThread.start();
    }

    private Handler getHandler() {
        return mainHandler;
    }
}
