/*
 * Relays each overridden download event from a running batch to the caller's callback, which is
 * held by the owning ResourceBatchCallback, and skips the event when that callback is null. A task
 * error is reported to CrashReporter first. An IOException whose message contains "Structure needs
 * cleaning" (the filesystem-corruption error text) gets special handling while the storage disk
 * level is below 2: a toast is shown and the whole batch is requested again through the owner. In
 * that case the caller never sees the error.
 */
package app.course.download;

import android.text.TextUtils;
import android.widget.Toast;

import app.common.download.CourseType;
import app.common.download.DownloadAction;
import app.common.download.DownloadStep;
import download.callback.DownloadTask;
import app.common.support.StorageUtil;

import app.crash2.CrashReporter;

import java.io.IOException;
import java.util.List;

import com.blankj.utilcode.util.Utils;
/**
 * 回调转发
 */
public class ForwardingCallback extends DownloadTask {
    /**
     * Supplies the caller callback, and also the owner, key and configs needed to resubmit the
     * same batch on a retry.
     */
    public final ResourceBatchCallback batch;

    public ForwardingCallback(ResourceBatchCallback batch) {
        this.batch = batch;
    }

    @Override
    public void onBatchDone(CourseType courseType, Boolean result, List<DownloadAction> task) {
        if (batch.callback != null) {
            batch.callback.onBatchDone(courseType, result, task);
        }
    }

    @Override
    public void onTick(long processAtten) {
        if (batch.callback != null) {
            batch.callback.onTick(processAtten);
        }
    }

    @Override
    public void onTaskError(CourseType courseType, DownloadStep downloadStep, Throwable err) {
        CrashReporter.reportException(err);
        if (err instanceof IOException
                && !TextUtils.isEmpty(err.getMessage())
                && err.getMessage().contains("Structure needs cleaning")) {
            int diskLevel = StorageUtil.getDiskLevel();
            // Only disk levels 0 and 1 retry. At level 2 or above, the error falls through to the
            // caller below. increaseCleanLevel receives the current level before the batch is
            // resubmitted.
            if (diskLevel < 2) {
                Toast.makeText(Utils.getApp(), "文件解压遇到一个问题，正在重试", Toast.LENGTH_SHORT).show();
                StorageUtil.increaseCleanLevel(diskLevel);
                //重新创建下载任务
                batch.owner.downloadResourceConfigs(courseType, batch.key, batch.configs, batch.callback);
                // Returning here keeps onTaskError from reaching the caller for the attempt that
                // is being retried.
                return;
            }
        }

        if (batch.callback != null) {
            batch.callback.onTaskError(courseType, downloadStep, err);
        }
    }

    @Override
    public void onStatus(CourseType courseType, String task, int status) {
        if (batch.callback != null) {
            batch.callback.onStatus(courseType, task, status);
        }
    }

    @Override
    public void onItemDone(DownloadAction taskUt, long downloadWeight, long zipCouseTime, long rate, String type) {
        if (batch.callback != null) {
            batch.callback.onItemDone(taskUt, downloadWeight, zipCouseTime, rate, type);
        }
    }

    @Override
    public void onTaskFinished(CourseType courseType) {
        if (batch.callback != null) {
            batch.callback.onTaskFinished(courseType);
        }
    }
}
