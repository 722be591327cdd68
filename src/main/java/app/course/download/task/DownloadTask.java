/*
 * Abstract base for a course download task that collects DownloadAction items and leaves
 * downloading, unzip setup and error handling to subclasses through runDownload, startUnzip and
 * onTaskError. addItem or addItems fill items before start, which checks cancellation and an empty
 * list and records totalSize before handing over to runDownload.
 */
package app.course.download.task;

import com.google.gson.Gson;

import app.common.download.CourseType;
import app.common.download.DownloadAction;
import app.common.download.DownloadStep;
import download.callback.ReportListener;
import download.callback.TaskResultListener;
import app.util.FileMd5Utils;
import app.log2.DtLog;

import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class DownloadTask {
    public download.callback.DownloadTask listener;
    public TaskResultListener handler;
    public ReportListener mode;

    public CourseType type = CourseType.COURSES;
    public String rootPath;
    public String courseId = "";

    public int retries = 0;
    public long startTime = 0;
    public long totalSize =0;

    public int progress = 0;

    public List<DownloadAction> items = new ArrayList<>();

    public ZipExtractor worker;

    public DownloadAction currentItem;

    public boolean cancelled;



    /**
     * Compares the expected MD5 with the file's computed one, ignoring case; on mismatch it logs
     * both and reports ZIP_MD5 through onTaskError with both sums and the file length, then
     * returns false.
     */
    public boolean verifyMd5(DownloadAction action, File file) {
        String resGetMd5 = FileMd5Utils.computeMd5(file);
        boolean same = action.getMd5().equalsIgnoreCase(resGetMd5);
        if (!same) {
            String msg = "okdown action.md5:" + action.getMd5() + " != " + resGetMd5;
            DtLog.debugMessage(msg);

            Exception ex = new Exception("RMD5:" + action.getMd5() + "-LMD5:" + resGetMd5+" fileSize:"+file.length());
            onTaskError(DownloadStep.ZIP_MD5, action, ex);
        }
        return same;
    }


    public DownloadTask(CourseType type, String rootPath, String courseId,download.callback.DownloadTask listener,TaskResultListener handler,ReportListener mode) {
        this.type = type;
        this.rootPath = rootPath;
        this.courseId = courseId;
        this.listener = listener;
        this.handler = handler;
        this.mode = mode;
    }


    public void addItem(DownloadAction item) {
        if (item != null && !StringUtils.isEmpty(item.url)) {
            items.add(item);
            // startUnzip is called for each zip item while worker is still null, so it runs only
            // once if the subclass sets worker there.
            if (worker == null && item.isUseZip()) {
                startUnzip();
            }
        } else {
            // Rejected items are logged as JSON, or as an empty string when null.
            String info = item == null ? "" : new Gson().toJson(item);
            DtLog.warn("无法添加任务:" + info);
        }
    }
    public void addItems(List<DownloadAction> actions) {
        for (DownloadAction item : actions) {
            addItem(item);
        }
    }

    public abstract void startUnzip();


    public abstract void onTaskError(DownloadStep step, DownloadAction action, Throwable e);

    public abstract void runDownload();

    public void start(Long totalSize) {
        if (this.cancelled) {
            return;
        }

        // An empty list is reported as an INIT error with a null action, and runDownload is not
        // called.
        if (items.size() == 0) {
            String msg = "没有下载配置资源";
            DtLog.error(msg);
            Exception ex = new Exception(msg);
            onTaskError(DownloadStep.INIT, null,ex);

            return;
        }
        this.totalSize = totalSize;
        runDownload();
    }
}
