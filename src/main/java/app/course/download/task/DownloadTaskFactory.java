/*
 * Hands out one lazily created, shared factory that builds download tasks for a course; createTask
 * always returns a ResourceDownloadTask and passes the course type, id, stage and the three
 * callbacks straight to it.
 */
package app.course.download.task;

import app.common.download.CourseType;
import download.callback.ReportListener;
import download.callback.TaskResultListener;

public class DownloadTaskFactory {

    public static DownloadTaskFactory instance;

    /**
     * instance
     *
     * @return
     */
    public static DownloadTaskFactory getInstance() {

        // The second null check inside the class lock stops two threads that both saw null from
        // each building a factory.
        if (instance == null) {
            synchronized (DownloadTaskFactory.class) {
                if (instance == null) {
                    instance = new DownloadTaskFactory();
                }
            }
        }
        return instance;
    }

    /**
     * create according the type
     *
     * @param type
     * @param courseId
     * @param courseStage
     * @param listener
     * @param reportListener
     */
    public DownloadTask createTask(CourseType type, String courseId, String courseStage, download.callback.DownloadTask listener, TaskResultListener handler, ReportListener reportListener) {
        DownloadTask task = new ResourceDownloadTask(type, courseId, courseStage, listener, handler, reportListener);
        return task;
    }
}
