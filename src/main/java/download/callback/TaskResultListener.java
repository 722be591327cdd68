package download.callback;

import app.common.download.CourseType;
import app.common.download.DownloadAction;

/**
 * The interface Task result listener.
 */
public interface TaskResultListener {
    /**
     * On callback result.
     *
     * @param action 当前下载结果
     * @param type 课程类型
     */
    void onResult(DownloadAction action, CourseType type);
}
