/*
 * Receives the finished cache wipe on the main thread, reports onCleared to the callback, and
 * resumes the pending download with the arguments held by the dialog listener. downloadResources
 * skips the storage check, so the low-space dialog is not shown again after clearing.
 */
package app.common.support;

import app.torravio.WaitingTorraVio;
import data.observer.NetworkObserver;

public class ClearCacheObserver extends NetworkObserver<Boolean> {
    public final CacheClearDialogListener listener;

    public ClearCacheObserver(CacheClearDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(Boolean success) {
        if (listener.callback != null) {
            listener.callback.onCleared();
        }

        ResourceDownloader.downloadResources(
                listener.activity,
                listener.trackingEvent,
                listener.courseType,
                listener.courseId,
                listener.courseName,
                listener.resources,
                listener.onSuccess,
                listener.onFailure, listener.callback, listener.task, listener.resultCode);

        WaitingTorraVio instance = WaitingTorraVio.getInstance();
        // The flag is reset only after the download has been dispatched.
        instance.playing = false;
    }
}
