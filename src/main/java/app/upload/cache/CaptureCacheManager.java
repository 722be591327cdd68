/*
 * Keeps a JSON journal of screenshot records on disk, mirrored in the in-memory captures list, and
 * drives their upload to object storage. uploadHomework, uploadEvaluation and reuploadLocalImages
 * share one RxJava shape on an io thread. It deletes files of records flagged as uploaded, drops
 * records whose file is gone, rewrites the journal with the survivors, then asks the server for a
 * signature per record and hands it to configureAndUpload. That method starts the upload, reports
 * the result to the server and, on a 200 reply, flags the record as uploaded and rewrites the
 * journal again. Every subscription goes into one shared CompositeDisposable.
 */
package app.upload.cache;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.fendadex.obberen.pad.bean.CaptureScreenBean;
import com.fendadex.obberen.pad.bean.NormativeEventParamsBean;
import com.fendadex.obberen.pad.bean.OssConfigBean;
import com.fendadex.obberen.pad.bean.OssConfigBeanDoKV;
import com.fendadex.obberen.pad.bean.OssNotifySaveBean;
import com.fendadex.obberen.pad.bean.OssSignatureBean;
import com.fendadex.obberen.pad.bean.SetAnswerImgBean;
import com.fendadex.obberen.pad.http.HttpResponse;

import app.util.FileMd5Utils;
import app.common.support.StorageUtil;
import app.course.enums.CaptureType;
import app.log2.DtLog;
import app.net.api.ApiClientManager;
import app.router.login.LoginRouter;
import app.oss.CosUploader;
import app.oss.OssConfigStore;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SDCardUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
public class CaptureCacheManager {

    /**
     * Stays null until the first getInstance call creates the manager.
     */
    public static CaptureCacheManager instance;
    /**
     * Built from the initial value of cacheDir, so the journal sits in the picture directory
     * whichever storage branch the constructor later takes.
     */
    public final String journalPath;
    public final String externalDir;
    public final String externalNoMedia;
    /**
     * Field initializers run before the constructor body, so cacheNoMedia below and journalPath
     * both see this first picture-directory value.
     */
    public String cacheDir = StorageUtil.getPictureDir().getAbsolutePath();
    public final String cacheNoMedia = cacheDir + File.separator + ".nomedia";
    /**
     * Target directory for files copied by copyToCacheDir; the constructor sets it to cacheDir or
     * externalDir.
     */
    public String currentDir;
    /**
     * In-memory copy of the journal. The replaceAndSave helpers refill it in place with clear and
     * addAll rather than reassigning it.
     */
    public List<CaptureScreenBean> captures;
    public CompositeDisposable disposables;

    /**
     * Field order matters here: journalPath must be assigned before loadJournal reads it, and the
     * journal is loaded before any directory is created.
     */
    public CaptureCacheManager() {
        externalDir = StorageUtil.getPictureDir().getAbsolutePath();
        externalNoMedia = externalDir + File.separator + ".nomedia";
        journalPath = cacheDir + File.separator + "homework_journal";
        // A missing, empty or unparsable journal yields an empty list, so the uploads start with
        // nothing cached.
        captures = loadJournal();
        disposables = getDisposables();

        // Both branches create the chosen directory and an empty .nomedia file, which tells
        // Android's media scanner to skip these screenshots.
        if (SDCardUtils.isSDCardEnableByEnvironment()) {
            cacheDir = StorageUtil.getPictureDir().getAbsolutePath();
            FileUtils.createOrExistsDir(cacheDir);
            FileUtils.createOrExistsFile(cacheNoMedia);
            currentDir = cacheDir;
        } else {
            FileUtils.createOrExistsDir(externalDir);
            FileUtils.createOrExistsFile(externalNoMedia);
            currentDir = externalDir;
        }

    }

    /**
     * The first call also reads the journal from disk through the constructor.
     */
    public static CaptureCacheManager getInstance() {
        if (instance == null) {
            instance = new CaptureCacheManager();
        }
        return instance;
    }


