/*
 * Uploads a local file to the bucket whose key OssConfigStore reads from its key-value store, over
 * the region-keyed service returned by OssInitializer.getService(false). Both upload methods build
 * a TransferManager on that service, attach a progress listener and a result listener to the task,
 * and pass the SDK events on to the caller's callback according to its runtime type. A
 * ProgressCallback also receives percentage updates, and a TencentUploadListener receives an error
 * message on failure in uploadFile. uploadFile keeps the default transfer settings and returns
 * nothing. createUploadTask sets explicit multipart sizes, stores the service in the public field
 * and returns the task.
 */
package app.oss;

import android.annotation.SuppressLint;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;

import com.blankj.utilcode.util.ThreadUtils;
import app.log2.DtLog;

/**
 * Uploads run on the service cached in OssInitializer. Every callback is posted to the UI thread
 * through ThreadUtils.
 */
public class CosUploader {

    /**
     * Assigned only by createUploadTask; uploadFile uses a local variable of the same name and
     * leaves this field untouched.
     */
    public CosXmlSimpleService service;

    /**
     * On success this receives true and the object's access URL; on failure it receives false and
     * a null URL.
     */
    public interface UploadCallback {
        void onResult(boolean success, String url);
    }

    /**
     * A caller implementing this also gets upload percentages, from 0 to 100, on the UI thread.
     */
    public interface ProgressCallback extends UploadCallback {
        void onProgress(float progress);
    }
    /**
     * In uploadFile, a failure goes to onFailed with the logged error text instead of to onResult.
     * createUploadTask still calls onResult(false, null).
     */
    public interface TencentUploadListener extends ProgressCallback {
        void onFailed(String errorMsg);
    }

    /**
     * Suppresses the locale lint warning raised by the String.format in the progress log.
     */
    @SuppressLint("DefaultLocale")
    public void uploadFile(String cosPath, String localPath, final UploadCallback callback) {
        CosXmlSimpleService service = OssInitializer.getService(false);
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        OssConfigStore store = OssConfigStore.getInstance();
        TransferManager transferManager = new TransferManager(service, transferConfig);

        COSXMLTask cosxmlTask = transferManager.upload(store.getBucketKey(), cosPath, localPath, null);
        cosxmlTask.setCosXmlProgressListener((complete, target) -> {
            // Bytes sent over total bytes, as a percentage: 512 of 2048 gives 25.0. The log below
            // truncates this to an int.
            float progress = 1.0f * complete / target * 100;
            DtLog.debugMessage("OSS.TEST " + String.format("progress = %d%%", (int) progress));
            // The instanceof test is false for a null callback, so progress is dropped in that
            // case.
            if (callback instanceof ProgressCallback) {
                ProgressCallback callback1 = (ProgressCallback) callback;
                ThreadUtils.runOnUiThread(() -> callback1.onProgress(progress));
            }
        });
        cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // The result is cast to the upload-task result type before its httpCode and
                // accessUrl are read.
                COSXMLUploadTask.COSXMLUploadTaskResult uploadResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                DtLog.warn("腾讯云 上传 OSS.TEST Success: " + uploadResult.printResult());
                // Only an HTTP 200 result reaches the callback.
                if (uploadResult.httpCode == 200 && callback != null) {
                    ThreadUtils.runOnUiThread(() -> {
                        callback.onResult(true, uploadResult.accessUrl);
                    });
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException exception2) {
                // Uses the client exception's text when there is one; otherwise the service
                // exception supplies the message.
                String errorMessage = "腾讯云 上传 OSS.Failed: " + (exception != null ? exception.toString() : exception2.getMessage()) + ",requestURL:" + String.valueOf(request.getRequestURL());
                DtLog.warn(errorMessage);
                if (callback != null) {
                    // The subtype is tested first because a TencentUploadListener is also an
                    // UploadCallback and would otherwise get onResult.
                    if (callback instanceof TencentUploadListener) {
                        final TencentUploadListener listener = (TencentUploadListener) callback;
                        ThreadUtils.runOnUiThread(() -> listener.onFailed(errorMessage));
                    } else {
                        ThreadUtils.runOnUiThread(() -> callback.onResult(false, null));
                    }
                }
            }
        });
    }

    @SuppressLint("DefaultLocale")
    public COSXMLUploadTask createUploadTask(String cosPath,
                                       String localPath,
                                       final UploadCallback callback) {
        // Overwrites the shared field on every call, so the field holds the service used by the
        // most recent task.
        service = OssInitializer.getService(false);
        // 初始化传输配置
        // 腾讯云配置管理类
        TransferConfig transferConfig = new TransferConfig.Builder()
                .setDividsionForCopy(5 * 1024 * 1024)    //copy大于5M的文件，使用分块复制
                .setSliceSizeForCopy(5 * 1024 * 1024)    //复制的分块大小
                .setDivisionForUpload(2 * 1024 * 1024)    //上传大于2M的文件，使用分块上传
                .setSliceSizeForUpload(1024 * 1024)        //上传的分块大小
                .build();
        OssConfigStore store = OssConfigStore.getInstance();
        TransferManager transferManager = new TransferManager(service, transferConfig);

        // Returned to the caller with both listeners already attached.
        COSXMLUploadTask cosxmlTask = transferManager.upload(store.getBucketKey(), cosPath, localPath, null);
        cosxmlTask.setCosXmlProgressListener((complete, target) -> {
            float progress = 1.0f * complete / target * 100;
            if (callback instanceof ProgressCallback) {
                ProgressCallback callback1 = (ProgressCallback) callback;
                ThreadUtils.runOnUiThread(() -> callback1.onProgress(progress));
            }
        });
        cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                DtLog.warn("腾讯云 上传 OSS.TEST Success: " + result.printResult());

                if (result.httpCode == 200 && callback != null) {
                    ThreadUtils.runOnUiThread(() -> {
                        callback.onResult(true, result.accessUrl);
                    });
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException exception2) {
                DtLog.warn("腾讯云 上传 OSS.Failed: " + (exception != null ? exception.toString() : exception2.getMessage()) + ",requestURL:" + String.valueOf(request.getRequestURL()));
                if (callback != null) {
                    // There is no TencentUploadListener branch here, so every failure arrives as
                    // onResult(false, null).
                    ThreadUtils.runOnUiThread(() -> callback.onResult(false, null));
                }
            }
        });

        return cosxmlTask;
    }
}
