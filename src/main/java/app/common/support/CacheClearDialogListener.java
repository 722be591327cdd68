/*
 * Handles the buttons of the low-storage dialog shown by
 * ResourceDownloader.checkStorageAndDownload. It keeps every argument of the pending download so
 * that ClearCacheObserver can resume exactly the same request once clearing has finished. Cancel
 * only clears WaitingTorraVio's playing flag and starts no download. Confirm dismisses the dialog,
 * calls onClearing, and on the io scheduler deletes the contents of the course and cache
 * directories and empties the stored resource config maps. The result is then delivered on the
 * main thread to ClearCacheObserver.
 */
package app.common.support;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.fendadex.obberen.pad.bean.ResourceBean;
import com.fendadex.obberen.pad.bean.ResourceBeanDoKV;

import app.torravio.WaitingTorraVio;
import app.common.download.CourseType;
import download.callback.DownloadTask;
import app.course.enums.TrackingEvent;
import app.dialog.MessageDialogListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.blankj.utilcode.util.FileUtils;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
/**
 * Fields are public because ClearCacheObserver reads them to rebuild the download call.
 */
public class CacheClearDialogListener implements MessageDialogListener {
    public final ResourceDownloader.ClearCacheCallback callback;
    public final FragmentActivity activity;
    public final TrackingEvent trackingEvent;
    public final CourseType courseType;
    public final String courseId;
    public final String courseName;
    public final List resources;
    public final Runnable onSuccess;
    public final Runnable onFailure;
    /**
     * A null task makes ResourceDownloader build its own progress-dialog task when the download
     * resumes.
     */
    public final DownloadTask task;
    public final Integer resultCode;

    public CacheClearDialogListener(ResourceDownloader.ClearCacheCallback callback, FragmentActivity activity, TrackingEvent trackingEvent, CourseType courseType, String courseId, String courseName, List resources, Runnable onSuccess, Runnable onFailure, DownloadTask task, Integer resultCode) {
        this.callback = callback;
        this.activity = activity;
        this.trackingEvent = trackingEvent;
        this.courseType = courseType;
        this.courseId = courseId;
        this.courseName = courseName;
        this.resources = resources;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.task = task;
        this.resultCode = resultCode;
    }

    @Override
    public void onCancel(Dialog dialog) {
        // The dialog's cancel path never resumes the download; only the playing flag is reset.
        WaitingTorraVio instance = WaitingTorraVio.getInstance();
        instance.playing = false;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        if (callback != null) {
            callback.onClearing();
        }

        // Observable.just(true) emits one value, so the deletion block runs once on an io thread;
        // subscribe then hands that true to ClearCacheObserver.onNext on the main thread.
        Observable.just(true).doOnNext((aBoolean) -> {
            FileUtils.deleteAllInDir(StorageUtil.getCourseDir().getAbsolutePath());
            FileUtils.deleteAllInDir(StorageUtil.getCacheDirPath());
            ResourceBean resourceBean = ResourceBeanDoKV.newInstance().getResourceBean();
            // With no stored bean, only the directory contents are deleted.
            if (resourceBean != null) {
                resourceBean.getPublicRecordConfigMap().clear();
                resourceBean.getCourseRecordConfigMap().clear();
                resourceBean.getCourseRecordLibsConfigMap().clear();
                resourceBean.getCourseReplayConfigMap().clear();
                resourceBean.getPublicLiveConfigMap().clear();
                resourceBean.getCourseLiveConfigMap().clear();
                // The emptied maps are saved back so that the persisted record is cleared along
                // with the files.
                ResourceBeanDoKV.newInstance().setResourceBean(resourceBean);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ClearCacheObserver(this));
    }
}
