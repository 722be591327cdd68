/*
 * Front end for downloading a course's resource configs, with a low-storage prompt, a progress
 * dialog and error reporting. The entry points lead to downloadResourceList: startResourceDownload
 * calls downloadWithoutProgress, which calls checkStorageAndDownload, and that either downloads at
 * once or shows the clear-cache dialog. After the cache is cleared, CacheClearDialogListener and
 * ClearCacheObserver come back through downloadResources. downloadResourceList gives the list to
 * the ResourceDownloader singleton in the app.course.download package, together with either the
 * caller's DownloadTask or an inline task that runs a DownloadDialog and onSuccess. Download
 * errors other than a cancellation show an error dialog whose code depends on the failing step.
 */
package app.common.support;

import android.os.StatFs;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.bean.ResourceConfigBean;

import app.log2.DtLog;
import app.torravio.WaitingTorraVio;
import app.common.download.CourseType;
import app.common.download.DownloadAction;
import app.common.download.DownloadStep;
import download.callback.DownloadTask;
import app.course.enums.TrackingEvent;
import app.dialog.DownloadDialog;
import app.dialog.ModuleMessageDialog;
import com.blankj.utilcode.util.StringUtils;

import java.util.List;

import com.blankj.utilcode.util.ActivityUtils;
public class ResourceDownloader {

    /**
     * onClearing fires on the main thread before files are deleted; onCleared fires on the main
     * thread after deletion and before the download resumes.
     */
    public interface ClearCacheCallback {
        void onClearing();

        void onCleared();
    }

    /**
     * Has no methods; an empty anonymous instance is passed to ErrorDialogHelper.
     */
    public interface ResultCallback {
    }

    /**
     * Goes straight to downloadResourceList with no storage check; the post-clear path in
     * ClearCacheObserver relies on this.
     */
    public static void downloadResources(
            @NonNull FragmentActivity activity,
            @NonNull TrackingEvent event,
            @NonNull CourseType type,
            @NonNull String courseId,
            @Nullable String courseName,
            @NonNull List resources,
            @Nullable Runnable onSuccess,
            @Nullable Runnable onFailed,
            @Nullable ClearCacheCallback callback,
            @Nullable DownloadTask task,
            @Nullable Integer status) {

        downloadResourceList(activity, event, type, courseId, courseName, resources, onSuccess, onFailed, callback, task, status);
    }

    public static void startResourceDownload(
            @NonNull FragmentActivity activity,
            @NonNull TrackingEvent event,
            @NonNull CourseType type,
            @NonNull String courseId,
            @Nullable String courseName,
            @NonNull List<ResourceConfigBean> resources,
            @Nullable Runnable onSuccess,
            @Nullable ClearCacheCallback callback) {

        // Passes null for onFailed and for status; downloadWithoutProgress then passes a null
        // task, so the inline progress-dialog task is used.
        downloadWithoutProgress(activity, event, type, courseId, courseName, resources, onSuccess, null, callback, null);
    }

    public static void checkStorageAndDownload(
            @NonNull FragmentActivity activity,
            @NonNull TrackingEvent event,
            @NonNull CourseType type,
            @NonNull String courseId,
            @Nullable String courseName,
            @NonNull List<ResourceConfigBean> resources,
            @Nullable Runnable onSuccess,
            @Nullable Runnable onFailed,
            @Nullable ClearCacheCallback callback,
            @Nullable DownloadTask task,
            @Nullable Integer status) {

        StatFs externalStatFs = StorageUtil.getExternalStatFs();
        StatFs rootStatFs = StorageUtil.getRootStatFs();

        long freeBytes = externalStatFs.getFreeBytes();
        long freeBytes1 = rootStatFs.getFreeBytes();

        // Free space on the external and root filesystems is added together and compared with 500
        // MiB (524,288,000 bytes); for example, 300 MiB plus 150 MiB is below the limit, so the
        // dialog is shown.
        long remainSize = freeBytes + freeBytes1;

        if (remainSize < 500 * 1024 * 1024L) {
            // The dialog has three exits: the close icon downloads without clearing, confirm
            // clears and then downloads through CacheClearDialogListener, and cancel only resets
            // the playing flag.
            new ModuleMessageDialog(activity)
                    .setTitle("提醒")
                    .setMessage("检测到当前您的储存空间较小，可能影响到您的课程体验，建议及时清除缓存～")
                    .setCloseable(true)
                    .setCancelText("分项清除")
                    .setConfirmText("一键清除").setOnClickListener(R.id.iv_dialog_ui_close, (dialog1, view) -> {
                dialog1.dismiss();
                downloadResourceList(activity, event, type, courseId, courseName, resources, onSuccess, onFailed, callback, task, status);
            })
                    .setListener(new CacheClearDialogListener(callback, activity, event, type, courseId, courseName, resources, onSuccess, onFailed, task, status))
                    .show();
        } else {
            downloadResourceList(activity, event, type, courseId, courseName, resources, onSuccess, onFailed, callback, task, status);
        }
    }

    public static void downloadWithoutProgress(
            @NonNull FragmentActivity activity,
            @NonNull TrackingEvent event,
            @NonNull CourseType type,
            @NonNull String courseId,
            @Nullable String courseName,
            @NonNull List<ResourceConfigBean> resources,
            @Nullable Runnable onSuccess,
            @Nullable Runnable onFailed,
            @Nullable ClearCacheCallback callback,
            @Nullable Integer status) {

        // The null task always selects the inline task in downloadResourceList.
        checkStorageAndDownload(activity, event, type, courseId, courseName, resources, onSuccess, onFailed, callback, null, status);
    }

