/*
 * Cleans up and then empties the zip directory before the chain continues. It deletes the old
 * archive whose name contains the current zip name, then uploads every remaining archive in zipDir
 * without waiting for any result. Finally it hands the same request and callback to nextTask and
 * returns that task's result.
 */
package app.log.upload.task;

import android.text.TextUtils;

import com.i61.module.log.impl.network.entity.UploadLogReq;

import app.log.callback.ResultCallback;
import app.log.network.LogService;
import app.log.zip.LogZipManager;
import app.log3.LogUtils;
import app.log3.PrefsStore;

import java.io.File;

/**
 * 该任务在日志上传时，检查压缩文件目录中是否有之前未上传的日志压缩文件：
 * 与本次压缩文件同名的旧文件将被删除，其余的压缩文件上传服务器
 */
public class CachedLogUploadTask extends UploadTask {

    public CachedLogUploadTask(String baseDir, String subDir, String zipDir) {
        super(baseDir, subDir, zipDir);
    }

    @Override
    public boolean execute(UploadLogReq uploadLogReq, ResultCallback callback) {
        // Only the first name that contains the zip name is removed; deleting it before
        // uploadCachedFiles lists the directory keeps that stale archive out of the uploads.
        String oldZip = LogZipManager.getInstance().findFileContaining(zipDir,
                LogUtils.zipFileName(baseDir, subDir));
        if (!TextUtils.isEmpty(oldZip)) {
            if (new File(oldZip).exists()) {
                LogZipManager.getInstance().deleteFile(oldZip);
            }
        }

        uploadCachedFiles(uploadLogReq);
        // nextTask must already be set through setNext, or this line throws a
        // NullPointerException.
        return nextTask.execute(uploadLogReq, callback);
    }

    public final void uploadCachedFiles(UploadLogReq uploadLogReq) {
        final File[] files = LogZipManager.getInstance().listLogFiles(zipDir);
        if (files == null || files.length <= 0) return;
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file == null || !file.exists()) continue;
            String ids = PrefsStore.getInstance().getString(file.getName());
            UploadLogReq copy = uploadLogReq.clone();
            String prefix = LogUtils.parseDatePrefix(file.getName());
            String suffix = LogUtils.parseDateSuffix(file.getName());
            // Archives whose names give an empty date prefix or suffix are skipped; the dates and
            // the stored ids go onto the copy, never onto the passed request.
            if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(suffix)) continue;
            copy.logDateStart = prefix;
            copy.logDateEnd = suffix;
            copy.notifyRecordIdArray = ids;
            // The callback is null, so the outcome of each cached upload is never reported back.
            LogService.getInstance().uploadLog(copy, file.getPath(), null);
        }
    }
}
