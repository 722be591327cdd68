package download.callback;

import app.common.download.DownloadAction;
import app.log.LayaLog;

import java.io.File;

/**
 * Callback for download requests.
 *
 * @param <T> download type
 */
public abstract class DownloadListener<T> {
    /**
     * Running byte count kept on the listener itself. It starts at zero for each new instance, so
     * a reused listener carries over its old count.
     */
    public long downloadedBytes = 0L;

    /**
     * Required of every listener. Receives the failure together with the tag of the request that
     * failed.
     */
    public abstract void onError(Throwable throwable, Object tag);

    /**
     * Invoke when download is started.
     */
    public void onStart() {
        LayaLog.info("下载开始");
    }

    /**
     * Invoke when file is saved locally.
     *
     * @param file the file
     * @param tag the tag
     */
    public void onFileSaved(File file, Object tag) {
    }

    /**
     * Invoke when download is making progress.
     *
     * @param tag the tag
     * @param progress current progress
     * @param curTotalSize current total size
     */
    public void onProgress(Object tag, long progress, long curTotalSize) {

    }

    /**
     * Invoke when download is done.
     *
     * @param downloadAction the download action
     * @param downloadSize the download size
     * @param contentSize the content size
     * @param contentSize2 the second content size
     * @param md5 the md5
     */
    public void onFinished(DownloadAction downloadAction,long downloadSize, long contentSize, long contentSize2, String md5) {


    }


    /**
     * Invoke when download is completed.
     */
    public abstract void onSuccess(T t);
}
