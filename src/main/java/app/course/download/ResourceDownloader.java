/*
 * Builds lists of DownloadAction items from resource configs or course URLs, skips items already
 * on disk with a matching stored version, and hands the rest to one of two pipelines. The config
 * path runs collectTasks, then ResourceBatchCallback, then startDownloadWithSize, which sums
 * Content-Length values from HEAD requests before creating a task through DownloadTaskFactory. The
 * course path runs downloadCourse or downloadByType into downloadAll on a CourseDownloader. Both
 * paths register the batch in downloadingMap under its course name and remove it on finish or
 * failure. Failure also empties the map and cancels the dispatcher's downloads. Finished items are
 * persisted by onResult into the ResourceBean store that the status checks read back.
 */
package app.course.download;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.fendadex.obberen.pad.bean.CourseResourceBean;
import com.fendadex.obberen.pad.bean.ResourceBean;
import com.fendadex.obberen.pad.bean.ResourceBeanDoKV;
import com.fendadex.obberen.pad.bean.ResourceConfigBean;

import data.observer.NetworkObserver;

import download.core.DownloadManager;

import app.common.download.CourseType;
import app.common.download.DownloadAction;
import app.common.download.DownloadStep;
import download.callback.DownloadTask;
import download.callback.ReportListener;
import download.callback.TaskResultListener;
import app.course.enums.CourseSourceType;
import app.course.enums.DownloadStatus;
import app.course.enums.ResourceType;
import app.net.api.ApiClientManager;
import app.course.download.task.DownloadTaskFactory;
import app.common.support.StorageUtil;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.internal.http.HttpHeaders;

import app.log2.DtLog;
import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import io.reactivex.rxjava3.schedulers.Schedulers;
/**
 * 资源下载器
 */
public class ResourceDownloader implements TaskResultListener, ReportListener {
    /**
     * Maps course name to the actions being downloaded. An entry is added before a batch starts,
     * removed by the wrapper listeners on finish or error, and emptied entirely by clearTasks.
     * hasTasks reads only its size.
     */
    public HashMap<String, List<DownloadAction>> downloadingMap = new HashMap<>();
    /**
     * Receives each task created by startTask; this class only appends to it.
     */
    public final List<app.course.download.task.DownloadTask> pendingTasks = new ArrayList<>();

    /**
     * Receives the summed byte count produced by sumSizesAndReport.
     */
    public interface OnSizeComputed {
        void onSize(long totalBytes);
    }

    public static ResourceDownloader getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Eagerly created static instance returned by getInstance.
     */
    public static class InstanceHolder {
        public static final ResourceDownloader instance = new ResourceDownloader();
        public static ResourceDownloader get() {
            return instance;
        }
    }

    //获取class目录
    public static String getClassParentDir(String downloadUrl) {
        String classPath = downloadUrl;
        if (!StringUtils.isEmpty(downloadUrl) && downloadUrl.indexOf("/video/class/")>0){
            classPath = downloadUrl.substring(downloadUrl.indexOf("/video/class/")+"/video/class/".length());
        }
        return File.separator+classPath.substring(0,classPath.lastIndexOf(File.separator));
    }

    //获取record目录
    public static String getRecordParentDir(String downloadUrl) {
        String classPath = downloadUrl;
        if (!StringUtils.isEmpty(downloadUrl) && downloadUrl.indexOf("/video/record/")>0){
            classPath = downloadUrl.substring(downloadUrl.indexOf("/video/record/")+"/video/record/".length());
        }
        return File.separator+classPath.substring(0,classPath.lastIndexOf(File.separator));
    }


    //计算任务的总长度
    public final void computeTotalSize(List<DownloadAction> tasks,final OnSizeComputed listener) {
        // The summing is started through ThreadUtils.runOnUiThread;
        // startTask therefore begins only after every size has come back.
        ThreadUtils.runOnUiThread(() -> {
            sumSizesAndReport(tasks, listener);
        });
    }


