/*
 * Downloads a batch of course resources, checks each file's MD5, then unpacks zip archives or
 * copies plain files into each item's target directory, reporting one combined progress value.
 * runDownload validates every item through prepareTasks and enqueues all URLs as one batch on the
 * shared dispatcher. Per-file callbacks verify the MD5 and feed progress, and batch success goes
 * through dispatchUnzip to either the copy-only path or the extraction path. Downloading fills
 * progress from 0 to 70 and extraction from 70 to 100, both through updateProgress. Errors from
 * every step reach onTaskError, and finishing sets cancelled, so a later runDownload returns at
 * once.
 */
package app.course.download.task;

import android.text.TextUtils;

import app.common.download.CourseType;
import app.common.download.DownloadAction;
import app.common.download.DownloadStep;
import app.log.LayaLog;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.jeremyliao.liveeventbus.LiveEventBus;
import download.callback.DownloadListener;
import download.callback.ReportListener;
import download.callback.TaskResultListener;
import download.core.DownloadManager;

import com.blankj.utilcode.util.StringUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.FileUtils;
public class ResourceDownloadTask extends DownloadTask {

    /**
     * Collects the extraction subscription made in onZipStart.
     */
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * constructor
     *
     * @param type
     * @param listener
     * @param reportListener
     */
    public ResourceDownloadTask(CourseType type, String courseId, String courseStage, download.callback.DownloadTask listener, TaskResultListener handler, ReportListener reportListener) {
        super(type, courseId, courseStage, listener, handler, reportListener);
    }

    @Override
    public void startUnzip() {
        // Must run before the batch succeeds. onZipStart only extracts when worker is non-null;
        // without it every downloaded file, zip or not, is copied as is into its target directory.
        worker = new ZipExtractor();
    }

    @Override
    public void onTaskError(DownloadStep step, DownloadAction item, Throwable throwable) {

        // Extraction failures are only logged here. Every other step is also reported through
        // mode, with an empty url and md5 when item is null.
        if (DownloadStep.ZIP == step) {
            // ZIP解压问题
            LayaLog.error("OkListTask", "解压失败", throwable);
        } else {
            LayaLog.error("OkListTask", "下载完全失败", throwable);
            if (mode != null) {
                if (item != null) {
                    mode.report(item.url, step, item.getMd5(), throwable.getMessage());
                } else {
                    mode.report("", step, "", throwable.getMessage());
                }
            }
        }

        // The listener hears about every failure, extraction failures included.
        if (listener != null) {
            LayaLog.error("OkListTask", "下载失败的通知回调");
            listener.onTaskError(type, step, throwable);
        }
    }


