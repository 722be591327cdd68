/*
 * Uploads a list of local files one at a time, each to a cloud store chosen by the server, and
 * moves to the other store once when an upload fails. startUpload resets the shared state and
 * posts message 1 to a main-looper Handler. handleMessage picks the file at index and calls
 * requestSignature. The signature response selects uploadToAliOss or uploadToTencentOss, and a
 * successful upload goes through notifyServer. Every outcome ends by posting message 1 or 2 again,
 * so the queue advances one file per message until index reaches the list size.
 */
package app.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import cn.obberen.wonderparent.pro.bean.FilePushBean;
import cn.obberen.wonderparent.pro.bean.UploadResultBean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fendadex.obberen.pad.bean.OssConfigBean;
import com.fendadex.obberen.pad.bean.OssSignature;
import com.fendadex.obberen.pad.bean.OssTencentTokenItem;
import com.fendadex.obberen.pad.bean.RxHttpResponse;

import app.network.ApiClient;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import app.log2.DtLog;
import app.net.api.DownloadCallback;
import app.oss.CosUploader;
import app.oss.OssConfigStore;
import app.oss.OssInitializer;
import app.network.oss.OssUploader;
import app.crash2.CrashReporter;
import app.exception.AliOssException;
import app.exception.TencentUploadException;
import app.exception.UploadFilesException;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
/**
 * 文件上传工具类，依次上传文件，失败时切换到另一个云存储重试
 */

public class FileUploader implements Handler.Callback {

    /**
     * Set by startUpload and read by index on every handled message, so calling handleMessage
     * before startUpload has no list to read.
     */
    public List<FilePushBean>    fileList;
    /**
     * Starts at -1 because the first message 1 increments it before use, giving file 0.
     */
    public int                   index          = -1;
    /**
     * Becomes true on the first message 2 and stays true until the next startUpload. From then on,
     * every message advances index, and later steps post 2 instead of 1.
     */
    public boolean               switchedCloud  = false;
    public UploadCallback        callback;
    /**
     * Rebuilt in handleMessage for each file and filled in by the async callbacks. It is only
     * valid until the next message is handled.
     */
    public UploadResultBean result;
    public String uploadedUrls = "";

    public String                               pageName;
    /**
     * Lazily created single shared instance. Its public fields carry state between runs and are
     * reset only by startUpload.
     */
    public static FileUploader                  instance;

    public static FileUploader getInstance() {
        if (instance == null) {
            instance = new FileUploader();
        }
        return instance;
    }

