/*
 * Gathers log files, zips them into zipDir under the name built from baseDir and subDir, and
 * uploads the archive. Candidate paths come from primaryDir, then secondaryDir, then extraPaths.
 * Files found in directories are kept only when their modification time falls in the requested day
 * range and their name lacks ".mmap". Zipping runs on another thread, and the caller's callback
 * fires only after both the zip and the upload finish.
 */
package app.log.upload.task;

import android.text.TextUtils;

import com.i61.module.log.impl.network.BaseResp;
import com.i61.module.log.impl.network.entity.UploadLogReq;

import app.log2.DtLogger;
import app.log.callback.ResultCallback;
import app.log.manager.LogManager;
import app.log.network.LogService;
import app.log.zip.LogZipManager;
import app.log3.LogUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 当前任务将当前指定目录下的日志压缩成一个压缩文件，并上传日志
 */
public class LogFileUploadTask extends UploadTask {

    /**
     * Scanned with date filtering; an empty or missing directory contributes nothing, because
     * addDirFiles ignores the null it gets back.
     */
    public String primaryDir;
    public String secondaryDir;
    /**
     * Mixed list of files and directories; plain files are added without any date check, while
     * directories go through the same filter as primaryDir.
     */
    public List<String> extraPaths;

    public LogFileUploadTask(String baseDir, String subDir,
                             String zipDir, String primaryDir, String secondaryDir, List<String> extraPaths) {
        super(baseDir, subDir, zipDir);
        this.primaryDir = primaryDir;
        this.secondaryDir = secondaryDir;
        this.extraPaths = extraPaths;
    }

    @Override
    public boolean execute(final UploadLogReq uploadLogReq, final ResultCallback callback) {
        // If nothing is collected, nothing is zipped: the notify records are updated, no callback
        // fires and false is returned.
        LinkedList<String> filePaths = collectFiles(baseDir, subDir);
        if (filePaths == null || filePaths.isEmpty()) {
            DtLogger.info(LogManager.TAG, "日志回捞无日志");
            LogService.getInstance().updateNotifyStatus(uploadLogReq.notifyRecordIdIntArray);
            return false;
        }

        /**
         * 压缩指定目录下的日志文件，并上传日志
         */
        LogZipManager.getInstance().zipAsync(filePaths,
                zipDir, LogUtils.zipFileName(baseDir, subDir), new ResultCallback<String>() {
            @Override
            public void onSuccess(String zipPath) {
                LogService.getInstance().uploadLog(uploadLogReq, zipPath, new ResultCallback<BaseResp<String>>() {
                    @Override
                    public void onSuccess(BaseResp<String> stringBaseResp) {
                        if (callback != null) {
                            // The upload response body is not passed on; the caller receives null
                            // on success.
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String reason) {
                        if (callback != null) {
                            callback.onFailed(errorCode, reason);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String reason) {
                if (callback != null) {
                    callback.onFailed(errorCode, reason);
                }
            }
        });
        // true only means zipping was started; success or failure arrives later through callback.
        return true;
    }

    public final void collectExtraPaths(LinkedList<String> paths, String startDate, String endDate) {
        if (extraPaths == null || extraPaths.isEmpty()) return;
        for (int i = 0; i < extraPaths.size(); i++) {
            File file = new File(extraPaths.get(i));
            // Missing entries are skipped silently, and nothing checks for paths the directory
            // scans already added, so duplicates stay in the list.
            if (!file.exists()) continue;

            if (file.isDirectory()) {
                addDirFiles(paths, file.getPath(), startDate, endDate);
            } else {
                paths.add(file.getPath());
            }
        }
    }

    public final void addDirFiles(LinkedList<String> paths, String dir, String startDate, String endDate) {
        final LinkedList<String> dirPaths = listDirLogs(dir, startDate, endDate);
        if (dirPaths != null && !dirPaths.isEmpty()) {
            paths.addAll(dirPaths);
        }
    }

    /**
     * The list is never null, though it may be empty, and it keeps the order in which the paths
     * were collected.
     */
    public final LinkedList<String> collectFiles(String startDate,   String endDate) {
        LinkedList<String> paths = new LinkedList<>();
        addDirFiles(paths, primaryDir,  startDate, endDate);
        addDirFiles(paths, secondaryDir, startDate, endDate);
        collectExtraPaths(paths, startDate, endDate);
        return paths;
    }

    public final LinkedList<String> listDirLogs(String dir, String startDate, String endDate) {
        // null covers an empty path, a missing or non-directory path, or a directory with no
        // entries.
        if (TextUtils.isEmpty(dir)) return null;
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()
                || dirFile.listFiles() == null || dirFile.listFiles().length <= 0) {
            return null;
        }
        LinkedList<String> result = new LinkedList<>();
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            // Subdirectories are neither added nor descended into.
            if (f == null || f.isDirectory()) continue;
            long lastModified = f.lastModified();
            long start = LogUtils.parseDateMillis(startDate);
            // 结束日期取当天的最后一毫秒
            long end = LogUtils.parseDateMillis(endDate) + 86400000L - 1L;
            // When start is not positive, every file in the directory is skipped.
            if (start <= 0 || end <= 0) continue;
            if (lastModified < start) continue;
            if (lastModified > end) continue;
            if (isIgnored(f)) continue;
            result.add(f.getPath());
        }
        return result;
    }

    public final boolean isIgnored(File f) {
        if (f == null || !f.exists()) return true;
        final String name = f.getName();
        if (TextUtils.isEmpty(name)) return true;
        // This is a substring match, so any name containing .mmap is excluded, not only a name
        // ending with it.
        return name.contains(".mmap");
    }

}