    @Override
    public void runDownload() {

        // A task that has already finished has cancelled set, so calling runDownload again does
        // nothing. An empty item list starts nothing and calls no callback either.
        if (cancelled) {
            return;
        }

        if (items.size() == 0) {
            return;
        }

        // prepareTasks stops at the first invalid item and reports it through one of the three
        // failure callbacks, so no part of the batch is enqueued in that case.
        prepareTasks(new TaskCallback() {
            @Override
            public void onInitFailed(DownloadAction item) {
                onTaskError(DownloadStep.INIT, item,
                        new Exception("下载目录不存在"));
            }

            @Override
            public void onUrlError(DownloadAction item) {
                onTaskError(DownloadStep.URL_ERROR, item,
                        new Exception("下载链接格式异常"));
            }

            @Override
            public void onUrlEmpty(DownloadAction item) {
                // An empty URL is reported under the INIT step, the same as a directory failure;
                // only a malformed URL uses URL_ERROR.
                onTaskError(DownloadStep.INIT, item,
                        new Exception("下载链接空异常"));
            }

            @Override
            public void onReady(List<String> urls, String dirPath) {

                // 开始下载
                startTime = 0; //重新开始下载
                // Each URL gets an equal share of the 70 points kept for downloading. prepareTasks
                // adds one URL per item and runDownload refuses an empty list, so the divisor is
                // at least 1. This is integer division: 3 URLs give 23 each, and more than 70 URLs
                // give 0, so download progress then stays at 0.
                final int weight = 70 / urls.size();
                LayaLog.warn("OkListTask", "currentDownSize is " + startTime);

                // All files go out as one batch with the items passed alongside, and each callback
                // below casts its tag to the DownloadAction of the file concerned.
                DownloadManager.getInstance().getDispatcher()
                        .enqueueBatch(urls, items, dirPath, new DownloadListener<List<com.liulishuo.okdownload.DownloadTask>>() {

                            @Override
                            public void onError(Throwable throwable, Object tag) {
                                LayaLog.error("OkListTask", "下载异常:" + throwable.getMessage());
                                DownloadAction item = (DownloadAction) tag;
                                // Only the message is kept; the original exception type and stack
                                // are replaced by a new Exception.
                                onTaskError(DownloadStep.DOWNLOAD, item, new Exception(throwable.getMessage()));
                            }


                            @Override
                            public void onFileSaved(File file, Object tag) {

                                DownloadAction item = (DownloadAction) tag;

                                // A matching or empty MD5 only logs. A mismatch goes to
                                // handleMd5Failure, which cancels the whole batch and then moves
                                // the file for upload or deletes it.
                                verifyFileMd5(file, item, new Md5Callback() {
                                    @Override
                                    public void onMd5Match(DownloadAction item) {
                                        LayaLog.info("OkListTask", String.format("下载  %sMD5 onMd5Match", item.url));
                                    }

                                    @Override
                                    public void onMd5Empty(DownloadAction item) {
                                        LayaLog.error("OkListTask", String.format("下载 %sMD5 数值为空", item.url));
                                    }

                                    @Override
                                    public void onMd5Mismatch(DownloadAction item, File file) {
                                        handleMd5Failure(file, item);
                                    }
                                });
                            }


                            @Override
                            public void onProgress(Object tag, long downloadSize, long totalSize) {

                                // currentItem must be set before calcProgress runs, because
                                // calcProgress reads its attempts value as the item's slot index.
                                currentItem = (DownloadAction) tag;

                                int downloadProgress = calcProgress(downloadSize, totalSize, weight);
                                updateProgress(currentItem, DownloadStep.DOWNLOAD, downloadProgress);
                            }


                            @Override
                            public void onFinished(DownloadAction item, long currentSize, long currentTime, long totalSize, String speed) {
                                // Per-file completion figures pass straight to the listener;
                                // completion of the whole batch arrives through onSuccess instead.
                                if (listener != null) {
                                    listener.onItemDone(item, currentSize, currentTime, totalSize, speed);
                                }
                            }


                            @Override
                            public void onSuccess(final List<com.liulishuo.okdownload.DownloadTask> downloadedItems) {
                                // A null or empty result list only logs, and neither
                                // onTaskFinished nor onTaskError is called.
                                if (downloadedItems != null && downloadedItems.size() != 0) {

                                    LayaLog.info("OkListTask", "下载成功了,这里可以判断可不可以解压缩了");
                                    dispatchUnzip(downloadedItems, new UnzipCallback() {

                                        @Override
                                        public void onNoZipNeeded() {
                                            LayaLog.info("OkListTask", " 下载的文件无需解压缩");
                                            // Marked finished before the copies start, so a
                                            // runDownload arriving meanwhile returns at once.
                                            cancelled = true;
                                            for (com.liulishuo.okdownload.DownloadTask download : downloadedItems) {

                                                DownloadAction item = (DownloadAction) download.getTag(10);
                                                // Only items whose resource type is
                                                // courseOtherResource, in any letter case, are
                                                // copied. Other items stay where they were
                                                // downloaded but are still passed to handler.
                                                if (item.getResourceType().equalsIgnoreCase("courseOtherResource")) {
                                                    // 直接复制到 Resource 目录
                                                    String createPath = item.getTargetDir();
                                                    FileUtils.createOrExistsDir(createPath);
                                                    File zipFile = download.getFile();
                                                    if (zipFile != null) {
                                                        FileUtils.copy(zipFile.getAbsolutePath(),
                                                                createPath + File.separator + zipFile.getName());
                                                    }
                                                }

                                                // handler hears about each downloaded item before
                                                // the listener hears that the batch has finished.
                                                if (handler != null) {
                                                    handler.onResult(item, type);
                                                }
                                            }

                                            // 全部下载
                                            if (listener != null) {
                                                LayaLog.info("OkListTask", "下载全部成功");
                                                listener.onTaskFinished(type);
                                            }
                                        }

                                        @Override
                                        public void onZipStart(int avg) {
                                            // Each archive gets an equal share of the 30
                                            // extraction points above the 70 used for downloading.
                                            // avg counts the zip files and is at least 1 here, so
                                            // 2 archives give 15 points each.
                                            final int zipWeight = 30 / avg;
                                            // progress counts the archives already extracted in
                                            // this run and selects each archive's share.
                                            progress = 0;
                                            Disposable disposable = Observable.fromIterable(downloadedItems)
                                                    .flatMap(download -> {
                                                        final DownloadAction item = (DownloadAction) download.getTag(10);
                                                        File zipFile = download.getFile();

                                                        // A missing file is reported as a RESOURCE error.
                                                        // The returned error then ends the stream and the
                                                        // subscriber reports it again as a ZIP error, so the
                                                        // listener receives onTaskError twice.
                                                        if (zipFile == null) {
                                                            LayaLog.info("OkListTask", " 找不到本地的解压缩资源了:file == null");
                                                            onTaskError(DownloadStep.RESOURCE, item, new Exception("找不到本地的解压缩资源了"));
                                                            return Observable.error(new Exception("找不到本地的解压缩资源了"));
                                                        }

                                                        // Overwrites the item's download dir with the file's
                                                        // absolute path, so the cache delete below removes
                                                        // this file itself.
                                                        item.setDownloadDir(zipFile.getAbsolutePath());

                                                        // extract runs synchronously on the io thread. An
                                                        // IOException it throws ends the stream and reaches
                                                        // the error handler below as a ZIP failure, and
                                                        // later archives are not processed.
                                                        if (worker != null && item.isUseZip()) {
                                                            String createPath = item.getTargetDir();
                                                            FileUtils.createOrExistsDir(createPath);
                                                            // Maps the extractor's percent into this archive's
                                                            // share above 70. With 2 archives, the second one
                                                            // (progress 1) at 40% gives 1*15 + 15*0.4 + 70 = 91.
                                                            worker.extract(zipFile.getAbsolutePath(), createPath,
                                                                    percent -> updateProgress(item, DownloadStep.ZIP,
                                                                            (int) (progress * zipWeight + zipWeight * (percent / 100.0F)) + 70));
                                                            // Incremented only after extract returns, so the
                                                            // next archive's progress starts one full share
                                                            // higher.
                                                            progress++;
                                                            LayaLog.info("OkListTask", " 解压成功:" + createPath + ",zipFile path:" + item.getDownloadDir());
                                                        } else {
                                                            // Items without zip handling, and every item when
                                                            // worker is null, are copied unchanged into their
                                                            // target directory.
                                                            String createPath = item.getTargetDir();
                                                            FileUtils.createOrExistsDir(createPath);
                                                            FileUtils.copy(zipFile.getAbsolutePath(), createPath + File.separator + zipFile.getName());
                                                        }

                                                        return Observable.just(item);
                                                    })
                                                    .toList()
                                                    .flatMap(list -> {
                                                        // Runs only after every item has succeeded and is
                                                        // still on the io scheduler, so handler.onResult is
                                                        // called off the main thread here, unlike the
                                                        // subscriber below.
                                                        for (DownloadAction item : list) {
                                                            if (item.isFinishDeleteCache()) {
                                                                // 不保留压缩包策略.
                                                                LayaLog.info("OkListTask", " 下载.解压成功，删除压缩包:" + item.getDownloadDir());
                                                                // The path set above points at the downloaded file,
                                                                // so this removes the archive once its contents are
                                                                // in place.
                                                                FileUtils.delete(item.getDownloadDir());
                                                            }

                                                            if (handler != null) {
                                                                handler.onResult(item, type);
                                                            }
                                                        }
                                                        return Single.just(list);
                                                    })
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(list -> {
                                                        // 全部下载
                                                        cancelled = true;
                                                        // Only the final completion and failure callbacks
                                                        // are delivered on the Android main thread.
                                                        if (listener != null) {
                                                            LayaLog.info("OkListTask", "下载.全部解压成功");
                                                            listener.onTaskFinished(type);
                                                        }
                                                    }, throwable -> {
                                                        LayaLog.error("OkListTask", " 解压异常:", throwable);
                                                        onTaskError(DownloadStep.ZIP, null, throwable);
                                                    });

                                            compositeDisposable.add(disposable);
                                        }
                                    });
                                    return;
                                }
                                LayaLog.info("OkListTask", "下载成功，taskList 大小为空");
                            }

                        });
            }
        });
    }