    //计算下载总长度
    private void sumSizesAndReport(List<DownloadAction> tasks, OnSizeComputed listener) {
        // Each task's URL gets a header request and its Content-Length is read; buffering
        // tasks.size() results collects all lengths before they are added, and a failed request
        // counts as zero so the total is still reported and the batch starts.
        Observable.fromIterable(tasks)
                .flatMap(task -> {
                    String url = ((DownloadAction) task).url;
                    // Each HEAD request runs independently under flatMap, so lengths arrive in
                    // completion order. The order is irrelevant because the lengths are only
                    // summed.
                    return ApiClientManager.getInstance()
                            .getBaseApi()
                            .headUrl(url)
                            .map(head -> HttpHeaders.contentLength(head.raw())) // 获取内容长度
                            .onErrorReturnItem(0L);
                })
                .take(tasks.size())
                .toList()
                .flatMapObservable(contentLengths -> {
                    // Example: lengths 1000, 0 (from a failed request) and 500 give 1500, which
                    // startTask passes to onTick and task.start. An empty task list yields a total
                    // of 0.
                    long totalLength = 0;
                    for (long len : contentLengths) {
                        totalLength += len; // 累加每个任务的长度
                    }
                    return Observable.just(totalLength); // 返回总长度
                })
                .subscribeOn(Schedulers.io())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) ActivityUtils.getTopActivity(), Lifecycle.Event.ON_DESTROY))) // 监听销毁事件
                .subscribe(new NetworkObserver<Long>() {
                    @Override
                    public void onNext(Long totalLength) {
                        // The chain emits a single total, so startTask runs once per
                        // computeTotalSize call.
                        listener.onSize(totalLength); // 在最终结果回调中处理总长度
                    }
                });
    }

    /**
     * Entry point for the config path. Sizing comes first, and the download starts only from the
     * size listener. The callback receives every event of the created task.
     */
    public void startDownloadWithSize(CourseType courseType, String courseName, List<DownloadAction> tasks, DownloadTask callback) {
        computeTotalSize(tasks, totalBytes -> {
            startTask(callback, courseType, courseName, tasks, totalBytes);
        });
    }



    private void startTask(DownloadTask callback, CourseType type, String courseName, List<DownloadAction> tasks, long totalBytes) {
        if (callback != null) {
            // On this path onTick carries the total byte count before any item is downloaded, not
            // a progress step.
            callback.onTick(totalBytes);
        }
        // The wrapper below removes this course from downloadingMap when the task finishes or
        // fails, and marshals every callback through ThreadUtils.runOnUiThread before it reaches the caller.
        app.course.download.task.DownloadTask task = DownloadTaskFactory.getInstance().createTask(type, courseName, "uid", new DownloadTask() {
            @Override
            public void onTaskError(CourseType courseType, DownloadStep downloadStep, Throwable err) {
                System.out.println("---------->type:" + downloadStep);
                // A failure removes this course, and clearTasks then empties the whole map and
                // cancels every dispatcher download, so other batches in progress stop too.
                downloadingMap.remove(courseName);
                ResourceDownloader.getInstance().clearTasks();
                ThreadUtils.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.onTaskError(courseType, downloadStep, err);
                    }
                });
            }

            @Override
            public void onStatus(CourseType courseType, String taskName, int status) {
                ThreadUtils.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.onStatus(courseType, taskName, status);
                    }
                });
            }

            @Override
            public void onItemDone(DownloadAction action, long downloadWeight, long zipCouseTime, long rate, String tipType) {
                ThreadUtils.runOnUiThread(() -> {
                    if (callback != null) {
                        // zipCouseTime is divided by 1024 before reaching the caller, so 4096
                        // becomes 4. The other values pass through unchanged.
                        callback.onItemDone(action, downloadWeight, zipCouseTime / 1024L, rate, tipType);
                    }
                });
            }

            @Override
            public void onTaskFinished(CourseType courseType) {
                System.out.println("---------->onSuccess");
                downloadingMap.remove(courseName);
                ThreadUtils.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.onTaskFinished(courseType);
                    }
                });
            }

            @Override
            public void onBatchDone(CourseType courseType, Boolean result, List<DownloadAction> actions) {
            }
        }, getInstance(), getInstance());
        // Items must be added before start. start receives the summed Content-Length total
        // computed earlier.
        task.addItems(tasks);
        this.pendingTasks.add(task);
        task.start(totalBytes);
    }

    /**
     * Resets the bookkeeping for every course at once, then cancels all downloads held by
     * DownloadManager's dispatcher.
     */
    public void clearTasks() {
        downloadingMap.clear();
        DownloadManager.getInstance().getDispatcher().cancelAll();
    }

    /**
     * True while any course is registered, from the point a batch is recorded until its finish or
     * failure removes it.
     */
    public boolean hasTasks() {

        return downloadingMap.size() > 0;
    }

    /**
     * Maps one config to a downloadable action. The cache file is named by the download key plus
     * ".zip", or for COURSE_NOLAYA by the URL's last segment. It is downloaded into the cache dir
     * and extracted into tagetDir joined directly with the config's own target dir, and the cache
     * is deleted afterwards. Example: key "abc" gives cache name "abc.zip".
     */
    public final DownloadAction buildDownloadTask(String tagetDir, ResourceConfigBean resourceConfigBean) {
        String key = resourceConfigBean.getDownloadKey() + ".zip";
        if (resourceConfigBean.getChapterConfigEnum() == ResourceType.COURSE_NOLAYA){
            key = getFileName(resourceConfigBean.getUrl());
        }
        DownloadAction downloadAction = new DownloadAction();
        downloadAction.setResourceId(resourceConfigBean.getResourceKey());
        downloadAction.setCacheName(key);
        downloadAction.setUrl(resourceConfigBean.getUrl());
        downloadAction.setMd5(resourceConfigBean.getMd5());
        downloadAction.setVersion(resourceConfigBean.getVersion());
        downloadAction.setDownloadDir(StorageUtil.getCacheDirPath());

        downloadAction.setTargetDir(tagetDir + resourceConfigBean.getTagetDir());
        downloadAction.setFinishDeleteCache(true);
        downloadAction.setUseZip(resourceConfigBean.getUseZip());
        downloadAction.setSize(resourceConfigBean.getFileSize());
        downloadAction.setTips("关联资源提示");
        return downloadAction;
    }


    /**
     * 下载资源配置对应的资源
     */
    public void downloadResourceConfigs(CourseType type, String courseName, List<ResourceConfigBean> resourceConfigBeans, final DownloadTask downloadTask) {
        // ForwardingCallback uses this same entry point to retry. Each call makes a fresh
        // ResourceBatchCallback and re-runs the status check on every config, so items stored by
        // onResult before the error are skipped.
        collectTasks(type, resourceConfigBeans, new ResourceBatchCallback(this, courseName, downloadTask, type, resourceConfigBeans));
    }

    /**
     * Starts at NEED_DOWNLOAD. A comparison happens only when a stored config exists for the same
     * chapter type and resource key and the new version is non-empty. A different version gives
     * NEED_UPDATE. An equal version gives NEWEST only if the target directory exists and lists at
     * least one entry. The action's config bean must be set beforehand, because the lookup reads
     * its chapter type.
     */
    public DownloadStatus checkStatus(CourseSourceType sourceType , DownloadAction resourceConfigBean) {
        DownloadStatus status = DownloadStatus.NEED_DOWNLOAD;
        ResourceBean resourceBean = ResourceBeanDoKV.newInstance().getResourceBean();
        if (resourceBean == null) {
            resourceBean = new ResourceBean();
        }
        String resourceKey = resourceConfigBean.getResourceId();
        ResourceConfigBean oldresourceConfigBean = resourceBean.getResourceConfig(resourceConfigBean.getConfigBean().getChapterConfigEnum(), resourceKey);

        if (oldresourceConfigBean != null && !StringUtils.isEmpty(resourceConfigBean.getVersion())) {
            if (!resourceConfigBean.getVersion().equals(oldresourceConfigBean.getVersion())) {
                status = DownloadStatus.NEED_UPDATE;
            }else {
                File targetFie = new File(resourceConfigBean.getTargetDir());
                if (targetFie.exists() && targetFie.listFiles().length!=0){
                    status = DownloadStatus.NEWEST;
                }
            }
        }
        return status;
    }

    /**
     * 检测资源是否需要下载
     */
    public DownloadStatus checkDownloadStatus(DownloadAction resourceConfigBean) {
        DownloadStatus status = DownloadStatus.NEED_DOWNLOAD;
        ResourceBean resourceBean = ResourceBeanDoKV.newInstance().getResourceBean();
        if (resourceBean == null) {
            resourceBean = new ResourceBean();
        }
        String resourceKey = resourceConfigBean.getResourceId();
        ResourceConfigBean oldresourceConfigBean = resourceBean.getResourceConfig(resourceConfigBean.getConfigBean().getChapterConfigEnum(), resourceKey);
        if (oldresourceConfigBean != null && !StringUtils.isEmpty(resourceConfigBean.getVersion())) {
            if (!resourceConfigBean.getVersion().equals(oldresourceConfigBean.getVersion())) {
                status = DownloadStatus.NEED_UPDATE;
            }else {
                String path = "";
                // Cache names are the download key plus ".zip", so these prefixes select
                // courseSdk, courseShare and courseVersion items. Each is checked through a fixed
                // file or folder inside the target dir.
                if (resourceConfigBean.getCacheName().startsWith("courseSdk")){
                    path = File.separator+"index.html";
                }else if (resourceConfigBean.getCacheName().startsWith("courseShare")){
                    path = File.separator+"libs";
                }else if (resourceConfigBean.getCacheName().startsWith("courseVersion")){
                    path = File.separator+"version.json";
                }else if (!StringUtils.isEmpty(resourceConfigBean.getResourceType()) && resourceConfigBean.getResourceType().startsWith("courseResource") && !StringUtils.isEmpty(resourceConfigBean.url) && resourceConfigBean.url.lastIndexOf(File.separator)>0){
                    // Example for a courseResource item: URL ".../pic_3.zip" with version "3"
                    // gives fileName "/pic_3.zip" and path "/pic", so targetDir + "/pic" is
                    // checked. Without "_" plus the version in the name, path stays empty and the
                    // target dir itself is checked.
                    String fileName = resourceConfigBean.url.substring(resourceConfigBean.url.lastIndexOf(File.separator));
                    if (!StringUtils.isEmpty(fileName) && fileName.contains("_"+resourceConfigBean.getVersion())){
                        path = fileName.substring(0,fileName.indexOf("_"+resourceConfigBean.getVersion()));
                        if (StringUtils.isEmpty(path)){
                            path = "";
                        }
                    }
                }

                File targetFie = new File(resourceConfigBean.getTargetDir()+path);
                // A plain file counts as present; a directory must contain at least one entry.
                if (targetFie.exists() && (!targetFie.isDirectory() || targetFie.listFiles().length!=0)){
                    status = DownloadStatus.NEWEST;
                }
                // Logging only; the status is already decided at this point.
                DtLog.infoDefault("\n" +
                        "┌---------------------------------------------------------------" + "\n" +
                        "├下载action:"+resourceConfigBean + "\n" +
                        "├下载路径:" + resourceConfigBean.getDownloadDir() + "\n" +
                        "├解压路径:" + resourceConfigBean.getTargetDir() + "\n" +
                        "├检查路径:" + targetFie.getAbsolutePath() + "\n" +
                        "├是否需要下载:" + (status==DownloadStatus.NEED_DOWNLOAD?true:false) + "\n" +
                        "├这里没有判断版本号，所以结果不一定正确" + "\n" +
                        "└---------------------------------------------------------------");
            }
        }else {
            DtLog.infoDefault("\n" +
                    "┌---------------------------------------------------------------" + "\n" +
                    "├下载action:"+resourceConfigBean + "\n" +
                    "├下载路径:" + resourceConfigBean.getDownloadDir() + "\n" +
                    "├解压路径:" + resourceConfigBean.getTargetDir() + "\n" +
                    "├没有下载过，不检查路径:" + "\n" +
                    "├是否需要下载:" +"true" + "\n" +
                    "├这里没有判断版本号，所以结果不一定正确" + "\n" +
                    "└---------------------------------------------------------------");
        }
        return status;
    }

    /**
     * 下载课程及其关联资源
     */
    public void downloadCourse(String courseName, String tips, String version,String url, String sdkUrl, String shareUrl, String versionUrl,String userFileUrl,String md5,String studentVideoUrl,String teacherVideoUrl,List<CourseResourceBean> courseResourceBeanList,CourseDownloader.Listener downloadTask) {
        List<DownloadAction> tasks = new ArrayList<>();
        // An empty courseName leaves the list empty, so the listener gets useDownload(false) and
        // nothing starts.
        if (!StringUtils.isEmpty(courseName)) {
            String classPath = url;
            if (!StringUtils.isEmpty(url) && url.indexOf("/video/class/")>0){
                classPath = url.substring(url.indexOf("/video/class/")+"/video/class/".length());
            }
            // Example: ".../video/class/x/y/c.zip" gives tagetDir "x/y". The course zip and the
            // user file both extract under the playback temp dir plus "/x/y".
            String tagetDir = classPath.substring(0,classPath.lastIndexOf(File.separator));
            DownloadAction downloadAction = new DownloadAction();
            downloadAction.setResourceId(courseName);
            downloadAction.setUrl(url);
            downloadAction.setDownloadDir(StorageUtil.getCacheDirPath());
            downloadAction.setCacheName("urlCourse.zip");
            downloadAction.setVersion(version);

            downloadAction.setTargetDir(StorageUtil.getPlaybackTempPath()+File.separator+tagetDir);
            downloadAction.setFinishDeleteCache(true);
            downloadAction.setUseZip(true);
            downloadAction.setTips("课程");
            tasks.add(downloadAction);


            DownloadAction downloadAction1 = new DownloadAction();
            downloadAction1.setResourceId(courseName);
            downloadAction1.setUrl(sdkUrl);
            downloadAction1.setDownloadDir(StorageUtil.getCacheDirPath());
            downloadAction1.setCacheName("urlCourseSdk.zip");
            downloadAction1.setVersion(version);

            // SDK, share and version zips extract straight into the playback temp dir rather than
            // the course subfolder.
            downloadAction1.setTargetDir(StorageUtil.getPlaybackTempPath());
            downloadAction1.setFinishDeleteCache(true);
            downloadAction1.setUseZip(true);
            downloadAction1.setTips("课程");
            tasks.add(downloadAction1);

            DownloadAction downloadAction2 = new DownloadAction();
            downloadAction2.setResourceId(courseName);
            downloadAction2.setUrl(shareUrl);
            downloadAction2.setDownloadDir(StorageUtil.getCacheDirPath());
            downloadAction2.setCacheName("urlCourseShare.zip");
            downloadAction2.setVersion(version);

            downloadAction2.setTargetDir(StorageUtil.getPlaybackTempPath());
            downloadAction2.setFinishDeleteCache(true);
            downloadAction2.setUseZip(true);
            downloadAction2.setTips("课程");
            tasks.add(downloadAction2);


            DownloadAction downloadAction3 = new DownloadAction();
            downloadAction3.setResourceId(courseName);
            downloadAction3.setUrl(versionUrl);
            downloadAction3.setDownloadDir(StorageUtil.getCacheDirPath());
            downloadAction3.setCacheName("urlCourseVersion.zip");
            downloadAction3.setVersion(version);

            downloadAction3.setTargetDir(StorageUtil.getPlaybackTempPath());
            downloadAction3.setFinishDeleteCache(true);
            downloadAction3.setUseZip(true);
            downloadAction3.setTips("课程");
            tasks.add(downloadAction3);

            DownloadAction downloadAction5 = new DownloadAction();
            downloadAction5.setResourceId(courseName);
            downloadAction5.setUrl(studentVideoUrl);
            // Videos are not zips. They are saved directly under the playback temp dir with no
            // target dir set.
            downloadAction5.setDownloadDir(StorageUtil.getPlaybackTempPath() + File.separator);
            downloadAction5.setCacheName("student.mp4");
            downloadAction5.setVersion(version);
            downloadAction5.setUseZip(false);
            downloadAction5.setTips("课程");
            tasks.add(downloadAction5);

            DownloadAction downloadAction6 = new DownloadAction();
            downloadAction6.setResourceId(courseName);
            downloadAction6.setUrl(teacherVideoUrl);
            downloadAction6.setDownloadDir(StorageUtil.getPlaybackTempPath() + File.separator);
            downloadAction6.setCacheName("teacher.mp4");
            downloadAction6.setVersion(version);
            downloadAction6.setUseZip(false);
            downloadAction6.setTips("课程");
            // The teacher action is always built but queued only when its URL is non-empty and
            // ends in ".mp4".
            if (!TextUtils.isEmpty(teacherVideoUrl) && teacherVideoUrl.endsWith(".mp4")) {
                tasks.add(downloadAction6);
            }


            DownloadAction downloadAction4 = new DownloadAction();
            downloadAction4.setResourceId(courseName);
            downloadAction4.setUrl(userFileUrl);
            downloadAction4.setDownloadDir(StorageUtil.getCacheDirPath());
            downloadAction4.setCacheName("userFile.zip");
            downloadAction4.setVersion(version);

            downloadAction4.setTargetDir(StorageUtil.getPlaybackTempPath()+ File.separator+tagetDir);
            downloadAction4.setFinishDeleteCache(true);
            downloadAction4.setUseZip(true);
            downloadAction4.setMd5(md5);
            downloadAction4.setTips("课程");
            tasks.add(downloadAction4);


            // courseResourceBeanList must be non-null whenever courseName is non-empty.
            for (CourseResourceBean courseResourceBean:courseResourceBeanList) {
                // Type -1 entries are skipped. Only type 8 is marked as a zip; every other type is
                // marked as non-zip.
                if (courseResourceBean.getType()==-1){
                    continue;
                }
                DownloadAction downloadAction7 = new DownloadAction();
                downloadAction7.setResourceId(courseName);
                downloadAction7.setUrl(courseResourceBean.getDownloadUrl());
                downloadAction7.setDownloadDir(StorageUtil.getCacheDirPath());
                downloadAction7.setCacheName(getFileName(courseResourceBean.getDownloadUrl()));
                downloadAction7.setVersion(courseResourceBean.getVersion());

                downloadAction7.setTargetDir(StorageUtil.getPlaybackTempPath() + File.separator + courseResourceBean.getResourceId());
                downloadAction7.setFinishDeleteCache(true);
                downloadAction7.setUseZip(courseResourceBean.getType()==8);
                downloadAction7.setMd5(courseResourceBean.getMd5());
                downloadAction7.setTips("非laya课件-"+courseResourceBean.getResourceName());
                tasks.add(downloadAction7);
            }
        }
        if (tasks.size() == 0) {
            if (downloadTask != null) {
                downloadTask.useDownload(CourseSourceType.COURSES,false);
            }
        } else {
            // The map entry is registered before useDownload(true) and the start, so hasTasks is
            // already true when the listener is told.
            downloadingMap.put(courseName, tasks);
            if (downloadTask != null) {
                downloadTask.useDownload(CourseSourceType.COURSES,true);
            }
            downloadAll(CourseSourceType.COURSES,courseName,tasks, downloadTask);
        }
    }

    /**
     * Builds one action per config using the base dir for the source type and queues only items
     * whose status is not NEWEST: never stored, outdated, or missing on disk. Configs are ignored
     * for any source type other than the four handled.
     */
    public void downloadByType(CourseSourceType sourceType, String courseName, ArrayList<ResourceConfigBean> resourceConfigBeans,CourseDownloader.Listener listener) {
        List<DownloadAction> tasks = new ArrayList<>();
        if (resourceConfigBeans != null && resourceConfigBeans.size()>0) {
            for (ResourceConfigBean resourceConfigBean : resourceConfigBeans) {
                if(sourceType ==CourseSourceType.H5){
                    DownloadAction action = buildDownloadTask(StorageUtil.getH5ResourceDirPath(), resourceConfigBean);
                    // The config bean must be attached before checkStatus, which reads the chapter
                    // type from it.
                    action.setConfigBean(resourceConfigBean);
                    if (checkStatus(sourceType ,action) != DownloadStatus.NEWEST) {
                        tasks.add(action);
                    }
                }else if(sourceType ==CourseSourceType.COURSES){
                    DownloadAction action = buildDownloadTask(StorageUtil.getCommonCourseDirPath(), resourceConfigBean);
                    action.setConfigBean(resourceConfigBean);
                    if (checkStatus(sourceType ,action) != DownloadStatus.NEWEST) {
                        tasks.add(action);
                    }
                }else if(sourceType ==CourseSourceType.REPAIR_RECORD){
                    DownloadAction action = buildDownloadTask(StorageUtil.getRecordCourseDirPath(), resourceConfigBean);
                    action.setConfigBean(resourceConfigBean);
                    if (checkStatus(sourceType ,action) != DownloadStatus.NEWEST) {
                        tasks.add(action);
                    }
                }else if(sourceType ==CourseSourceType.BOUTIQUE_RECORD){
                    DownloadAction action = buildDownloadTask(StorageUtil.getBoutiqueDirPath(), resourceConfigBean);
                    action.setConfigBean(resourceConfigBean);
                    if (checkStatus(sourceType ,action) != DownloadStatus.NEWEST) {
                        tasks.add(action);
                    }
                }
            }
        }
        if (tasks.size() == 0) {
            if (listener != null) {
                listener.useDownload(sourceType,false);
            }
        } else {
            downloadingMap.put(courseName, tasks);
            if (listener != null) {
                listener.useDownload(sourceType,true);
            }
            downloadAll(sourceType, courseName, tasks, listener);
        }
    }

    public void downloadAll(CourseSourceType sourceType,String courseName,List<DownloadAction> tasks,CourseDownloader.Listener downloadTask){
        // The inner listener mirrors the startTask wrapper. Success removes the course. Failure
        // removes it and runs clearTasks. Caller events are posted to the UI thread. useDownload
        // from the downloader is dropped, because callers already received it from downloadCourse
        // or downloadByType.
        CourseDownloader downloader = new CourseDownloader(sourceType,courseName, new CourseDownloader.Listener() {
            @Override
            public void useDownload(CourseSourceType type, Boolean flag) {

            }

            @Override
            public void onSuccess(CourseSourceType type) {
                System.out.println("---------->onSuccess");
                downloadingMap.remove(courseName);
                ThreadUtils.runOnUiThread(() -> {
                    if (downloadTask != null) {
                        downloadTask.onSuccess(type);
                    }
                });
            }

            @Override
            public void onFailed(CourseSourceType type, CourseDownloader.Stage stage) {
                System.out.println("---------->type:"+stage);
                downloadingMap.remove(courseName);
                ResourceDownloader.getInstance().clearTasks();
                ThreadUtils.runOnUiThread(() -> {
                    if (downloadTask != null) {
                        downloadTask.onFailed(type, stage);
                    }
                });
            }

            @Override
            public void onProgress(CourseSourceType type, String courseName, int progress) {
                ThreadUtils.runOnUiThread(() -> {
                    if (downloadTask != null) {
                        downloadTask.onProgress(type,courseName, progress);
                    }
                });
            }

        });
        for (DownloadAction taskItem : tasks) {
            downloader.addItem(taskItem);
        }
        // Items are all added first; startNext is called once and the downloader proceeds from
        // there.
        downloader.startNext();
    }



    /**
     * Read-modify-write of the whole stored ResourceBean, keyed by chapter type and resource key.
     * It shares this instance's lock with onResult, so two saves through this object cannot
     * overwrite each other's entry. A null config still writes the store back unchanged.
     */
    public synchronized void saveResourceConfigBean(ResourceConfigBean resourceConfigBean,CourseSourceType sourceType) {
        ResourceBean resourceBean = ResourceBeanDoKV.newInstance().getResourceBean();
        if (resourceBean == null) {
            resourceBean = new ResourceBean();
        }
        if (resourceConfigBean != null) {
            resourceBean.saveResourceConfig(resourceConfigBean.getChapterConfigEnum(), resourceConfigBean.getResourceKey(), resourceConfigBean);
        }
        ResourceBeanDoKV.newInstance().setResourceBean(resourceBean);
    }


    /**
     * Chooses the base dir by CourseType: H5, COURSES, REPAIR_RECORD or BOUTIQUE_RECORD. Any other
     * type builds null, so every config is dropped. A null or empty list, or one with nothing to
     * download, calls onNoResources. Otherwise onResourcesLoaded gets a non-empty list. Exactly
     * one of the two is called, synchronously.
     */
    public final void collectTasks(CourseType type, List<ResourceConfigBean> resourceConfigBeans, OnResourcesReady callback) {
        List<DownloadAction> tasks = new ArrayList<>();
        if (resourceConfigBeans != null && resourceConfigBeans.size()>0) {
            for (ResourceConfigBean resourceConfigBean : resourceConfigBeans) {

                DownloadAction action =  filterNeedDownload(resourceConfigBean,type == CourseType.H5 ? buildDownloadTask(StorageUtil.getH5ResourceDirPath(), resourceConfigBean):
                        type== CourseType.COURSES ? buildDownloadTask(StorageUtil.getCommonCourseDirPath(), resourceConfigBean) :
                                type== CourseType.REPAIR_RECORD ? buildDownloadTask(StorageUtil.getRecordCourseDirPath(), resourceConfigBean) :
                                        type== CourseType.BOUTIQUE_RECORD ? buildDownloadTask(StorageUtil.getBoutiqueDirPath(), resourceConfigBean) : null);
                if (action != null){
                    tasks.add(action);
                }
            }
        }
        if (tasks.size() > 0) {
            callback.onResourcesLoaded(tasks);
        } else {
            callback.onNoResources();
        }
    }

    /**
     * Returns the action when its status is NEED_DOWNLOAD or NEED_UPDATE, and null when it is
     * NEWEST. The config is attached first because checkDownloadStatus reads it.
     */
    public final DownloadAction filterNeedDownload( ResourceConfigBean resourceConfigBean, DownloadAction action) {
        if (action == null) {
            return null;
        }
        action.setConfigBean(resourceConfigBean);
        if (!isNewest(action)) {
            return action;
        }
        return null;
    }

    public final boolean isNewest(DownloadAction resourceConfigBean) {
        DownloadStatus status = checkDownloadStatus(resourceConfigBean);
        if (status == DownloadStatus.NEWEST) {
            return true;
        }
        return false;
    }

    /**
     * Report events are ignored by this listener.
     */
    @Override
    public void report(String type, DownloadStep step, String url, String eventId) {

    }

    @Override
    public synchronized void onResult(DownloadAction action,CourseType type) {
        ResourceBean resourceBean = ResourceBeanDoKV.newInstance().getResourceBean();
        ResourceConfigBean resourceConfigBean = action.getConfigBean();
        if (resourceBean == null) {
            resourceBean = new ResourceBean();
        }
        if (resourceConfigBean != null) {
            resourceBean.saveResourceConfig(resourceConfigBean.getChapterConfigEnum(), resourceConfigBean.getResourceKey(), resourceConfigBean);
        }
        ResourceBeanDoKV.newInstance().setResourceBean(resourceBean);
        //把下载好的mp4移到解压目录下
        if("playback_tag".equals(action.getTips())&&action.getDownloadDir().endsWith(".mp4")){
            String path = action.getTargetDir()+File.separator+action.getCacheName();
            FileUtils.delete(path);
            FileUtils.move(action.getDownloadDir(),action.getTargetDir()+File.separator+action.getCacheName());
            FileUtils.delete(action.getDownloadDir());
        }

    }




    /**
     * Implemented by ResourceBatchCallback, which collectTasks drives.
     */
    public interface OnResourcesReady {
        void onNoResources();
        void onResourcesLoaded(List<DownloadAction> tasks);
    }

    public final String getFileName(String url) {
        try {
            final URL url1 = new URL(url);
            final String file = url1.getFile();
            return file.substring(file.lastIndexOf("/")+1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return "";
    }

}