    /**
     * 驱动上传队列：1 上传下一个文件，2 切换云存储重试
     */
    public Handler              handler        = new Handler(Looper.getMainLooper(), this);

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Message 1 always moves to the next file. Message 2 retries the same file on the other
        // cloud, unless a switch already happened, in which case it also moves on.
        if (msg.what == 1 || switchedCloud) {
            // 前进到下一个文件
            index++;
        }
        // Once index passes the last file, nothing is posted again, which ends the run.
        if (index < fileList.size()) {
            FilePushBean item = fileList.get(index);
            result = new UploadResultBean();
            result.setFileType(item.getFileType());
            result.setPosition(item.getPosition());
            boolean fileExists = FileUtils.isFileExists(item.getFilePath());
            // A missing file is reported and skipped with message 1, without asking for a
            // signature.
            if (callback != null && !fileExists) {
                result.setStatus(0);
                callback.onFail(item.getPosition(), "\u6587\u4ef6\u4e0d\u5b58\u5728\uff01", result);
                handler.sendEmptyMessage(1);
                return false;
            }
            if (msg.what == 1) {
                requestSignature(item, 1);
            } else if (msg.what == 2) {
                switchedCloud = true;
                DtLog.error("uploadFile \u4e0a\u4f20\u5931\u8d25\uff0c\u5207\u6362\u5230\u4e0b\u4e00\u4e2a\u4e91\u7ee7\u7eed\u4e0a\u4f20");
                requestSignature(item, 2);
            }
        }
        return false;
    }

    /**
     * 获取上传的签名
     *
     * @param item 文件
     */
    @SuppressLint("CheckResult")
    public final void requestSignature(final FilePushBean item, int times) {
        DtLog.warn("uploadFile \u83b7\u53d6\u4e91token start--" + index + "--");
        JsonObject filter = new JsonObject();
        File       file   = new File(item.getFilePath());
        // The file length can be negative when it cannot be read, so it is clamped to 0 in the
        // request.
        long       size   = FileUtils.getFileLength(item.getFilePath());
        result.setSize(size);
        filter.addProperty("code", "market-parent-user-grow");
        filter.addProperty("name", file.getName());
        filter.addProperty("", item.isImage() ? "jpeg" : "");
        filter.addProperty("mime", item.isImage() ? "image/jpeg" : "video/mp4");
        filter.addProperty("size", size < 0 ? 0 : size);
        filter.addProperty("type", 1);
        filter.addProperty("times", times);
        String tempUrl = UrlConfig.getApiBaseUrl() + "v1/attach/getSignOrder";

        // There is no observeOn, so both response handlers run on an io thread. That is why they
        // post UI callbacks with runOnUiThread and advance the queue through the main-looper
        // handler.
        ApiClient
			.getInstance()
			.apiService
			.getSignOrder(tempUrl, filter)
			.subscribeOn(Schedulers.io())
			.subscribe(rxHttpResponse -> handleSignatureResponse(item, rxHttpResponse),
			   error -> handleSignatureError(item, error));
    }

    /**
     * 处理签名请求的成功响应
     *
     * @param item 当前文件信息
     * @param rxHttpResponse 响应结果
     */
    private void handleSignatureResponse(FilePushBean item, RxHttpResponse rxHttpResponse) throws Throwable {
        // A signature counts only with code 200 and non-null data. The driver field of that data
        // decides which uploader runs.
        if (rxHttpResponse.getCode() == 200 && rxHttpResponse.getData() != null) {
            if ("".equals(((OssSignature) rxHttpResponse.getData()).getDriver())) {
                //阿里云存储
                uploadToAliOss(item, (OssSignature) rxHttpResponse.getData());
                if (!uploadedUrls.contains("")) {
                    uploadedUrls = uploadedUrls + "";
                }
            } else {
                uploadToTencentOss(item, (OssSignature) rxHttpResponse.getData());
                if (!uploadedUrls.contains("")) {
                    uploadedUrls = uploadedUrls + "";
                }
            }
            // This success report is sent as soon as the async upload has started, not when it
            // finishes.
            report("", "", true);
        } else {
            // 文件上传失败
            CrashReporter.reportException(UploadFilesException.create(item.getFilePath()+rxHttpResponse.getMsg()));
            DtLog.error("" + rxHttpResponse.getMsg());
            ThreadUtils.runOnUiThread(() -> {
                if (callback != null) {
                    result.setStatus(0);
                    callback.onFail(item.getPosition(), "" + rxHttpResponse.getMsg(), result);
                }
            });
            // A failed signature never triggers a cloud switch by itself. Message 1 moves on, and
            // after a switch, message 2 also moves on, because switchedCloud is true.
            handler.sendEmptyMessage(switchedCloud ? 2 : 1);
            report("", rxHttpResponse.getMsg(), false);
        }
    }

    /**
     * 处理签名请求的错误响应
     *
     * @param item 当前文件信息
     * @param error 错误信息
     */
    private void handleSignatureError(FilePushBean item, Throwable error) throws Throwable {
        // Same failure path as a non-200 signature response, but for network or parsing errors
        // from the request.
        error.printStackTrace();
        // 文件上传失败
        CrashReporter.reportException(UploadFilesException.create(item.getFilePath()+error.getMessage()));
        DtLog.error("" + error.getMessage());
        ThreadUtils.runOnUiThread(() -> {
            if (callback != null) {
                result.setStatus(0);
                callback.onFail(item.getPosition(), "" + error.getMessage(), result);
            }
        });
        handler.sendEmptyMessage(switchedCloud ? 2 : 1);
        report("", error.getMessage(), false);
    }

    public String getUploadedUrls() {
        return uploadedUrls;
    }

    /**
     * 通知服务端文件已上传
     */
    @SuppressLint("CheckResult")
    public final void notifyServer(final OssSignature sign, String fileUrl, int pos) {
        DtLog.warn("");
        JsonObject json = new JsonObject();
        json.addProperty("", sign.getId());
        json.addProperty("status", 1);
        String tempUrl = UrlConfig.getApiBaseUrl() + "v1/attach/notify";
        // Results are observed on the main thread, so the notify handlers run on the same looper
        // as handleMessage.
        ApiClient.getInstance().apiService.notifyOrder(tempUrl, json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
			.subscribe(rx -> handleNotifySuccess(sign, fileUrl, pos, rx),
			throwable -> handleNotifyError(sign, pos, throwable));
    }

    /**
     * 公开调用接口
     *
     * @param list     文件
     * @param callback 回调
     */
    public void startUpload(String pageName, List<FilePushBean> list, UploadCallback callback) {
        // A null or empty list is rejected before any state changes.
        if (list == null || list.size() == 0) {
            throw new NullPointerException("media file list has not files!!!");
        }
        fileList = list;
        this.callback = callback;
        index = -1;
        uploadedUrls = "";
        this.pageName = pageName;
        switchedCloud = false;
        // Queued steps from an earlier run are dropped so they cannot advance the new list.
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.sendEmptyMessage(1);
    }

    /**
     * 上传到阿里云
     *
     * @param fileItem fileItem
     */
    public final void uploadToAliOss(final FilePushBean fileItem, OssSignature ossSignature) {
        DtLog.error("uploadFile \u4e0a\u4f20\u5230\u963f\u91cc\u4e91--start--");
        new OssUploader().upload(new File(fileItem.getFilePath()), ossSignature, new DownloadCallback() {
            @Override
            public void onProgress(float progress) {
                if (callback != null)
                    callback.onProgress(fileItem.getPosition(), progress);
            }

            @Override
            public void onError(String error) {
                CrashReporter.reportException(AliOssException.create(String.valueOf(ossSignature.getId()), ossSignature.getBucket(), fileItem.getFilePath(), "" + error));
                DtLog.error("uploadFile aliOss onFailed: " + error);
                // First failure: the error is logged for analytics and message 2 retries this file
                // on the other cloud. After a switch, the failure goes to the caller, and message
                // 2 only advances to the next file.
                if (switchedCloud) {
                    if (callback != null) {
                        result.setStatus(0);
                        callback.onFail(fileItem.getPosition(), error, result);
                    }
                    DtLog.error("uploadFile aliOss \u91cd\u65b0\u5207\u6362\u4e91\u4e0a\u4f20\u8fd8\u662f\u5931\u8d25\u4e86");
                } else {
                    String tempResult = !fileItem.isImage() ? "\u4e0a\u4f20\u89c6\u9891\u7ed3\u679c" : "\u4e0a\u4f20\u56fe\u7247\u7ed3\u679c";
                    report(tempResult, error, false);
                }
                handler.sendEmptyMessage(2);

            }
            
            @Override
            public void onSuccess(String fileUrl) {
                DtLog.warn("uploadFile aliOss onSuccess, url: " + fileUrl);
                notifyServer(ossSignature, fileUrl, fileItem.getPosition());
            }
        });
    }

    /**
     * 上传至腾讯云
     *
     * @param fileItem FilePushBean
     */
    public final void uploadToTencentOss(final FilePushBean fileItem, OssSignature ossSignature) {
        DtLog.error("uploadFile \u4e0a\u4f20\u5230\u817e\u8baf\u4e91--start--");
        // The Tencent client state and shared OssConfigStore are rebuilt from this signature
        // before CosUploader is created.
        OssInitializer.clearServices();
        // 存储配置文件更新
        final OssConfigBean configBean = new OssConfigBean();
        configBean.setBucketKey(ossSignature.getBucket());
        configBean.setRegionKey(ossSignature.getRegion());
        configBean.setDomainKey(ossSignature.getOssDomain());
        OssConfigStore.getInstance().saveConfig(configBean);
        // The token arrives as a JSON string inside the signature. If it cannot be parsed, the
        // file fails and the queue advances without a cloud switch.
        OssTencentTokenItem ossTokenEntity = new Gson().fromJson(ossSignature.getOssToken(), 
			OssTencentTokenItem.class);
        if (ossTokenEntity == null) {
            DtLog.error("uploadFile token \u4e3a null");
            ThreadUtils.runOnUiThread(() -> {
                if (callback != null) {
                    result.setStatus(0);
                    callback.onFail(fileItem.getPosition(), "uploadFile token \u4e3a null", result);
                }
            });
            handler.sendEmptyMessage(switchedCloud ? 2 : 1);
            return;
        }
        final String requestId = ossTokenEntity.getRequestId();

        // 临时密钥更新
        OssConfigStore.getInstance().setExpireTime(ossTokenEntity.getExpiredTime());
        // The credential fields are copied only when present. Otherwise the store keeps whatever
        // values it already held.
        OssConfigStore.getInstance().setStartTime(ossTokenEntity.getStartTime());
        if (ossTokenEntity.getCredentials() != null) {
            OssConfigStore.getInstance().setRegion(ossTokenEntity.getCredentials().getTmpSecretId());
            OssConfigStore.getInstance().setDomain(ossTokenEntity.getCredentials().getTmpSecretKey());
            OssConfigStore.getInstance().setSecretId(ossTokenEntity.getCredentials().getSessionToken());
        }
        OssConfigStore.getInstance().setRequestId(requestId);

        CosUploader uploader = new CosUploader();
        uploader.uploadFile(ossSignature.getPath(), fileItem.getFilePath(), new CosUploader.TencentUploadListener() {
            @Override
            public void onProgress(float progress) {
                // 上传进度
                if (callback != null)
                    callback.onProgress(fileItem.getPosition(), progress);
            }

            @Override
            public void onResult(boolean status, String url) {
                // 上传完成,需要判断status字段
                DtLog.warn("uploadFile tencentOss finish ,status is " + status + ",url is " + url);
                // A false status with a callback fails the file and advances without switching
                // clouds, unlike onFailed below.
                if (!status) {
					if (callback != null) {
						// 上传文件失败
						CrashReporter.reportException(TencentUploadException.create(requestId, configBean.getBucketKey(), fileItem.getFilePath(), ""));
						result.setStatus(0);
						callback.onFail(fileItem.getPosition(), "\u4e0a\u4f20\u5230\u817e\u8baf\u4e91\u5931\u8d25\uff01", result);
						handler.sendEmptyMessage(switchedCloud ? 2 : 1);
						return;
					}
                }
                // The URL is registered with the server before the caller learns of success.
                notifyServer(ossSignature, url, fileItem.getPosition());
            }

            @Override
            public void onFailed(String error) {
                CrashReporter.reportException(TencentUploadException.create(requestId, configBean.getBucketKey(), fileItem.getFilePath(), "" + error));
                DtLog.error("uploadFile tencentOss onFailed:" + error);
                // Mirrors the Ali onError path: the first failure retries on the other cloud, and
                // a second failure is reported and skipped.
                if (switchedCloud) {
                    if (callback != null) {
                        result.setStatus(0);
                        callback.onFail(fileItem.getPosition(), error, result);
                    }
                    DtLog.error("uploadFile tencentOss \u91cd\u65b0\u5207\u6362\u4e91\u4e0a\u4f20\u8fd8\u662f\u5931\u8d25\u4e86");
                } else {
                    String tempResult = !fileItem.isImage() ? "\u4e0a\u4f20\u89c6\u9891\u7ed3\u679c" : "\u4e0a\u4f20\u56fe\u7247\u7ed3\u679c";
                    report(tempResult, error, false);
                }
                handler.sendEmptyMessage(2);

            }
        });
    }

    /**
     * 上传结果统计
     */
    public final void report(String name, String message, boolean isSuccess) {
        // Analytics must never break the upload flow, so any failure while building or sending the
        // event is swallowed.
        try {
            JSONObject jsonObject = StudentTrackInfo.buildStudentInfo();
            jsonObject.put("page_name", pageName);
            jsonObject.put("burying_name", name);
            jsonObject.put("is_success", isSuccess);
            jsonObject.put("message", message);
            SensorsAnalytics.track("jzd_result", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理通知服务器成功的响应
     *
     * @param ossSignature OSS签名信息
     * @param fileUrl 文件URL
     * @param position 文件位置
     * @param rx 响应结果
     */
    private void handleNotifySuccess(OssSignature ossSignature, String fileUrl, int position, RxHttpResponse rx) throws Throwable {
        // The next step is posted before result is filled. Because it runs on the same main
        // looper, handleMessage replaces result only after this method returns.
        handler.sendEmptyMessage(switchedCloud ? 2 : 1);
        if (callback != null) {
            if (rx.getCode() == 200) {
                // Status 1 is set only when the notify call returns 200. Any other code fails the
                // file even though the upload itself succeeded.
                result.setStatus(1);
                result.setFileId(String.valueOf(ossSignature.getId()));
                result.setFileUrl(fileUrl);
                callback.onSuccess(position, result);
                report("", "", true);
            } else {
                result.setStatus(0);
                callback.onFail(position, "\u4e0a\u4f20\u6587\u4ef6\u6210\u529f\uff0c\u4f46\u66f4\u65b0\u72b6\u6001\u5931\u8d25\uff01", result);
                CrashReporter.reportException(UploadFilesException.create(ossSignature.getPath()+ "--\u4e0a\u4f20\u6587\u4ef6\u6210\u529f\uff0c\u4f46\u66f4\u65b0\u72b6\u6001\u5931\u8d25,code is " + rx.getCode()+",msg is: " + rx.getMsg()));
                report("", rx.getMsg(), false);
            }
        }
    }

    /**
     * 处理通知服务器失败的响应
     *
     * @param ossSignature OSS签名信息
     * @param position 文件位置
     * @param throwable 错误信息
     */
    private void handleNotifyError(OssSignature ossSignature, int position, Throwable throwable) throws Throwable {
        CrashReporter.reportException(UploadFilesException.create(ossSignature.getPath()+ "--\u4e0a\u4f20\u6587\u4ef6\u6210\u529f\uff0c\u4f46\u66f4\u65b0\u72b6\u6001\u5931\u8d25--" + throwable.getMessage()));
        // A failed notify advances like a failed upload on the current cloud; it never retries the
        // upload.
        handler.sendEmptyMessage(switchedCloud ? 2 : 1);
        result.setStatus(0);
        if (callback != null) {
            callback.onFail(position, "\u4e0a\u4f20\u6587\u4ef6\u6210\u529f\uff0c\u4f46\u66f4\u65b0\u72b6\u6001\u5931\u8d25\uff01" + throwable.getMessage(), result);
        }
        report("", throwable.getMessage(), false);
    }
}
