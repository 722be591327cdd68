/*
 * Links collectTasks to the actual download. It carries the batch's owner, key, configs and caller
 * callback. If nothing needs downloading, it reports onBatchDone(false). Otherwise it records the
 * list in the owner's downloadingMap, reports onBatchDone(true) and starts sizing and downloading
 * with a ForwardingCallback that wraps this object.
 */
package app.course.download;

import app.common.download.CourseType;
import app.common.download.DownloadAction;
import download.callback.DownloadTask;

import java.util.List;

/**
 * 批次回调
 */
public class ResourceBatchCallback implements ResourceDownloader.OnResourcesReady {
    public final ResourceDownloader owner;
    public final String key;
    public final DownloadTask callback;
    public final CourseType courseType;
    /**
     * Raw list as passed to downloadResourceConfigs, kept so ForwardingCallback can resubmit the
     * identical batch.
     */
    public final List configs;

    public ResourceBatchCallback(ResourceDownloader owner, String key, DownloadTask downloadTask, CourseType type, List resourceConfigBeanSource) {
        this.owner = owner;
        this.key = key;
        this.callback = downloadTask;
        this.courseType = type;
        this.configs = resourceConfigBeanSource;
    }
    @Override
    public void onNoResources() {
        if (callback != null) {
            callback.onBatchDone(courseType,false, null);
        }
    }

    @Override
    public void onResourcesLoaded(List<DownloadAction> downloadTasks) {
        owner.downloadingMap.put(key, downloadTasks);
        if(callback != null) {
            callback.onBatchDone(courseType,true, downloadTasks);
        }
        owner.startDownloadWithSize(courseType, key, downloadTasks, new ForwardingCallback(this));
    }

}