    /**
     * 处理下载进度
     *
     * @param item
     * @param type
     * @param currentSize
     */
    public void updateProgress(DownloadAction item, DownloadStep type, int currentSize) {
        // Maps a step's raw progress onto the combined value kept in retries and reports it only
        // when it rises. For zip items, download progress is capped at 70 and extraction is held
        // within 70 to 100; for other items the value is capped at 100.
        if (listener == null) {
            return;
        }

        final long old = retries;
        // A null item, like a null listener, leaves retries unchanged.
        if (item == null) {
            return;
        }

        if (item.isUseZip()) {
            if (type == DownloadStep.DOWNLOAD) {
                retries = (int) Math.min(currentSize, 70);
            } else if (type == DownloadStep.ZIP) {
                retries = (int) Math.min(Math.max(currentSize, 70), 100);
            }
        } else {
            retries = (int) Math.min(currentSize, 100);
        }

        // The new value is stored even when it is lower. For example, if old is 50 and the new
        // value is 45, retries becomes 45 without a report, and a following 48 is then reported
        // because 45 < 48.
        boolean report = old < retries;
        if (report) {
            LayaLog.warn("OkListTask", String.format("下载进度：%d, type: %s, oldTotalProgress: %d, totalProgress: %d", currentSize, type, old, retries));
            // The listener receives the course type, the item's resource id and the combined
            // value, not the raw figure passed in.
            listener.onStatus(this.type, item.getResourceId(), retries);
        }
    }