    /**
     * 从本地文件中加载图片信息列表。
     * <p>
     * 如果指定路径的文件存在，则尝试解析文件内容返回一个包含CaptureScreenBean对象的列表；
     * 如果文件不存在或解析过程中出现错误，则返回一个空列表。
     *
     * @return 返回一个图片信息列表，列表中包含从本地文件中加载的图片信息。
     */
    public final List<CaptureScreenBean> loadJournal() {
        // 检查指定路径的文件是否存在，如果存在则尝试解析文件内容，最终返回可能的图片信息列表；否则返回一个空列表。
        if (FileUtils.isFileExists(journalPath)) {
            // 尝试解析文件内容，将其转换为CaptureScreenBean对象的列表
            try (Source fileSource = Okio.source(new File(journalPath));
                 BufferedSource bufferedSource = Okio.buffer(fileSource)) {
                // The whole journal is read into one string before parsing.
                String json = bufferedSource.readString(StandardCharsets.UTF_8);
                // An empty file is answered with a fresh empty list here instead of being passed
                // to Gson.
                if (TextUtils.isEmpty(json)) {
                    return new CopyOnWriteArrayList<>();
                }
                // Asking Gson for CopyOnWriteArrayList makes it build that concrete type.
                // Iterating the list while upload callbacks on other threads add or remove records
                // then works on a snapshot.
                Type listType = new TypeToken<CopyOnWriteArrayList<CaptureScreenBean>>() {
                }.getType();
                // A journal whose content is the JSON literal null makes Gson return null, which
                // is why some callers check captures for null.
                return GsonUtils.getGson().fromJson(json, listType);
            } catch (JsonSyntaxException | IOException e) {
                // Read and parse errors are only printed; control falls through to the empty list
                // below, and the next saveJournal overwrites the file.
                e.printStackTrace();
            }
        }
        // 如果文件不存在或解析过程中有误，则返回一个空的列表
        return new CopyOnWriteArrayList<>();
    }


    /**
     * 重新上传本地缓存中的图片。
     * <p>
     * 删除已上传的图片文件，只保留仍存在的图片并保存到本地记录，
     * 然后为每张图片获取腾讯云签名并上传。
     */
    public void reuploadLocalImages() {
        // 检查是否有图片需要重新上传
        if (captures == null || captures.size() == 0) {
            // Nothing cached means no stream is started and no disposable is added.
            return;
        }
        DtLog.infoDefault("本地图片重传start");
        // The uid is read once on the calling thread and reused for every record's remote path.
        String uid = LoginRouter.getLoginService().getUid();
        // doOnNext deletes the files of uploaded records, so the filter then drops those records
        // along with any whose file vanished. Example: three records, one uploaded and one with a
        // missing file, leave one record.
        Disposable disposable = Observable.fromIterable(captures).doOnNext(captureB -> {
            // 处理已上传的图片
            if (captureB.getUpload()) {
                // 删除已上传的图片
                FileUtils.delete(captureB.getFilePath());
            }
        }).filter(captureB -> {
            // 检查图片文件是否存在
            return FileUtils.isFileExists(captureB.getFilePath());
        }).toList().flatMapObservable(s -> {
            // toList waits for every record before the journal is rewritten, so the file holds
            // only the survivors before any upload begins.
            return replaceAndSaveFlow(s);// 将缓存同步到文件
        }).flatMap(captureB -> {
            // Each surviving record triggers its own signature request, and the results are merged
            // into one stream.
            return buildHomeworkUpload(uid, captureB);
        }).subscribeOn(Schedulers.io()).subscribe(o -> {
            DtLog.debugMessage("item is" + o.toString());
            DtLog.infoDefault("本地图片重传succeed");

        }, throwable -> {
            throwable.printStackTrace();
            NormativeEventParamsBean bean = new NormativeEventParamsBean();
            bean.uid = uid;
            bean.errorMsg = "本地图片重传失败:" + throwable.getMessage();
            DtLog.error("本地图片重传失败:" + throwable.getMessage());
        });

        // Kept in the shared CompositeDisposable with the other upload streams.
        getDisposables().add(disposable);
    }

