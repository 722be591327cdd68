package download.callback;

import app.common.download.CourseType;
import app.common.download.DownloadAction;
import app.common.download.DownloadStep;

import java.util.List;

/**
 * 下载回调
 */
public abstract class DownloadTask {
    /**
     * Task execute on stage.
     *
     * @param type the type
     * @param status the status info
     * @param progress the progress
     */
    public abstract void onStatus(CourseType type,String status, int progress);

    /**
     * Task execute error.
     *
     * @param type the type
     * @param step the current step
     * @param throwable the throwable value
     */
    public abstract void onTaskError(CourseType type, DownloadStep step, Throwable throwable);

    /**
     * On request action execute finish.
     *
     * @param type the type
     * @param defaultValueSetting the default value
     * @param downloadActions the download action list
     */
    public abstract void onBatchDone(CourseType type,Boolean defaultValueSetting, List<DownloadAction> downloadActions);

    /**
     * Task execute finish.
     */
    public abstract void onTaskFinished(CourseType type);

    /**
     * Current task finished Action.
     *
     * @param action the action
     * @param updatedSize the updated size
     * @param contentLength the content length
     * @param downloadCount the download count
     * @param checkMd5 the check md5
     */
    public abstract void onItemDone(DownloadAction action, long updatedSize, long contentLength, long downloadCount, String checkMd5);

    /**
     * On tick.
     *
     * @param count the count
     */
    public void onTick(long count) {
    }

}
