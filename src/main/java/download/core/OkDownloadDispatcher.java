/*
 * Runs downloads through the OkDownload library, either as one task written into a directory or as
 * a batch queue, and forwards library events to the app's DownloadListener. enqueue builds a task
 * with initTask and adapts its events through a DownloadListener1 that renames the finished file.
 * enqueueBatch builds a DownloadContext, tags each task with its DownloadAction under key 10, and
 * starts it. A per-task speed listener reports progress and finish, and a queue listener reports
 * saved files, cancels, errors and the final file check. downloadTask, taskQueue and lastStatus
 * are instance fields, so each new enqueue or batch replaces the previous one.
 */
package download.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.download.DownloadAction;
import app.common.support.RxUtils;
import app.log2.DtLog;
import download.callback.DownloadListener;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.FileUtils;
import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadContextListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.cause.EndCause;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class OkDownloadDispatcher extends DownloadDispatcher<DownloadAction> {

    /**
     * Most recent single-file task; each initTask call overwrites it.
     */
    public DownloadTask downloadTask;
    /**
     * Batch queue assigned by enqueueTasks; cancelAll and the queue listener's error path read it
     * to stop a running queue.
     */
    public DownloadContext taskQueue ;
    /**
     * End cause of the most recently ended batch task, written by both batch listeners; queueEnd
     * reads it to decide whether to skip the file check.
     */
    public EndCause lastStatus;

    @Override
    public void cancelAll() {
        // Every tracked disposable is disposed before the map is cleared, so no cleared entry
        // still holds a live subscription.
        for(Map.Entry<String, Disposable> entry: getTasks().entrySet()) {
            RxUtils.disposeQuietly(entry.getValue());
        }
        getTasks().clear();
        // Stops the batch queue only when it exists and isStarted() reports true.
        if (taskQueue != null && taskQueue.isStarted()) {
            DtLog.warn("OkDownload","取消全部任务 cancelAll");
            taskQueue.stop();
        }
    }


    @Override
    public void enqueue(String url, String saveFilePath,String fileName, final DownloadListener<DownloadTask> listener) {
        DtLog.info("OkDownload"," url is "+url + ",saveFilePath is "+saveFilePath);
        // initTask must run first because it assigns downloadTask, which the next line enqueues.
        initTask(url, saveFilePath);
        downloadTask.enqueue(createDownloadListener(url,fileName,listener));
    }

    /**
     * Adapts DownloadListener1 callbacks to the app listener; url is used only in the retry log
     * and fileName only in taskEnd. initTask sets auto-callback to the UI thread, so these methods
     * call the listener directly without ThreadUtils.
     */
    public final com.liulishuo.okdownload.core.listener.DownloadListener1 createDownloadListener(String url, final String fileName, final DownloadListener<DownloadTask> listener) {
        return new com.liulishuo.okdownload.core.listener.DownloadListener1() {
            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                DtLog.info("OkDownload","connected " +task.getUrl());
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                DtLog.info("OkDownload"," currentOffset " + currentOffset + ",totalLength is " +totalLength);
                if (listener != null) {
                    // The action argument is null here; only the byte offsets are passed on.
                    listener.onProgress(null,currentOffset,totalLength);
                }
            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull com.liulishuo.okdownload.core.cause.ResumeFailedCause cause) {
                DtLog.info("OkDownload","retry 下载 url is " + url);
            }


            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull com.liulishuo.okdownload.core.listener.assist.Listener1Assist.Listener1Model model) {

                if (listener != null) {
                    listener.onStart();
                }


            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause status, @Nullable Exception realCause, @NonNull com.liulishuo.okdownload.core.listener.assist.Listener1Assist.Listener1Model model) {

                // Renames the finished file only on completion and when a name was given.
                if (status == EndCause.COMPLETED && !TextUtils.isEmpty(fileName)) {
                    FileUtils.rename(task.getFile(),fileName);
                    DtLog.info("OkDownload"," taskEnd 重命名" +fileName);
                }else if (TextUtils.isEmpty(fileName)) {
                    DtLog.error("OkDownload"," taskEnd 重命名失败：filename 空");
                }

                if (listener != null) {
                    // Only COMPLETED counts as success; every other end cause goes to onError with
                    // realCause, which may be null, and the task's tag 10 value.
                    if (status == EndCause.COMPLETED) {
                        DtLog.info("OkDownload","taskEnd");
                        listener.onSuccess(task);
                    } else {
                        listener.onError(realCause, task.getTag(10));
                    }
                }
            }
        };
    }


    // 多文件下载
    @Override
    public void enqueueBatch(List<String> urlList, List<DownloadAction> actions, String saveFilePath, DownloadListener<List<DownloadTask>> listener) {
        // The queue must be built before start() starts it; enqueueTasks assigns taskQueue.
        enqueueTasks(urlList,actions,saveFilePath,listener);
        // The queue must already be built by enqueueTasks; the true argument asks the context to
        // run its tasks serially.
        taskQueue.start(createProgressListener(listener), true);
    }



    /**
     * One instance serves every task in the queue, so totalLength and startTime hold the values
     * set by the latest infoReady call and are overwritten for each task.
     */
    public final com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed createProgressListener(final DownloadListener<List<DownloadTask>> listener) {
        return new com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed() {


            private int progressCount = 0; // 每执行50次打印一次
            private long totalLength;
            private long startTime;

            // The action comes from tag 10, set in addTasksToQueue, and totalLength from
            // infoReady.
            private void reportProgress(DownloadListener listener,DownloadTask task,long currentOffset) {
                listener.onProgress(task.getTag(10),currentOffset,totalLength);
            }
            private void reportFinished(DownloadListener listener,DownloadAction downloadAction,long totalCost,SpeedCalculator speed,DownloadTask task) {
                String errorInfo = "下载失败了" ;
                // errorInfo is cleared only when the file is non-null with nonzero length; a
                // missing file reports length 0, so a COMPLETED task with no data still reports
                // the failure text.
                if (task.getFile() != null && task.getFile().length() != 0) {
                    errorInfo = "";
                }
                listener.onFinished(downloadAction,totalCost,speed.getBytesPerSecondFromBegin(),totalLength,errorInfo);
            }
            // Reports onFinished with the cause's message, then onError; it is called only after
            // isRealError has confirmed realCause is non-null.
            private void reportError(DownloadListener listener,DownloadAction downloadAction,long totalCost,SpeedCalculator speed,Exception realCause) {
                listener.onFinished(downloadAction,totalCost,speed.getBytesPerSecondFromBegin(),totalLength,realCause.getMessage());
                listener.onError(realCause,downloadAction);
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause status, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                DtLog.info("OkDownload","taskEnd ");
                // Recorded before the listener check so queueEnd sees the status even when no
                // listener was given.
                lastStatus = status;
                if (listener == null) {
                    return;
                }
                DownloadAction downloadAction = (DownloadAction) task.getTag(10);
                // startTime comes from infoReady; it stays 0 until infoReady has run for some
                // task.
                long totalCost = System.currentTimeMillis() - startTime;
                if (status == EndCause.COMPLETED) {
                    DtLog.info( " task completed,url is " + task.getUrl() + ",download speed is " + taskSpeed.speed());
                    ThreadUtils.runOnUiThread(() -> {
                         // 下载过程结束
                        reportFinished(listener,downloadAction,totalCost,taskSpeed,task);
                    });
                    return;
                }else if(isStatusCanceled(status)) {
                    ThreadUtils.runOnUiThread(() -> {
                        listener.onError(new Exception("取消下载"),task.getTag(10));
                    });
                }
                // reportError runs only when the task has no file; a task with a file gets just
                // the log line here, while the queue listener's taskEnd still posts onError for
                // it.
                if (isRealError(realCause,status)) {
                    DtLog.error("OkDownload", " taskEnd realCause is " + realCause.getMessage() + "；url is " + task.getUrl());
                    if (task.getFile() == null) {
                        DtLog.info("OkDownload","task error"+ " ,url is " + task.getUrl() + ",download speed is " + taskSpeed.speed()
                                + ",error msg is " + realCause.getMessage());
                        ThreadUtils.runOnUiThread(() -> {
                            // 下载过程结束
                            reportError(listener,downloadAction,totalCost,taskSpeed,realCause);
                        });
                    }
                }
            }

            //开始下载
            @Override
            public void taskStart(@NonNull DownloadTask task) {
                DtLog.info("OkDownload"," taskStart " + ",url is " + task.getUrl());
            }

            @Override
            public void infoReady(@NonNull DownloadTask task, @NonNull com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info, boolean fromBreakpoint, @NonNull com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                // Captured here for use by the progress, finish and error reports and the
                // connectStart log.
                totalLength = info.getTotalLength();
                startTime = System.currentTimeMillis();
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {

                // progressCount starts at 0, so the first log comes on the 51st call; it is then
                // reset and incremented to 1, and later logs come every 50 calls.
                if (progressCount == 50) {
                    DtLog.info("OkDownload", String.format(" task progress, url: %s, speed: %s, connection count: %d",
                            task.getUrl(),
                            taskSpeed.speed(),
                            task.getConnectionCount()));
                    progressCount = 0;
                }
                progressCount++;

                if (listener != null) {
                    // Progress is posted through ThreadUtils.runOnUiThread, like every other listener call in this
                    // class.
                    ThreadUtils.runOnUiThread(() -> {
                        // 下载过程
                        reportProgress(listener,task,currentOffset);
                    });
                }
            }

            @Override
            public void progressBlock(@NonNull DownloadTask task, int blockIndex, long contentLength, @NonNull SpeedCalculator taskSpeed) {

            }

            @Override
            public void blockEnd(@NonNull DownloadTask task, int blockIndex, com.liulishuo.okdownload.core.breakpoint.BlockInfo info, @NonNull SpeedCalculator taskSpeed) {
                DtLog.info( "OkDownload","blockEnd, speed " + taskSpeed.averageSpeed());
            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
                DtLog.info("OkDownload"," connectEnd  , task is "+task.getUrl() );
            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
                DtLog.info("OkDownload"," connectStart  , totalLength is "+ totalLength +",task is "+task.getUrl());
            }
        };
    }

    /**
     * Steps run in order on one builder: queue settings, tasks with tags, then the queue listener.
     */
    public final void enqueueTasks(List<String> urlList, List<DownloadAction> actions, String saveFilePath, DownloadListener<List<DownloadTask>> listener) {
        DownloadContext.Builder builder = buildQueue(saveFilePath);
        addTasksToQueue(urlList,actions,builder);
        attachQueueListener(listener,builder);
        // Listener and tasks must be attached to the builder before build() creates the queue.
        taskQueue = builder.build();
    }

    public final DownloadContext.Builder  buildQueue(String saveFilePath) {
        DownloadContext.QueueSet builder = new DownloadContext.QueueSet();
        // Callbacks are not posted to the UI thread automatically, which is why the batch
        // listeners use ThreadUtils.runOnUiThread. Files go under saveFilePath, and progress
        // callbacks come at least 200 ms apart.
        builder.setAutoCallbackToUIThread(Boolean.FALSE).setParentPath(saveFilePath).setMinIntervalMillisCallbackProcess(200);
        return builder.commit();
    }

    public final boolean isStatusCanceled(EndCause status) {
        // Used by taskEnd and by queueEnd; queueEnd applies it to lastStatus, which is null until
        // a batch task has ended.
        return status == EndCause.CANCELED;
    }

    public final boolean isRealError(Exception realCause, EndCause status) {
        // True for any non-null cause except on CANCELED; callers check COMPLETED and CANCELED
        // first, so in practice it covers the other end causes.
        return realCause != null && status != EndCause.CANCELED;
    }

    /**
     * Queue-level listener: taskEnd posts per-task outcomes, and queueEnd runs the file check once
     * the queue finishes.
     */
    public final void attachQueueListener(final DownloadListener<List<DownloadTask>> listener,DownloadContext.Builder builder) {
        builder.setListener(new DownloadContextListener() {

            @Override
            public void taskEnd(@NonNull DownloadContext taskQueue, @NonNull DownloadTask task, @NonNull EndCause status,
                          @Nullable Exception realCause, int remainCount) {
                DtLog.info("OkDownload","taskEnd: " + task.getUrl());

                lastStatus = status;
                if (listener == null) {
                    return;
                }
                if (status == EndCause.COMPLETED) {
                    // 下载过程结束
                    DtLog.info("OkDownload","taskEnd 文件验证 ");
                    ThreadUtils.runOnUiThread(() -> {
                        // onFileSaved receives the task's file and its tag 10 action.
                        listener.onFileSaved(task.getFile(), task.getTag(10));
                    });

                }else if(status == EndCause.CANCELED) {
                    ThreadUtils.runOnUiThread(() -> {
                        DtLog.error("OkDownload","用户取消");
                        listener.onError(new Exception("取消下载"),task.getTag(10));
                    });
                }else {
                    if (isRealError(realCause,status)) {
                        DtLog.error("OkDownload","taskEnd realCause is " + realCause.getMessage());
                        ThreadUtils.runOnUiThread(() -> {
                            listener.onError(realCause,task.getTag(10));
                        });
                        // A real error stops the whole queue, so tasks that have not yet finished
                        // are stopped too; this checks this dispatcher's field, not the taskQueue
                        // parameter.
                        if(OkDownloadDispatcher.this.taskQueue != null && OkDownloadDispatcher.this.taskQueue.isStarted()) {
                            OkDownloadDispatcher.this.taskQueue.stop();
                        }
                    }
                }

            }

            @Override
            public void queueEnd(@NonNull DownloadContext taskQueue) {
                DtLog.info("OkDownload","队列结束了 queueEnd ");
               if (listener == null) {
                   DtLog.error("OkDownload","队列结束 回调为空");
                    return;
                }
               // A queue whose last recorded status was a cancel gets neither success nor failure,
               // since onError was already posted per task.
               if (isStatusCanceled(lastStatus)) {
                   DtLog.info("OkDownload","队列结束 用户取消");
                   return;
               }

                // Every task in the queue is checked, not just those that reported COMPLETED.
                List<DownloadTask> taskList = Arrays.asList(taskQueue.getTasks());
                checkDownloadedFiles(taskList, new BatchTaskListener() {
                    @Override
                    public void onFailure(DownloadTask failedTask) {
                        ThreadUtils.runOnUiThread(() -> {
                            listener.onError(new Exception("文件下载失败了"),failedTask.getTag(10));
                        });
                    }

                    @Override
                    public void onAllCompleted(final List<DownloadTask> validTasks) {
                        ThreadUtils.runOnUiThread(() -> {
                            // onSuccess receives the full task list; validTasks is the same list,
                            // because checkDownloadedFiles passes it through unchanged.
                            listener.onSuccess(taskList);
                        });
                    }
                });

            }
        });
    }

    public final void initTask(String url,String saveFilePath) {
        File file = new File(saveFilePath);
        // FileUtils.createOrExistsDir runs on the save path before building the task, so the path is prepared before the
        // download starts.
        FileUtils.createOrExistsDir(file);
        // The builder gets the directory created above, progress callbacks at least 16 ms apart,
        // immediate pass for an already completed download, and callbacks posted to the UI thread.
        downloadTask = new DownloadTask.Builder(url, file)
                .setMinIntervalMillisCallbackProcess(16)
                .setPassIfAlreadyCompleted(true)
                .setAutoCallbackToUIThread(true)
                .build();
    }

    public final void addTasksToQueue(List<String> urlList, List<DownloadAction> actions, DownloadContext.Builder builder){
        // An empty actions list makes the index -1 and get throws. For three URLs and two actions,
        // i=2 gives min(2,1)=1, the last action.
        for (int i = 0; i < urlList.size(); i++) {
            // 多余的地址沿用最后一个 action，通过 tag 10 挂到任务上
            DownloadAction downloadAction = actions.get(Math.min(i, actions.size() - 1));
            builder.bind(urlList.get(i)).addTag(10, downloadAction);
        }
    }

    /**
     * Receives the result of checkDownloadedFiles: at most one onFailure for the first missing
     * file, or onAllCompleted when every file exists.
     */
    public interface BatchTaskListener {
        void onFailure(DownloadTask failedTask);
        void onAllCompleted(final List<DownloadTask> validTasks);
    }

    public final void checkDownloadedFiles(final List<DownloadTask> taskList, BatchTaskListener listener){
        // The loop stops at the first task whose file is null or does not exist. For tasks A, B
        // and C with B missing, onFailure(B) runs, C is never checked, and onAllCompleted is not
        // called. An empty list goes straight to onAllCompleted.
        for (DownloadTask failedTask : taskList) {
            File targetFile = failedTask.getFile();
            if (targetFile == null || !targetFile.exists()) {
                DtLog.error("OkDownload校验下载结果 失败 queueEnd task");
                listener.onFailure(failedTask);
                return;
            }
        }
        listener.onAllCompleted(taskList);

    }
}