    /**
     * 将截图文件复制到当前缓存目录。
     * <p>
     * 复制完成后删除原文件，并把截图的文件路径更新为复制后的路径。
     *
     * @param capture 需要复制的截图
     * @param time    拼接到新文件名中的时间
     */
    public void copyToCacheDir(CaptureScreenBean capture, long time) throws IOException {
        // 创建源文件的BufferedSource，用于读取原文件内容
        BufferedSource source = Okio.buffer(Okio.source(new File(capture.getFilePath())));

        // Only a source path ending in .png keeps .png; any other extension, such as .jpeg,
        // becomes .jpg. The name below joins uid, work id, page and time without separators: uid
        // 12, work 345, page 6 and time 1000 give 1234561000.jpg.
        String suffix = ".jpg";
        if (capture.getFilePath().endsWith(".png")) {
            suffix = ".png";
        }

        // 构造目标文件路径，用于保存复制的图片
        String filepath = currentDir + File.separator + LoginRouter.getLoginService().getUid()
                + capture.getOnlineWorkId() + capture.getPage() + time + suffix;

        // 创建目标文件的BufferedSink，用于写入复制的图片内容
        BufferedSink sink = Okio.buffer(Okio.sink(new File(filepath)));

        // 循环读取原文件内容并写入到目标文件中
        byte[] bytes = new byte[2048];
        // Copies in 2048-byte chunks until read returns -1 at end of file.
        while (true) {
            int length = source.read(bytes);
            if (length == -1) break;
            sink.write(bytes, 0, length);
        }

        // 刷新并关闭目标文件的BufferedSink，关闭源文件
        sink.flush();
        // If a read or write throws, the IOException reaches the caller before the delete below,
        // so the original file and the bean's path stay as they were.
        sink.close();
        source.close();

        // 删除原文件
        FileUtils.delete(new File(capture.getFilePath()));

        // 更新CaptureScreenBean中的文件路径为复制后的文件路径
        capture.setFilePath(filepath);
    }