    /**
     * check the file's md5
     *
     * @param file
     * @param item
     * @param listener
     */
    public final void verifyFileMd5(File file, DownloadAction item, ResourceDownloadTask.Md5Callback listener) {

        // An empty MD5 skips verification entirely, and what happens next is left to onMd5Empty.
        if (StringUtils.isEmpty(item.getMd5())) {
            listener.onMd5Empty(item);
            return;
        }


        boolean isValid = verifyMd5(item, file);
        if (isValid) {
            listener.onMd5Match(item);
        } else {
            listener.onMd5Mismatch(item, file);
        }
    }


    // 计算下载进度
    public final int calcProgress(long downloadSize, long totalSize, int weight) {
        // downloadSize over totalSize is the file's own fraction. Adding weight times attempts,
        // which is the item's index set in prepareTasks, places it in its own share. With weight
        // 23, the item at index 1 half done gives 23*0.5 + 23*1 = 34.5, truncated to 34. The
        // result never exceeds 70.
        float percent = downloadSize * 1.0f / totalSize;
        int value = (int) (weight * percent + weight * currentItem.getAttempts());
        return Math.min(value, 70);
    }


    // MD5不匹配
    public final void handleMd5Failure(File file, DownloadAction item) {
        String destfile = item.getDownloadDir() + File.separator + item.getCacheName();
        LayaLog.error("OkListTask", String.format("下载 %s校验md5不通过", destfile));
        // Any MD5 mismatch cancels every download on the shared dispatcher, not only this file's.
        DownloadManager.getInstance().getDispatcher().cancelAll();
        // 回放课件：移动文件后上传
        if (StringUtils.null2Length0(item.url).contains("playback_") && destfile.contains(File.separator)) {
            boolean isMovefile = FileUtils.move(file.getAbsolutePath(), destfile);
            if (isMovefile) {
                // 移动文件成功.上传
                LayaLog.error("OkListTask", " 校验md5不通过,文件移动成功,执行上传");
                FileUtils.delete(file);
                String url = item.url;
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                LiveEventBus.get("courseware_upload_zip_key").post(destfile + "=" + fileName);
            }
        } else {
            // All other mismatched files are deleted.
            deleteCorruptFile(file, item);
        }
    }


