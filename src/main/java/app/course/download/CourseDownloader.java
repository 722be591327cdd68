/*
 * Downloads a queue of DownloadAction items one at a time and reports combined progress, success
 * or failure to a Listener. startNext picks items[index]. downloadItem deletes any stale cache
 * file and hands the url to DownloadManager with a DownloadCallback. That callback's onSuccess
 * checks free space and MD5, then either moves the file and advances, or unzips it on a new
 * thread, where the shared ZipUtils listener advances once unzip progress reaches 100. index,
 * currentItem and retryCount are shared by all these paths. All items should be added before
 * startNext, since itemPercent is sized from the item count.
 */
package app.course.download;

import com.fendadex.obberen.pad.bean.NormativeEventParamsBean;

import app.torravio.UserUtils;
import app.common.download.DownloadAction;
import app.util.FileMd5Utils;
import app.common.support.StorageUtil;
import app.common.support.ZipUtils;
import app.course.enums.CourseSourceType;
import app.log2.DtLog;
import app.net.api.download.DownloadManager;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class CourseDownloader {
    public int maxRetry = 3;
    public CourseSourceType courseType = CourseSourceType.COURSES;
    public String rootPath;
    public Listener listener;

    // 权重: 下载阶段3, 解压阶段两个,(下载解压分开考虑)
    public int zipThreadCount = 2;
    /**
     * With zipThreadCount 2, downloadRatio is 3/5 = 0.6 and zipRatio is 2/5 = 0.4, so a zip item's
     * share of progress splits 60/40 between download and unzip; both are set at construction and
     * do not follow later changes to zipThreadCount.
     */
    public float downloadRatio = 3 * 1.0f / (3 + zipThreadCount);
    public float zipRatio = 1.0f * zipThreadCount / (3 + zipThreadCount);

    /**
     * Share of the overall 0-100 progress given to each item, recomputed by addItem.
     */
    public int itemPercent = 0;
    public int progress = 0;

    public List<DownloadAction> items = new ArrayList<>();

    /**
     * startNext treats any value outside the list as the end of the batch.
     */
    public int index = 0;  // 下载项目索引
    public int retryCount = 0;
    public DownloadAction currentItem;  // 当前的下载配置
    public ZipUtils unzipper;

    public CourseDownloader(CourseSourceType courseType, String baseDir, Listener listener) {
        this.courseType = courseType;
        this.rootPath = baseDir;
        this.listener = listener;
    }



    /**
     * Only items with a non-empty url are queued, yet the shared unzipper is created on the first
     * non-null zip item even if that item is rejected. itemPercent is recomputed after every call,
     * e.g. 3 items give 100 / 3 = 33 each.
     */
    public void addItem(DownloadAction item) {
        if (item != null && !StringUtils.isEmpty(item.url)) {
            items.add(item);
        }
        if (unzipper == null && item != null && item.isZipUsed()) {
            createUnzipper();
        }
        // 进度
        if (!items.isEmpty()) {
            itemPercent = (100 / items.size());
        }
    }

    /**
     * Runs for the first attempt and for every retry; a download dir that still does not exist
     * after ensureDirInStorage ends the batch through retryOrFail with INIT, which is never
     * retried.
     */
    public final void downloadItem(DownloadAction item) {
        // download
        StorageUtil.ensureDirInStorage(item.getDownloadDir());
        if (!new File(item.getDownloadDir()).exists()) {
            retryOrFail(Stage.INIT,item);
            return;
        }

        String filep = item.getDownloadDir() + File.separator + item.getCacheName();
        // Removes any partial file from an earlier attempt so each attempt writes to an empty
        // cache path.
        FileUtils.delete(filep);

        DownloadCallback callback = new DownloadCallback(this, item.getDownloadDir(),
                item.getCacheName(), item);

        DownloadManager.getInstance().download(item.url, callback);
    }

    public final void nextItem() {
        index++;
        startNext();
    }

    /**
     * Only DOWNLOAD failures are retried, by calling downloadItem again while retryCount is below
     * maxRetry; with maxRetry 3 an item gets four attempts in all. INIT and ZIP failures, and a
     * fourth DOWNLOAD failure, go straight to onFailed, and nothing calls nextItem afterwards.
     */
    public final void retryOrFail(Stage stage, DownloadAction item) {
        if (Stage.DOWNLOAD == stage) {
            if (retryCount < maxRetry) {
                // 重试
                retryCount++;
                System.out.println("下载" + item.url + " 重试:" + retryCount + "次");
                downloadItem(item);
                return;
            }
        }


        // Reached only when no retry has been started, so onFailed is final for the batch.
        if (listener != null) {
            listener.onFailed(this.courseType, stage);
        }
    }

    /**
     * One listener serves every zip item, so it reads currentItem for the resource id; a progress
     * report of exactly 100 is what advances past a zip item.
     */
    public final void createUnzipper() {
        ZipUtils.ZipProgressListener listener = new ZipUtils.ZipProgressListener() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onProgress(int percent) {

                notifyProgress(CourseDownloader.this, currentItem.getResourceId(), Stage.ZIP, percent);
                // 完成后更新下一次
                if (percent == 100) {
                    advance(CourseDownloader.this);
                }
            }
        };
        unzipper = new ZipUtils(listener);
    }




    /**
     * retryCount is reset here so every item starts with its full retry budget. Once index passes
     * the last item, onSuccess is reported; with an empty list that happens on the first call.
     */
    public void startNext() {
        retryCount = 0;
        if (index >= 0 && index < items.size()) {
            currentItem = items.get(index);
            // An item without a url or cache name is not downloaded; it is skipped and the
            // sequence moves on to the next item.
            if (currentItem != null && !StringUtils.isEmpty(currentItem.url) && !StringUtils.isEmpty(currentItem.getCacheName())) {
                downloadItem(currentItem);

            } else {
                nextItem();
            }
        } else {

            if (listener != null) {
                listener.onSuccess(this.courseType);
            }
        }
    }

    /**
     * Overall progress is completed items plus the current item's weighted share. With 4 items
     * (itemPercent 25) at index 1: a zip item at DOWNLOAD 50% gives 25 + (int)(25 × 0.6 × 0.5) =
     * 25 + 7 = 32, and at ZIP 50% gives 25 + 15 + 5 = 45; a plain item at 50% gives 25 + 12 = 37.
     */
    public final void updateProgress(String id, Stage stage, int percent) {
        if (listener == null) {
            return;
        }

        progress = index * itemPercent;


        if (currentItem != null) {
            if (currentItem.isZipUsed()) {
                if (stage == Stage.DOWNLOAD) {
                    progress += (int) (itemPercent * downloadRatio * percent / 100f);
                }else if (stage == Stage.ZIP) {
                    progress += (int) (itemPercent * downloadRatio);
                    progress += (int) (itemPercent * zipRatio * percent / 100f);

                }
            }else {
                progress += (itemPercent * percent) / 100;
            }
        }
        // A non-zero percent that rounds to 0 overall is lifted to 1, so the listener sees that
        // work has started.
        if (progress == 0 && percent > 0) {
            progress = 1;
        }
        listener.onProgress(this.courseType,id, progress);
    }


    // 下载状态监听
    public static interface Listener {
        void onSuccess(CourseSourceType courseType);
        void onFailed(CourseSourceType courseType, Stage stage);
        void onProgress(CourseSourceType courseType,String id, int progress);
        void useDownload(CourseSourceType courseType,Boolean isDownload);
    }



    /**
     * Created anew for each attempt, so lastPercent starts at -1 on every retry.
     */
    public static class DownloadCallback extends app.net.api.download.DownloadCallback<ResponseBody> {
        private final DownloadAction action;
        private final CourseDownloader downloader;


        public int lastPercent = -1;

        public DownloadCallback(CourseDownloader downloader, String destFilePath,
                                String destFileName, DownloadAction action) {
            super(destFilePath, destFileName);
            this.downloader = downloader;
            this.action = action;
        }

        @Override
        public void onProgress(long progress, long total) {
            // 一次性回调太多
            int percent = (int) (progress * 100 / Math.max(total, 1));
            // Reports only when the whole-number percent changes; Math.max(total, 1) keeps a zero
            // or negative total from dividing by zero.
            if (lastPercent != percent) {
                lastPercent = percent;
                notifyProgress(downloader, downloader.currentItem.getResourceId(), Stage.DOWNLOAD, lastPercent);
            }
        }

        @Override
        public void onSuccess(ResponseBody data) {
            System.out.println("download.success");
            try {
                String sorceFullPath = this.action.getDownloadDir() + File.separator + this.action.getCacheName();

                // Check: zip 空间
                long targetFileSize = this.action.getSize();
                // For a zip item the space check uses the archive's uncompressed size instead of
                // getSize(); e.g. an archive that unpacks to 300 MB needs 600 MB free.
                if (downloader.unzipper != null && this.action.isZipUsed()) {
                    targetFileSize =  downloader.unzipper.getUncompressedSize(sorceFullPath);
                }

                long freeBytes = StorageUtil.getExternalFreeBytes();
                // Requires twice the target size free, using the uncompressed size for zip items;
                // the sizes are held as long so large files are checked correctly.
                if (freeBytes < targetFileSize * 2L) {
                    DtLog.error("磁盘空间不足!freeBytes:" + freeBytes);
                    handleFailure(downloader, Stage.DOWNLOAD, action);
                    return;
                }

                // Check: 下载的MD5校验
                if (!StringUtils.isEmpty(this.action.getMd5())) {
                    boolean matchOK = FileMd5Utils.isMd5Match(this.action.getMd5(), new File(sorceFullPath));
                    if (!matchOK) {
                        DtLog.error("download.md5.error!! action.md5:" + this.action.getMd5() + "  file.md5:" + FileMd5Utils.computeMd5(new File(sorceFullPath)));
                        // A checksum mismatch is reported as ZIP rather than DOWNLOAD, so
                        // retryOrFail fails the batch at once instead of downloading again.
                        handleFailure(downloader, Stage.ZIP, action);
                        return;
                    }
                }

                // Check: zip 在新线程中解压并写入
                if (downloader.unzipper == null || !this.action.isZipUsed()) {
                    // A non-zip file is moved to getTargetDir() when that is set, otherwise left
                    // in the download dir, and the config is saved before advancing.
                    DtLog.infoDefault("下载完成,无需解压");
                    String tmpLocalPath = this.action.getTargetDir();
                    if (tmpLocalPath != null) {

                        StorageUtil.ensureDirInStorage(tmpLocalPath);
                        // 移动文件到目标位置
                        FileUtils.move(sorceFullPath, tmpLocalPath + File.separator + this.action.getCacheName());
                    }

                    // 更新本地配置
                    ResourceDownloader.getInstance().saveResourceConfigBean(this.action.getConfigBean(), downloader.courseType);
                    advance(downloader);
                    return;
                }

                // 解压提取到全局位置
                String tmpLocalPath = this.action.getTargetDir();
                StorageUtil.ensureDirInStorage(tmpLocalPath);

                // Unzipping runs on its own thread; advancing then happens only through the
                // unzipper listener reaching 100, not from this method.
                new Thread(new UnzipRunnable(this, sorceFullPath, tmpLocalPath)).start();
            } catch (Exception e) {
                DtLog.error("资源保存出错:" + e.getMessage());

                NormativeEventParamsBean bean = new NormativeEventParamsBean();
                bean.uid = UserUtils.getUserId();
                bean.url = this.action.url;


                bean.resId = this.action.getResourceId();
                bean.errorMsg = "资源保存出错:" + e.getMessage();
                handleFailure(downloader, Stage.DOWNLOAD,action);
            }
        }

        @Override
        public void onError(Throwable ex) {
            NormativeEventParamsBean bean = new NormativeEventParamsBean();
            bean.uid = UserUtils.getUserId();
            bean.url = this.action.url;


            bean.resId = this.action.getResourceId();
            bean.errorMsg = ex.getMessage();

            handleFailure(downloader, Stage.DOWNLOAD,action);
        }


        /**
         * Unzips the archive, saves the resource config, then deletes the archive when the action
         * asks for it; any exception is reported as a ZIP failure, which ends the batch.
         */
        public class UnzipRunnable implements Runnable {

            private final DownloadCallback callback;
            private final String zipPath;
            private final String targetDir;

            public UnzipRunnable(CourseDownloader.DownloadCallback callback, String zipPath, String targetDir) {
                this.callback = callback;
                this.zipPath = zipPath;
                this.targetDir = targetDir;
            }

            @Override
            public void run() {
                try {
                    callback.downloader.unzipper.unzip(zipPath, targetDir);
                    // 更新本地配置
                    ResourceDownloader.getInstance().saveResourceConfigBean(this.callback.action.getConfigBean(), this.callback.downloader.courseType);
                    if (this.callback.action.isFinishDeleteCache()) {
                        File f = new File(zipPath);
                        f.delete();
                    }
                    DtLog.infoDefault("解压成功:" + targetDir);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    DtLog.error("解压失败:" + targetDir + " err:" + ex);
                    handleFailure(this.callback.downloader, Stage.ZIP, this.callback.action);
                }
            }
        }
    }

    /**
     * These static helpers let the nested callback classes reach the downloader's progress,
     * advance and failure paths through an explicit instance.
     */
    public static void notifyProgress(CourseDownloader downloader, String id, Stage stage, int percent) {
        downloader.updateProgress(id, stage, percent);
    }


    public static void advance(CourseDownloader downloader) {
        downloader.nextItem();
    }

    public static void handleFailure(CourseDownloader downloader, Stage stage,DownloadAction action) {
        downloader.retryOrFail(stage,action);
    }


    /**
     * INIT marks a missing download dir; DOWNLOAD a transfer, disk space or save error; ZIP a
     * checksum or unzip error.
     */
    public static enum Stage {INIT,DOWNLOAD, ZIP}


}
