/*
 * Uploads one local file to OSS with short-lived STS credentials carried in a signature, and
 * reports progress, success and failure to a DownloadCallback on the UI thread. upload stores the
 * file, signature and callback, sets the bucket and endpoint, parses the token JSON and calls
 * initClientAndUpload. That method builds the OSS client, checks that the file exists and sends it
 * through uploadSingle or uploadMultipart by size. All paths share the instance fields, so a
 * second upload call overwrites the fields that the first upload's pending callbacks read.
 */
package app.network.oss;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.fendadex.obberen.pad.bean.OssAliTokenItem;
import com.fendadex.obberen.pad.bean.OssSignature;

import app.net.api.DownloadCallback;
import app.toast2.ToastUtils2;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;

public class OssUploader {

    /**
     * upload always replaces bucketName from the signature; endpoint keeps the value set here only
     * when the signature's endpoint is empty.
     */
    public String bucketName = "test-edu-client-log-bucket";
    public String endpoint = "https://oss-accelerate.aliyuncs.com";
    /**
     * Set by upload; both upload paths read it for the object key (getPath), and so does the
     * single-upload success URL.
     */
    public OssSignature signature;
    /**
     * Built in initClientAndUpload; both upload methods assume it is already set.
     */
    public OSS ossClient;
    public File file;
    public DownloadCallback callback;

    /**
     * These static accessors read the uploader's fields and are used by the anonymous callback
     * classes below.
     */
    public static DownloadCallback getCallback(OssUploader uploader) {
        return uploader.callback;
    }

    public static String getBucketName(OssUploader uploader) {
        return uploader.bucketName;
    }

    public static OssSignature getSignature(OssUploader uploader) {
        return uploader.signature;
    }

    /**
     * 分段, 上传文件。
     */
    public void uploadMultipart(File file) {
        // 创建MultipartUploadRequest对象。
        MultipartUploadRequest request = new MultipartUploadRequest(bucketName, signature.getPath(), file.getAbsolutePath());
        // Turns on the SDK's CRC64 check of the transferred data.
        request.setCRC64(OSSRequest.CRC64Config.YES);
        request.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
            @Override
            public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
                // Percent is computed from bytes, so 512 of 2048 gives 25.0. A totalSize of 0
                // gives NaN or infinity from the float division rather than an exception.
                float progress = (float) currentSize / (float)  totalSize * 100.0f;
                // Results go to the callback through ThreadUtils.runOnUiThread, never straight from the SDK thread. The
                // callback is read again inside the runnable and skipped if it is null.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getCallback(OssUploader.this) != null) {
                            getCallback(OssUploader.this).onProgress(progress);
                        }
                    }
                });
            }
        });
        // The upload runs asynchronously: this method returns at once, and every result arrives
        // through the callbacks below.
        ossClient.asyncMultipartUpload(request, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
            @Override
            public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getCallback(OssUploader.this) != null) {
                            // Multipart success reports the location from the SDK result, whereas
                            // uploadSingle builds its own URL; a null result is reported as an
                            // error.
                            if (result != null) {
                                getCallback(OssUploader.this).onSuccess(result.getLocation());
                            }
                            else {
                                getCallback(OssUploader.this).onError("result==null");
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(MultipartUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getCallback(OssUploader.this) != null) {
                            String msg;
                            // The client exception wins when both are present; if neither is
                            // present the message is empty.
                            if (clientExcepion != null) {
                                msg = clientExcepion.toString();
                            }
                            else if (serviceException != null) {
                                msg = serviceException.toString();
                            }
                            else {
                                msg = "";
                            }
                            getCallback(OssUploader.this).onError(msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 单文件上传
     */
    public final void uploadSingle(File file) {
        // Same flow as uploadMultipart but with one PUT of the whole file, chosen by
        // initClientAndUpload for files of at most 10 MiB.
        PutObjectRequest request = new PutObjectRequest(bucketName, signature.getPath(), file.getAbsolutePath());
        request.setCRC64(OSSRequest.CRC64Config.YES);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                float progress = (float) currentSize / (float)  totalSize * 100.0f;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getCallback(OssUploader.this) != null) {
                            getCallback(OssUploader.this).onProgress(progress);
                        }
                    }
                });
            }
        });
        ossClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getCallback(OssUploader.this) != null) {
                            String url = String.format("https://%s.oss-accelerate.aliyuncs.com/", getBucketName(OssUploader.this))
                                    + getSignature(OssUploader.this).getPath();
                            getCallback(OssUploader.this).onSuccess(url);
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getCallback(OssUploader.this) != null) {
                            String msg;
                            if (clientExcepion != null) {
                                msg = clientExcepion.toString();
                            }
                            else if (serviceException != null) {
                                msg = serviceException.toString();
                            }
                            else {
                                msg = "";
                            }
                            getCallback(OssUploader.this).onError(msg);
                        }
                    }
                });
            }
        });
    }


    /**
     * Builds the OSS client from an STS token, then checks the file and picks an upload path; a
     * null token reports an error and builds nothing. Call this only after upload has set file,
     * signature and callback, since both paths read them.
     */
    public final void initClientAndUpload(OSSFederationToken token) {
        if (token == null) {
            if (callback != null) {
                callback.onError("sts接口返回null");
            }
            return;
        }
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(token);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(10 * 1000); // 连接超时
        conf.setSocketTimeout(10 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(1); // 失败后最大重试次数
        // The client is built before the file check, so even a missing file still replaces
        // ossClient.
        ossClient = new OSSClient(Utils.getApp(), endpoint, credentialProvider, conf);

        if (!file.exists()) {
            ToastUtils2.showShort("文件不存在！");
            if (callback != null) {
                callback.onError("文件不存在！");
            }
            return;
        }
        // The threshold is 10 * 1024 * 1024 = 10485760 bytes. Only larger files go multipart, so a
        // file of exactly that size is sent in one request.
        if (file.length() > 10 * 1024 * 1024) {//分段上传
            uploadMultipart(file);
        }
        else {//单文件上传
            uploadSingle(file);
        }
    }


    /**
     * Entry point: stores the file, signature and callback that the other methods read, then sets
     * bucket and endpoint before building credentials.
     */
    public void upload(File file, OssSignature signature, DownloadCallback callback) {
        this.file = file;
        this.signature = signature;
        this.callback = callback;
        // Taken as given even if empty or null, whereas an empty signature endpoint leaves the
        // current endpoint in place.
        bucketName = signature.getBucket();
        if (!TextUtils.isEmpty(signature.getEndpoint())) {
            endpoint = signature.getEndpoint();
        }
        if (!TextUtils.isEmpty(signature.getOssToken())) {
            //获取阿里授权token
            OssAliTokenItem token = new Gson().fromJson(signature.getOssToken(), OssAliTokenItem.class);
            // Parsed JSON without credentials goes through initClientAndUpload(null), so the
            // null-token path there reports it.
            if(token != null && token.getCredentials() != null){
                OSSFederationToken ossFederationToken = new OSSFederationToken(
                        token.getCredentials().getAccessKeyId(),
                        token.getCredentials().getAccessKeySecret(),
                        token.getCredentials().getSecurityToken(),
                        token.getCredentials().getExpiration());
                initClientAndUpload(ossFederationToken);
            }
            else {
                initClientAndUpload(null);
            }
        }
        else {
            // With no token string, no client is built and the upload never starts; only the
            // callback, if set, learns of it.
            if (callback != null) {
                callback.onError("token接口返回null");
            }
        }
    }
}