    /**
     * 将捕获到的屏幕信息列表保存为JSON文件。
     *
     * @param captures 捕获到的屏幕信息列表，每个元素包含截图的相关信息。
     *                 本方法将该列表转换为JSON格式字符串并保存到文件中。
     */
    public final void saveJournal(List<CaptureScreenBean> captures) {
        // The whole list is serialized on each call; there is no incremental append.
        String json = GsonUtils.getGson().toJson(captures);
        File data = new File(journalPath);
        // The old file is deleted before writing. If the write then fails, no journal exists and
        // the next loadJournal returns an empty list.
        FileUtils.delete(data);
        try (Sink fileSink = Okio.sink(data);
             BufferedSink bufferedSink = Okio.buffer(fileSink)) {
            bufferedSink.writeString(json, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // The error is logged and not rethrown, so the calling stream continues as if the save
            // had succeeded.
            DtLog.error("saveJournal err:" + e.getMessage());
        }
    }

    /**
     * 配置并上传数据。
     *
     * @param capture  捕获的屏幕数据对象，包含需要上传的图片等信息。
     * @param signture 服务器返回的签名信息，包括上传凭证和连接参数。
     * @param isEva    是否是评估模式。
     */
    public final void configureAndUpload(CaptureScreenBean capture, OssSignatureBean signture, boolean isEva) {
        OssConfigBean config = new OssConfigBean();
        // Bucket and region fall back to the locally stored values when the signature leaves them
        // empty; the domain is always taken from the signature.
        config.setBucketKey(StringUtils.isEmpty(signture.getBucket()) ? OssConfigBeanDoKV.newInstance().getBucketKey() : signture.getBucket());
        config.setRegionKey(StringUtils.isEmpty(signture.getRegion()) ? OssConfigBeanDoKV.newInstance().getRegionKey() : signture.getRegion());
        config.setDomainKey(signture.getOssDomain());
        OssConfigStore.getInstance().saveConfig(config);

        OssSignatureBean.OssTokenBean token = signture.getOssToken();
        OssConfigStore.getInstance().setExpireTime(token.getExpiredTime());
        OssConfigStore.getInstance().setStartTime(token.getStartTime());
        OssConfigStore.getInstance().setRegion(token.getCredentials().getTmpSecretId());
        OssConfigStore.getInstance().setDomain(token.getCredentials().getTmpSecretKey());
        OssConfigStore.getInstance().setSecretId(token.getCredentials().getSessionToken());

        // A new uploader is created for each record, and its callbacks capture this record and
        // signature.
        CosUploader cosUploader = new CosUploader();
        DtLog.infoDefault("图片上传-腾讯云sdk上传参数" + "[cosPath: " + signture.getPath() + "] ");
        DtLog.infoDefault("图片上传-腾讯云sdk上传参数" + "[filePath: " + capture.getFilePath() + "] ");
        // Only onResult carries the flow on; onProgress and onFailed do nothing.
        cosUploader.uploadFile(signture.getPath(), capture.getFilePath(), new CosUploader.TencentUploadListener() {
            @Override
            public void onResult(boolean isSuccess, String cosPath) {
                AtomicBoolean is = new AtomicBoolean(false);
                // The server is told the outcome for this signature id, 1 or 0, in both cases.
                // After a failed upload the flatMap throws, so submitAnswerImg is skipped and the
                // error handler below logs it.
                Disposable disposableUp = ApiClientManager.getInstance().getEduApi().notifyUploadAttachment(signture.getId(), isSuccess ? 1 : 0)
                        .flatMap(httpResponse -> {
                            if (!isSuccess) {
                                throw new Exception("上传文件到腾讯云失败！！！");
                            }
                            is.set(true);

                            // The answer image ties the signature id to the capture's work, level,
                            // live and type fields.
                            SetAnswerImgBean answerImgBean = new SetAnswerImgBean();
                            answerImgBean.setUserOnlineWorkId(capture.getUserOnlineWorkId());
                            answerImgBean.setAnswerImgId(signture.getId());
                            answerImgBean.setOnlineWorkId(capture.getOnlineWorkId());
                            answerImgBean.setCutTime(capture.getCutTime());
                            answerImgBean.setLevel(capture.getLevel());
                            // Appending an empty string turns the uid into a String whatever type
                            // getUid returns.
                            answerImgBean.setUserId(LoginRouter.getLoginService().getUid() + "");
                            answerImgBean.setLiveId(capture.getLiveId());
                            answerImgBean.setType(capture.getType());

                            DtLog.infoDefault("线上作业-内容巩固截图上传");
                            return ApiClientManager.getInstance().getEduApi().submitAnswerImg(answerImgBean);
                        })
                        .subscribeOn(Schedulers.io())
                        .subscribe(httpResponse -> {
                            // Locking the cacheDir string object serializes list and journal
                            // updates from upload callbacks that may finish on different threads.
                            synchronized (cacheDir) {
                                // Only a 200 reply flags the record. Any other code leaves it
                                // unflagged, so a later pass signs and uploads it again.
                                if (httpResponse.getCode() == 200) {
                                    DtLog.info("图片上传成功了,更新本地缓存");
                                    // Removing and re-adding moves the record to the end of the
                                    // list with its flag set. The saved journal then lets the next
                                    // cleanup pass delete its file.
                                    captures.remove(capture);
                                    capture.setUpload(true);
                                    captures.add(capture);
                                    saveJournal(captures);
                                }
                            }
                        }, throwable -> {
                            NormativeEventParamsBean bean = new NormativeEventParamsBean();
                            bean.uid = LoginRouter.getLoginService().getUid() + "";
                            bean.errorMsg = "线上作业上传失败: " + throwable.getMessage();
                            DtLog.error("图片上传-腾讯云配置失败: " + throwable.getMessage());
                        });
                // The callback's own stream goes into the same shared CompositeDisposable.
                getDisposables().add(disposableUp);
            }

            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onFailed(String s) {

            }


        });
    }

    /**
     * 上传家庭作业列表到服务器。
     * <p>
     * 如果添加作业列表为空，则直接返回，不进行任何操作。
     * 否则，删除已上传的图片文件，保存仍存在的图片记录，
     * 再为每张图片获取腾讯云签名并上传。
     * 若上传过程中发生异常，捕获异常并记录错误日志。
     *
     * @param addHomeworkList 需要上传的家庭作业截图列表。
     * @param isCorrect       为 false 时是错题重练，只上传传入的图片；为 true 时连同本地缓存的图片一起上传。
     */
    public void uploadHomework(List<CaptureScreenBean> addHomeworkList, boolean isCorrect) {
        // The log line records whether there is anything to upload before the early return.
        DtLog.infoDefault("线上作业-上传start: " + (addHomeworkList != null && addHomeworkList.size() > 0));
        if (addHomeworkList == null || addHomeworkList.size() == 0) {
            return;
        }
        // Starting from a single dummy item runs the branch below inside the io subscription
        // rather than on the caller's thread.
        Disposable disposable = Observable.just("").flatMap(s -> {
                    // In this branch the cached records are not merged in. replaceAndSaveRx then
                    // rewrites the journal with only these records; for example, five cached plus
                    // two given leaves two.
                    if (!isCorrect) {
                        DtLog.infoDefault("线上作业-当前是错题重练,不需要上传历史图片:");
                        return Observable.fromIterable(addHomeworkList);
                    }
                    DtLog.infoDefault("线上作业-当前提交全部图片");
                    // Records are appended without any duplicate check, so a record already cached
                    // appears twice and is signed twice.
                    captures.addAll(addHomeworkList);
                    return Observable.fromIterable(captures);
                })
                .doOnNext(captureScreenBean -> {// 删除已上传的图片
                    if (captureScreenBean.getUpload()) {
                        FileUtils.delete(captureScreenBean.getFilePath());
                    }
                })
                .filter(captureScreenBean -> FileUtils.isFileExists(captureScreenBean.getFilePath()))
                .toList()
                .flatMapObservable(s -> replaceAndSaveRx(s))
                .flatMap(captureScreenBean -> requestTencentSignature(captureScreenBean))
                .subscribeOn(Schedulers.io())
                .subscribe(o -> {
                    DtLog.debugMessage("item is" + o.toString());
                    DtLog.infoDefault("线上作业-获取腾讯云cos参数成功,启动腾讯云sdk");

                }, throwable -> {
                    throwable.printStackTrace();
                    NormativeEventParamsBean bean = new NormativeEventParamsBean();
                    bean.uid = LoginRouter.getLoginService().getUid() + "";
                    bean.errorMsg = "线上作业上传失败:" + throwable.getMessage();
                    DtLog.error("线上作业-上传失败:" + throwable.getMessage());

                });
        getDisposables().add(disposable);
    }

    /**
     * 为作业截图请求腾讯云签名，拿到签名后启动上传。
     * <p>
     * 上传目录由截图类型决定：logId 大于 0 时为园区练习或 youngUpSmall 目录，否则为作业目录。
     *
     * @param capture 待上传的截图。
     */
    private ObservableSource<?> requestTencentSignature(CaptureScreenBean capture) {
        DtLog.infoDefault("线上作业-启动上传腾讯云,获取腾讯云的cos签名");
        File file = new File(capture.getFilePath());
        // A negative length is clamped to 0 when the size is set below.
        long fileSize = FileUtils.getFileLength(capture.getFilePath());


        OssNotifySaveBean ossNotifyBean = new OssNotifySaveBean();
        ossNotifyBean.setSize(fileSize < 0 ? 0 : fileSize);
        ossNotifyBean.setMd5(FileMd5Utils.computeMd5(file));
        String ossDirSuffix = "app/student/homework/";
        // A logId above 0 selects the ParkPractice directory for that capture type and the
        // youngUpSmall directory for any other type. Otherwise the homework directory is used.
        if (capture.getLogId() > 0) {
            ossDirSuffix = capture.getCaptureScreenEnum() == CaptureType.ParkPractice
                    ? "app/student/parkPractice/" : "app/student/youngUpSmall/";
        }
        // Example: uid 12, chapter 7 and file a.jpg give app/student/homework/12/7_a.jpg. The name
        // below repeats the chapter prefix.
        ossNotifyBean.setPath(ossDirSuffix + LoginRouter.getLoginService().getUid() + "/" + capture.getChapterId() + "_" + file.getName());
        ossNotifyBean.setName(capture.getChapterId() + "_" + file.getName());
        ossNotifyBean.setDriver("tencent_oss");

        Observable<HttpResponse<OssSignatureBean>> ossSignatureOb = ApiClientManager.getInstance().getEduApi().notifySaveAttachment(ossNotifyBean);
        // zip pairs the signature response with the capture, so the zipper runs once per request.
        return Observable.zip(ossSignatureOb, Observable.just(capture), (httpResponse, captureScreenBean) -> {
            OssSignatureBean signture = httpResponse.getData();
            // A non-200 code or missing data skips configureAndUpload, so no upload starts for
            // this record.
            if (httpResponse.getCode() == 200 && (signture != null)) {
                configureAndUpload(capture, signture, false);
            }
            return Observable.error(new IllegalArgumentException("网络请求失败"));
        });
    }

    /**
     * 为本地重传的截图请求腾讯云签名，拿到签名后启动上传。
     *
     * @param uid     当前用户 id，用于构造上传文件的远程路径。
     * @param capture 待上传的截图。
     * @return 返回一个ObservableSource实例，封装了上传操作的结果。
     */
    private ObservableSource<?> buildHomeworkUpload(String uid, CaptureScreenBean capture) {
        // 获取待上传的文件信息
        File file = new File(capture.getFilePath());
        // A negative length is clamped to 0 below.
        long fileSize = FileUtils.getFileLength(capture.getFilePath());

        // 构造上传文件的远程信息
        OssNotifySaveBean ossNotifyBean = new OssNotifySaveBean();
        ossNotifyBean.setName(file.getName());
        ossNotifyBean.setSize(fileSize < 0 ? 0 : fileSize);
        ossNotifyBean.setMd5(FileMd5Utils.computeMd5(file));
        // An evaId above 0 selects the evaluation directory, matching the isEva flag passed below.
        ossNotifyBean.setPath((capture.getEvaId() <= 0 ? "app/student/homework/" : "app/student/evaluation/") + uid + "/" + capture.getChapterId() + "_" + file.getName());
        ossNotifyBean.setName(capture.getChapterId() + "_" + file.getName());
        ossNotifyBean.setDriver("tencent_oss");

        // 构造获取上传签名的请求
        Observable<HttpResponse<OssSignatureBean>> ossSignatureOb = ApiClientManager.getInstance().getEduApi().notifySaveAttachment(ossNotifyBean);
        // The zipper runs once, when the signature response arrives.
        return Observable.zip(ossSignatureOb, Observable.just(capture), (httpResponse, captureScreenBean) -> {
            // 处理上传签名的获取结果
            OssSignatureBean signture = httpResponse.getData();
            if (httpResponse.getCode() == 200 && (signture != null)) {
                // 配置并触发上传流程
                configureAndUpload(capture, signture, capture.getEvaId() > 0);
                // 返回上传签名信息
                return Observable.just(signture);
            }
            // 处理网络请求失败的情况
            return Observable.error(new IllegalArgumentException("网络请求失败"));
        });
    }

    /**
     * 用新的截图列表替换缓存并保存到本地记录。
     *
     * @param captureB 待保存的截图列表。
     * @return 列表为空时返回空流，否则逐个发出缓存中的截图。
     */
    private Observable<CaptureScreenBean> replaceAndSaveRx(List<CaptureScreenBean> captureB) {
        // 清空当前列表并添加新列表
        captures.clear();
        // The list is refilled in place, so other holders of captures see the survivors. Unlike
        // replaceAndSaveFlow, the records are then emitted from captures itself.
        captures.addAll(captureB);
        // 保存新的截图列表到持久化存储
        saveJournal(captures);
        // 如果截图列表为空，则流结束通知
        if (captures.size() == 0) {
            // The empty list is still written to the journal first; the stream then completes
            // without any signature request.
            return Observable.empty();
        }
        // 否则，继续流传递更新后的截图列表
        return Observable.fromIterable(captures);
    }

    /**
     * 请求测评签名。
     *
     * @param capture 需要上传的测评截图。
     * @return 返回一个包含签名数据的新流。
     */
    private ObservableSource<?> requestEvaluationSignature(CaptureScreenBean capture) {
        File file = new File(capture.getFilePath());
        // A negative length is clamped to 0 below.
        long fileSize = FileUtils.getFileLength(capture.getFilePath());
        OssNotifySaveBean ossNotifyBean = new OssNotifySaveBean();
        ossNotifyBean.setName(file.getName());
        ossNotifyBean.setSize(fileSize < 0 ? 0 : fileSize);
        ossNotifyBean.setMd5(FileMd5Utils.computeMd5(file));
        // Evaluation captures always use the evaluation directory, whatever their evaId.
        ossNotifyBean.setPath("app/student/evaluation/" + LoginRouter.getLoginService().getUid() + "/" + capture.getChapterId() + "_" + file.getName());
        ossNotifyBean.setName(capture.getChapterId() + "_" + file.getName());
        ossNotifyBean.setDriver("tencent_oss");
        Observable<HttpResponse<OssSignatureBean>> ossSignatureOb = ApiClientManager.getInstance().getEduApi().notifySaveAttachment(ossNotifyBean);
        return Observable.zip(ossSignatureOb, Observable.just(capture), (httpResponse, captureScreenBean) -> {
            OssSignatureBean signture = httpResponse.getData();
            if (httpResponse.getCode() == 200 && (signture != null)) {
                // The evaluation flag is always true here.
                configureAndUpload(capture, signture, true);
                return Observable.just(signture);
            }
            return Observable.error(new IllegalArgumentException("网络请求失败"));
        });
    }

    /**
     * 上传评估结果。
     *
     * @param captureB 待上传的评估截图列表。
     */
    public void uploadEvaluation(List<CaptureScreenBean> captureB) {
        // An empty or null list returns before the cache is touched.
        if (captureB == null || captureB.size() == 0) {
            return;
        }

        DtLog.warn("测评上传start");
        // New records join the cache first, so every cached record that survives cleanup is sent
        // through the evaluation signature path, not only the new ones.
        captures.addAll(captureB);
        // The steps match uploadHomework, except that each record goes to
        // requestEvaluationSignature.
        Disposable disposable = Observable.fromIterable(captures)
                .doOnNext(captureScreenBean -> {// 删除已上传的图片
                    if (captureScreenBean.getUpload()) {
                        FileUtils.delete(captureScreenBean.getFilePath());
                    }
                })
                .filter(captureScreenBean -> FileUtils.isFileExists(captureScreenBean.getFilePath()))
                .toList()
                .flatMapObservable(s -> replaceAndSaveRx(s))
                .flatMap(captureScreenBean -> requestEvaluationSignature(captureScreenBean))
                .subscribeOn(Schedulers.io())
                .subscribe(o -> {
                    DtLog.debugMessage("item is" + o.toString());
                    DtLog.infoDefault("测评图片上传-获取腾讯云cos签名成功");
                }, throwable -> {
                    throwable.printStackTrace();
                    NormativeEventParamsBean bean = new NormativeEventParamsBean();
                    bean.uid = LoginRouter.getLoginService().getUid() + "";
                    bean.errorMsg = "测评上传失败:" + throwable.getMessage();
                    DtLog.error("测评图片上传失败:" + throwable.getMessage());
                });
        getDisposables().add(disposable);
    }

    /**
     * 删除已上传的图片并清理缓存。
     *
     * 此方法将遍历本地缓存的图片列表，删除那些已成功上传至服务器的图片，
     * 并从持久化存储中移除这些图片的记录。
     */
    public void deleteUploadedImages() {
        // 检查是否有待处理的图片列表
        if (captures == null || captures.size() == 0) {
            // Nothing cached means no cleanup stream is started.
            return;
        }

        // 启动流处理，过滤并删除已上传的图片
        Disposable disposable = Observable.fromIterable(captures).doOnNext(captureScreenBean -> {
            if (captureScreenBean.getUpload()) {
                FileUtils.delete(captureScreenBean.getFilePath());
            }
        }).filter(captureScreenBean -> FileUtils.isFileExists(captureScreenBean.getFilePath()))
                .toList()
                .map(new SaveCapturesFunction(CaptureCacheManager.this))
                .subscribeOn(Schedulers.io())
                .subscribe(captures -> DtLog.debugMessage("上传成功的图片都已经删除了"), Throwable::printStackTrace);

        // 添加流任务到可取消的任务列表中
        getDisposables().add(disposable);
    }

    /**
     * 获取Disposables对象。
     * <p>
     * 如果当前对象为空，则创建一个新的Disposables对象并返回。
     *
     * @return 返回一个Disposables对象，该对象可以用于在不再需要时释放资源。
     */
    public final CompositeDisposable getDisposables() {
        // 检查当前对象是否为空，如果为空则创建新的Disposables对象
        if (disposables == null) {
            // Created lazily; the constructor also calls this, so later callers share one
            // instance.
            disposables = new CompositeDisposable();
        }
        // 返回Disposables对象
        return disposables;
    }

    /**
     * 替换并保存路径集合。
     *
     * @param captures 待替换和保存的路径集合。
     * @return 返回替换并保存后的路径集合。
     */
    private List<CaptureScreenBean> replaceAndSaveList(List<CaptureScreenBean> captures) {
        // 清空父集合
        this.captures.clear();
        // 将传入的集合插入到父集合中
        this.captures.addAll(captures);
        // 保存数据
        saveJournal(this.captures);
        // Returns the argument, not this.captures, though both now hold the same records.
        return captures;
    }

    /**
     * 替换并保存截图流。
     *
     * 该方法首先清空当前的截图列表，然后将新的截图列表添加进去，
     * 并将最新的截图列表保存起来。如果截图列表为空，则流结束通知。
     * 否则，继续流传递更新后的截图列表。
     *
     * @param captureB 截图列表，包含需要保存的截图信息。
     * @return 返回一个流，这个流将根据截图列表的状态发出相应的通知。
     */
    private Observable<CaptureScreenBean> replaceAndSaveFlow(List<CaptureScreenBean> captureB) {
        // 清空当前的截图列表
        captures.clear();
        // 添加新的截图列表到当前列表
        captures.addAll(captureB);
        // 保存最新的截图列表
        saveJournal(captures);
        // 如果截图列表为空，则流结束通知
        if (captures.size() == 0) {
            // An empty survivor list completes without emitting, after the journal has been
            // rewritten.
            return Observable.empty();
        }
        // 否则，继续流传递更新后的截图列表
        return Observable.fromIterable(captureB);
    }

    /**
     * 持久化捕获到的屏幕信息列表。
     *
     * @param it 捕获到的屏幕信息列表，类型为 List<CaptureScreenBean>，其中 CaptureScreenBean 表示单个屏幕信息。
     * @return 返回传入的列表。
     */
    public List persistCaptures(@SuppressWarnings("rawtypes") List it) {
        // 用传入的列表替换缓存并保存
        replaceAndSaveList(it);
        // The raw list is passed on unchecked; its elements are assumed to be CaptureScreenBean.
        return it;
    }

}
