package download.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.download.DownloadAction;
import app.common.support.RxUtils;
import app.log.AppLog;
import download.callback.DownloadListener;
import g.e.a.a.j0;
import g.e.a.a.l_2;
import g.u.a.b_2;
import g.u.a.e_2;
import g.u.a.i_2;

import i.a.f0.c.c_2;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class OkDownloadDispatcher extends DownloadDispatcher<DownloadAction> {

    public e_2 downloadTask;
    public g.u.a.a taskQueue ;
    /**
     * Last end status seen by either the per-task listener or the queue listener; queue end reads
     * it to decide whether the batch was cancelled.
     */
    public g.u.a.k.e.a lastStatus;

    @Override
    public void cancelAll() {
        // Disposes every stored subscription before clearing the map, so none is dropped while
        // still active.
        for(Map.Entry<String, c_2> entry: getTasks().entrySet()) {
            RxUtils.disposeQuietly(entry.getValue());
        }
        getTasks().clear();
        // Stops the batch queue only when it exists and e() reports true.
        if (taskQueue != null && taskQueue.e()) {
            AppLog.warn("OkDownload","取消全部任务 cancelAll");
            taskQueue.g();
        }
    }


    @Override
    public void enqueue(String url, String saveFilePath,String fileName, final DownloadListener<e_2> listener) {
        AppLog.info("OkDownload"," url is "+url + ",saveFilePath is "+saveFilePath);
        // initTask replaces downloadTask, so a second enqueue drops the reference to the previous
        // single task.
        initTask(url, saveFilePath);
        downloadTask.l(createDownloadListener(url,fileName,listener));
    }

    public final g.u.a.k.l.a createDownloadListener(String url, final String fileName, final DownloadListener<e_2> listener) {
        return new g.u.a.k.l.a() {
            @Override
            public void connected(@NonNull e_2 task, int blockCount, long currentOffset, long totalLength) {
                AppLog.info("OkDownload","connected " +task.f());
            }

            @Override
            public void progress(@NonNull e_2 task, long currentOffset, long totalLength) {
                AppLog.info("OkDownload"," currentOffset " + currentOffset + ",totalLength is " +totalLength);
                if (listener != null) {
                    listener.onProgress(null,currentOffset,totalLength);
                }
            }

            @Override
            public void retry(@NonNull e_2 task, @NonNull g.u.a.k.e.b_2 cause) {
                AppLog.info("OkDownload","retry 下载 url is " + url);
            }


            @Override
            public void taskStart(@NonNull e_2 task, @NonNull g.u.a.k.l.f.a.b_2 model) {

                if (listener != null) {
                    listener.onStart();
                }


            }

            @Override
            public void taskEnd(@NonNull e_2 task, @NonNull g.u.a.k.e.a status, @Nullable Exception realCause, @NonNull g.u.a.k.l.f.a.b_2 model) {

                // Renames the finished file only when a name was given; this runs for every end
                // status, not only on completion.
                if (!TextUtils.isEmpty(fileName)) {
                    l_2.F(task.p(),fileName);
                    AppLog.info("OkDownload"," taskEnd 重命名" +fileName);
                }else {
                    AppLog.error("OkDownload"," taskEnd 重命名失败：filename 空");
                }

                if (listener != null) {
                    if (status == g.u.a.k.e.a.COMPLETED) {
                        AppLog.info("OkDownload","taskEnd");
                        listener.onSuccess(task);
                    } else {
                        // On failure the listener gets the object stored under tag 10, which is
                        // null for single downloads since initTask sets no tag.
                        listener.onError(realCause, task.E(10));
                    }
                }
            }
        };
    }


    // 多文件下载
    @Override
    public void enqueueBatch(List<String> urlList, List<DownloadAction> actions, String saveFilePath, DownloadListener<List<e_2>> listener) {
        // The queue must be built before f() starts it; enqueueTasks assigns taskQueue.
        enqueueTasks(urlList,actions,saveFilePath,listener);
        taskQueue.f(createProgressListener(listener), true);
    }



    public final g.u.a.k.l.d_2 createProgressListener(final DownloadListener<List<e_2>> listener) {
        return new g.u.a.k.l.d_2() {


            // Counts progress calls so a log line is written once every 50 callbacks; the counter
            // resets to 0 when it reaches 50.
            private int progressCount = 0; // 每执行50次打印一次
            private long totalLength;
            private long startTime;

            private void reportProgress(DownloadListener listener,e_2 task,long currentOffset) {
                listener.onProgress(task.E(10),currentOffset,totalLength);
            }
            private void reportFinished(DownloadListener listener,DownloadAction downloadAction,long totalCost,i_2 speed,e_2 task) {
                String errorInfo = "下载失败了" ;
                // A task with a non-empty target file path counts as success, so the error text
                // becomes empty.
                if (task.p() != null && task.p().length() != 0) {
                    errorInfo = "";
                }
                listener.onFinished(downloadAction,totalCost,speed.f(),totalLength,errorInfo);
            }
            private void reportError(DownloadListener listener,DownloadAction downloadAction,long totalCost,i_2 speed,Exception realCause) {
                listener.onFinished(downloadAction,totalCost,speed.f(),totalLength,realCause.getMessage());
                listener.onError(realCause,downloadAction);
            }

            @Override
            public void a(@NonNull e_2 task, @NonNull g.u.a.k.e.a status, @Nullable Exception realCause, @NonNull i_2 taskSpeed) {
                AppLog.info("OkDownload","taskEnd ");
                // Shared with the queue listener; the last task to end decides the batch's
                // cancelled state.
                lastStatus = status;
                DownloadAction downloadAction = (DownloadAction) task.E(10);
                long totalCost = System.currentTimeMillis() - startTime;
                if (status == g.u.a.k.e.a.COMPLETED) {
                    AppLog.info( " task completed,url is " + task.f() + ",download speed is " + taskSpeed.j());
                    j0.c(() -> {
                         // 下载过程结束
                        reportFinished(listener,downloadAction,totalCost,taskSpeed,task);
                    });
                    // Returning here keeps a completed task from reaching the error checks below.
                    return;
                }else if(isStatusCanceled(status)) {
                    j0.c(() -> {
                        listener.onError(new Exception("取消下载"),task.E(10));
                    });
                }
                // A cancelled status is reported only through the cancel branch above, because
                // isRealError excludes CANCELED.
                if (isRealError(realCause,status)) {
                    AppLog.error("OkDownload", " taskEnd realCause is " + realCause.getMessage() + "；url is " + task.f());
                    // The failure is reported only when the task has no target file; tasks with a
                    // file path produce only the log line.
                    if (task.p() == null) {
                        AppLog.info("OkDownload","task error"+ " ,url is " + task.f() + ",download speed is " + taskSpeed.j()
                                + ",error msg is " + realCause.getMessage());
                        j0.c(() -> {
                            // 下载过程结束
                            reportError(listener,downloadAction,totalCost,taskSpeed,realCause);
                        });
                    }
                }
            }

            //开始下载
            @Override
            public void taskStart(@NonNull e_2 task) {
                AppLog.info("OkDownload"," taskStart " + ",url is " + task.f());
            }

            @Override
            public void g(@NonNull e_2 task, @NonNull g.u.a.k.d.c_2 info, boolean fromBreakpoint, @NonNull g.u.a.k.l.f.c_2.b_2 model) {
                // Captures the total length and start time when the task begins, so totalCost is
                // measured from this point and not from enqueue.
                totalLength = info.j();
                startTime = System.currentTimeMillis();
            }

            @Override
            public void e(@NonNull e_2 task, long currentOffset, @NonNull i_2 taskSpeed) {

                if (progressCount == 50) {
                    AppLog.info("OkDownload", String.format(" task progress, url: %s, speed: %s, connection count: %d",
                            task.f(),
                            taskSpeed.j(),
                            task.o()));
                    progressCount = 0;
                }
                progressCount++;

                if (listener != null) {
                    // Progress is posted through j0.c, like every other listener call in this
                    // class.
                    j0.c(() -> {
                        // 下载过程
                        reportProgress(listener,task,currentOffset);
                    });
                }
            }

            @Override
            public void i(@NonNull e_2 task, int blockIndex, long contentLength, @NonNull i_2 taskSpeed) {

            }

            @Override
            public void c(@NonNull e_2 task, int blockIndex, g.u.a.k.d.a info, @NonNull i_2 taskSpeed) {
                AppLog.info( "OkDownload","blockEnd, speed " + taskSpeed.a());
            }

            @Override
            public void connectEnd(@NonNull e_2 task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
                AppLog.info("OkDownload"," connectEnd  , task is "+task.f() );
            }

            @Override
            public void connectStart(@NonNull e_2 task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
                AppLog.info("OkDownload"," connectStart  , totalLength is "+ totalLength +",task is "+task.f());
            }
        };
    }

    public final void enqueueTasks(List<String> urlList, List<DownloadAction> actions, String saveFilePath, DownloadListener<List<e_2>> listener) {
        g.u.a.a.c_2 builder = buildQueue(saveFilePath);
        addTasksToQueue(urlList,actions,builder);
        attachQueueListener(listener,builder);
        // Listener and tasks must be attached to the builder before c() creates the queue.
        taskQueue = builder.c();
    }

    public final g.u.a.a.c_2  buildQueue(String saveFilePath) {
        g.u.a.a.e_2 builder = new g.u.a.a.e_2();
        // The three builder settings apply to every task added to this queue.
        builder.m(Boolean.FALSE).o(saveFilePath).n(200);
        return builder.l();
    }

    public final boolean isStatusCanceled(g.u.a.k.e.a status) {
        return status == g.u.a.k.e.a.CANCELED;
    }

    public final boolean isRealError(Exception realCause, g.u.a.k.e.a status) {
        return realCause != null && status != g.u.a.k.e.a.CANCELED;
    }

    public final void attachQueueListener(final DownloadListener<List<e_2>> listener,g.u.a.a.c_2 builder) {
        // Per-task results and the overall queue end are reported by separate callbacks; onSuccess
        // fires only from queue end.
        builder.d(new b_2() {

            @Override
            public void a(@NonNull g.u.a.a taskQueue, @NonNull e_2 task, @NonNull g.u.a.k.e.a status,
                          @Nullable Exception realCause, int remainCount) {
                AppLog.info("OkDownload","taskEnd: " + task.f());

                lastStatus = status;
                if (listener == null) {
                    return;
                }
                if (status == g.u.a.k.e.a.COMPLETED) {
                    // 下载过程结束
                    AppLog.info("OkDownload","taskEnd 文件验证 ");
                    j0.c(() -> {
                        listener.onFileSaved(task.p(), task.E(10));
                    });

                }else if(status == g.u.a.k.e.a.CANCELED) {
                    j0.c(() -> {
                        AppLog.error("OkDownload","用户取消");
                        listener.onError(new Exception("取消下载"),task.E(10));
                    });
                }else {
                    if (isRealError(realCause,status)) {
                        AppLog.error("OkDownload","taskEnd realCause is " + realCause.getMessage());
                        j0.c(() -> {
                            listener.onError(realCause,task.E(10));
                        });
                        // The first real error in one task stops the whole remaining queue.
                        if(OkDownloadDispatcher.this.taskQueue != null && OkDownloadDispatcher.this.taskQueue.e()) {
                            OkDownloadDispatcher.this.taskQueue.g();
                        }
                    }
                }

            }

            @Override
            public void b(@NonNull g.u.a.a taskQueue) {
                AppLog.info("OkDownload","队列结束了 queueEnd ");
               if (listener == null) {
                   AppLog.error("OkDownload","队列结束 回调为空");
                    return;
                }
               // A cancelled last status suppresses the final success or failure report;
               // cancellation was already sent per task.
               if (isStatusCanceled(lastStatus)) {
                   AppLog.info("OkDownload","队列结束 用户取消");
                   return;
               }

                // Checks every task's file, including tasks that already reported their own
                // errors, so the listener may get a second onError.
                List<e_2> taskList = Arrays.asList(taskQueue.d());
                checkDownloadedFiles(taskList, new BatchTaskListener() {
                    @Override
                    public void onFailure(e_2 failedTask) {
                        j0.c(() -> {
                            listener.onError(new Exception("文件下载失败了"),failedTask.E(10));
                        });
                    }

                    @Override
                    public void onAllCompleted(final List<e_2> validTasks) {
                        j0.c(() -> {
                            // Passes the full task list, which checkDownloadedFiles has confirmed
                            // has no missing files.
                            listener.onSuccess(taskList);
                        });
                    }
                });

            }
        });
    }

    public final void initTask(String url,String saveFilePath) {
        File file = new File(saveFilePath);
        // l_2.g runs on the save path before building the task, so the path is prepared before the
        // download starts.
        l_2.g(file);
        downloadTask = new e_2.a(url, file)
                .g(16)
                .h(true)
                .b(true)
                .a();
    }

    public final void addTasksToQueue(List<String> urlList, List<DownloadAction> actions, g.u.a.a.c_2 builder){
        // Extra URLs reuse the last action; e.g. 3 URLs with 2 actions give indexes 0,1,1. An
        // empty action list throws at get(-1).
        for (int i = 0; i < urlList.size(); i++) {
            // 多余的地址沿用最后一个 action，通过 tag 10 挂到任务上
            DownloadAction downloadAction = actions.get(Math.min(i, actions.size() - 1));
            builder.b(urlList.get(i)).i(10, downloadAction);
        }
    }

    public interface BatchTaskListener {
        void onFailure(e_2 failedTask);
        void onAllCompleted(final List<e_2> validTasks);
    }

    /**
     * Stops at the first task whose file is missing or null, so at most one failure is reported,
     * and onAllCompleted is skipped.
     */
    public final void checkDownloadedFiles(final List<e_2> taskList, BatchTaskListener listener){
        for (e_2 failedTask : taskList) {
            File targetFile = failedTask.p();
            if (targetFile == null || !targetFile.exists()) {
                AppLog.error("OkDownload校验下载结果 失败 queueEnd task");
                listener.onFailure(failedTask);
                return;
            }
        }
        listener.onAllCompleted(taskList);

    }
}