    public static void downloadResourceList(
            @NonNull FragmentActivity activity,
            @NonNull TrackingEvent event,
            @NonNull CourseType type,
            @NonNull String courseId,
            @Nullable String courseName,
            @NonNull List<ResourceConfigBean> resources,
            @Nullable Runnable onSuccess,
            @Nullable Runnable onFailed,
            final ClearCacheCallback callback,
            @Nullable DownloadTask task,
            @Nullable Integer status) {

        // The count and each resource are logged at error level before the download starts.
        DtLog.error("本次要下载的资源： " + resources.size() + "个");
        for (ResourceConfigBean resource : resources) {
            DtLog.error("本次要下载的资源： " + resource.toString());
        }

        // When the caller supplies a task, it receives every event, and none of the dialog or
        // onSuccess handling below runs.
        if (task != null) {
            // null2Length0 turns a null courseId into an empty string.
            app.course.download.ResourceDownloader.getInstance().downloadResourceConfigs(type, StringUtils.null2Length0(courseId), resources, task);
            return;
        }

        app.course.download.ResourceDownloader.getInstance().downloadResourceConfigs(type, StringUtils.null2Length0(courseId), resources, new DownloadTask() {
            // progressDialog keeps the configured DownloadDialog for progress updates; dialog
            // keeps what show returned and is used for dismissing.
            public DownloadDialog progressDialog;
            public BaseDialog dialog;
            public long tick = 0;

            @Override
            public void onItemDone(DownloadAction action, long tick, long total, long surplusSize, String message) {

            }

            @Override
            public void onBatchDone(CourseType type, Boolean allResReady, List<DownloadAction> failedActions) {
                // Any dialog from an earlier batch is dismissed before this batch is handled.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // When allResReady is true, the progress dialog is shown and onSuccess waits for
                // onTaskFinished; when it is false, onSuccess runs immediately.
                if (allResReady) {
                    TrackingEvent liveCourse = TrackingEvent.live_course;
                    // The dialog is attached to whatever activity is on top at that moment, not to
                    // the activity argument, and its title and message depend on whether
                    // courseName is empty.
                    dialog = (progressDialog = new DownloadDialog((FragmentActivity) ActivityUtils.getTopActivity())
                            .setTitleRes(TextUtils.isEmpty(courseName) ? R.string.download_course_title : R.string.download_updating_res)
                            .setMessage(TextUtils.isEmpty(courseName) ? StringUtils.getString(R.string.download_course_notice)
                                    : StringUtils.getString(R.string.download_down_progress, courseName))).show();
                } else {
                    DtLog.infoDefault("已有资源,直接进入>>");
                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                }
            }

            @Override
            public void onTick(long tick) {
                this.tick = tick;
            }

            @Override
            public void onStatus(CourseType type, String message, int progress) {
                // 30f/45*100 is about 66.67, so with an int progress the message switches at 67
                // and above; progressDialog is only set in onBatchDone, so status events are
                // expected after a batch that showed the dialog.
                if (!TextUtils.isEmpty(courseName) && progress >= 30f / 45 * 100) {
                    progressDialog.setMessage(StringUtils.getString(R.string.download_ing_progress, courseName));
                }
                progressDialog.getListener().onProgress(progress);
            }

            @Override
            public void onTaskError(CourseType type, DownloadStep step, Throwable error) {
                // The error dialog is shown only when a progress dialog was opened; the playing
                // flag is reset in every case.
                if (dialog != null) {
                    dialog.dismiss();
                    onDownloadError(error, type, step, activity, event, courseId, courseName, resources, onSuccess, callback, status);
                }

                WaitingTorraVio instance = WaitingTorraVio.getInstance();
                instance.playing = false;
            }

            @Override
            public void onTaskFinished(CourseType type) {
                // onSuccess runs even when no dialog was shown.
                if (dialog != null) {
                    dialog.dismiss();
                }
                DtLog.infoDefault("下载资源完成>>");
                if (onSuccess != null) {
                    onSuccess.run();
                }
            }
        });
    }

    public static void onDownloadError(
            @NonNull Throwable throwable,
            @NonNull CourseType type,
            @NonNull DownloadStep step,
            @NonNull FragmentActivity activity,
            @NonNull TrackingEvent event,
            @NonNull String courseId,
            @Nullable String courseName,
            @NonNull List resources,
            @Nullable Runnable onSuccess,
            @Nullable ClearCacheCallback callback,
            @Nullable Integer status) {

        // Passes every argument through unchanged; only throwable and step affect what the user
        // sees.
        showDownloadError(throwable, type, step, activity, event, courseId, courseName, resources, onSuccess, callback, status);
    }

    public static void showDownloadError(
            @NonNull Throwable throwable,
            @NonNull CourseType type,
            @NonNull DownloadStep step,
            @NonNull FragmentActivity activity,
            @NonNull TrackingEvent event,
            @NonNull String courseId,
            @Nullable String courseName,
            @NonNull List<ResourceConfigBean> resources,
            @Nullable Runnable onSuccess,
            @Nullable ClearCacheCallback callback,
            @Nullable Integer status) {

        String msg = throwable.getMessage();
        // A throwable whose message is exactly the cancellation text produces no error dialog.
        if (!"取消下载".equals(msg)) {
            ErrorDialogHelper.showDownloadError("课件下载失败", getErrorCode(step), true, new ResultCallback() {
            });
        }
    }

    public static int getErrorCode(DownloadStep step) {
        // ZIP maps to 10007, ZIP_MD5 to 10006, and every other step, including null, to 10005.
        return step == DownloadStep.ZIP ? 10007 : step == DownloadStep.ZIP_MD5 ? 10006 : 10005;
    }
}
