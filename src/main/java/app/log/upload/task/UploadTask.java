/*
 * Base for a chain of upload steps that share the same directory settings. Each task holds a link
 * to the next one, and each subclass decides whether to pass the request and callback along
 * through nextTask.execute.
 */
package app.log.upload.task;

import com.i61.module.log.impl.network.entity.UploadLogReq;

import app.log.callback.ResultCallback;

public abstract class UploadTask {
    public String baseDir;
    public String subDir;
    public String zipDir;

    public UploadTask nextTask;

    public UploadTask(String baseDir, String subDir, String zipDir) {
        this.baseDir = baseDir;
        this.subDir = subDir;
        this.zipDir = zipDir;
    }

    /**
     * 执行当前任务或者执行下一个任务
     * @param haveNextTask              为 true 时直接执行下一个任务
     * @param uploadLogReq              上传日志的信息封装对象
     * @param callback                  任务成功或失败后的回调
     */
    public boolean executeOrNext(boolean haveNextTask, UploadLogReq uploadLogReq, ResultCallback callback) {
        // When haveNextTask is true, this task is skipped entirely and nextTask must not be null.
        return haveNextTask ? nextTask.execute(uploadLogReq, callback) : execute(uploadLogReq, callback);
    }

    public void setNext(UploadTask nextTask) {
        this.nextTask = nextTask;
    }

    public abstract boolean execute(UploadLogReq uploadLogReq, ResultCallback callback);

}