    public final void deleteCorruptFile(final File file, DownloadAction item) {
        // Deletes both the cache path and the given file. Each failure is only logged, so the
        // caller is never told whether anything was removed.
        final String fileName = item.getDownloadDir() + File.separator + item.getCacheName();
        LayaLog.error("OkListTask", " 任务数据:" + item.toString());
        LayaLog.error("OkListTask", " MD5错误, 删除下载缓存文件path:" + fileName + " exists:" + new File(fileName).exists());
        if (!FileUtils.delete(fileName)) {
            LayaLog.error("OkListTask", " 删除下载缓存文件失败path:" + fileName);
        }

        LayaLog.error("OkListTask", " MD5错误,删除下载缓存文件file:" + file.getAbsolutePath() + " exists:" + file.exists());
        if (!FileUtils.delete(file)) {
            LayaLog.error("OkListTask", " 删除下载缓存文件失败file:" + file.getAbsolutePath());
        } else {
            LayaLog.info("OkListTask", " 删除下载缓存文件成功file:" + file.getAbsolutePath());
        }
    }


    // 派发是否需要解压
    public final void dispatchUnzip(List<com.liulishuo.okdownload.DownloadTask> downloadedItems, UnzipCallback callback) {
        // avg counts downloaded files whose absolute path contains .zip anywhere, not only as a
        // suffix. Downloads with no local file are not counted.
        int avg = 0;
        for (com.liulishuo.okdownload.DownloadTask download : downloadedItems) {
            if (download.getFile() != null) {
                if (download.getFile().getAbsolutePath().contains(".zip")) {
                    avg++;
                }
            }
        }

        // With zero archives the copy-only path runs; otherwise the count sets the extraction
        // weight.
        if (avg == 0) {
            callback.onNoZipNeeded();
        } else {
            callback.onZipStart(avg);
        }
    }


    // 校验并准备下载路径
    public final void prepareTasks(TaskCallback callback) {

        // Validates items in list order and returns at the first bad one through its callback, so
        // onReady is never reached and earlier valid items are not enqueued either.
        final List<String> taskUrls = new ArrayList<>();
        String createPath = "";

        for (int i = 0; i < items.size(); i++) {
            final DownloadAction item = items.get(i);

            if (isUrlEmpty(item)) {
                LayaLog.error("OkListTask", " url null");
                callback.onUrlEmpty(item);
                return;
            }

            if (!isHttpUrl(item.url)) {
                LayaLog.error("OkListTask", " url 不合法: " + item.url);
                callback.onUrlError(item);
                return;
            }

            if (!createDirectory(item)) {
                LayaLog.error("OkListTask", " 文件夹创建失败:" + item.getDownloadDir());
                callback.onInitFailed(item);
                return;
            }

            // Only the first item's download dir is passed to onReady as the batch directory;
            // later items' dirs are created but not passed on.
            createPath = resolveDirectory(createPath, item);

            // Stores the item's position so that calcProgress can offset its progress by that many
            // shares.
            item.setAttempts(i);
            taskUrls.add(item.url);
        }

        callback.onReady(taskUrls, createPath);
    }

    // 判断是否为空
    public final boolean isUrlEmpty(DownloadAction item) {
        return TextUtils.isEmpty(item.url);
    }

    // 判断是否为远程链接
    public final boolean isHttpUrl(String url) {
        // Any URL starting with http passes, which already covers https.
        return url.startsWith("http") || url.startsWith("https");
    }

    // 创建下载目录
    public final boolean createDirectory(DownloadAction item) {
        // True when the directory already exists or was created.
        return FileUtils.createOrExistsDir(item.getDownloadDir());
    }

    // 获取下载目录
    public final String resolveDirectory(String createPath, DownloadAction item) {
        // Keeps the first non-empty value it was given.
        return TextUtils.isEmpty(createPath) ? item.getDownloadDir() : createPath;
    }

    // 定义一个回调接口来处理任务的不同状态
    public interface TaskCallback {
        void onInitFailed(DownloadAction item);

        void onUrlError(DownloadAction item);

        void onUrlEmpty(DownloadAction item);

        /**
         * Receives the URLs in item order and one directory shared by the whole batch.
         */
        void onReady(List<String> urls, String dirPath);
    }


    // 定义解压回调
    public interface UnzipCallback {
        void onNoZipNeeded();

        /**
         * avg is the number of zip files found, always at least 1.
         */
        void onZipStart(int avg);
    }

    // 定义 MD5 校验的回调接口
    public interface Md5Callback {
        void onMd5Match(DownloadAction item);           // MD5 校验通过

        void onMd5Empty(DownloadAction item);          // MD5 为空

        void onMd5Mismatch(DownloadAction item, File file);       // MD5 校验失败
    }


}
