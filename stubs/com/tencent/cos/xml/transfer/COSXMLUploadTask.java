// Stand-in for Tencent COS COSXMLUploadTask: PUTs the file with okhttp, reporting progress and the result.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class COSXMLUploadTask extends COSXMLTask {

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }

    private final CosXmlSimpleService service;
    private final File file;
    private final CosXmlRequest request;
    private int retriesLeft;

    COSXMLUploadTask(CosXmlSimpleService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.file = new File(srcPath);
        this.request = new CosXmlRequest(service.getObjectUrl(bucket, cosPath));
        this.retriesLeft = service.getMaxRetryCount();
    }

    void start() {
        // Sends one plain PUT with no Authorization signature. The COS SDK signs each request with
        // the provider's keys and switches to a multipart upload for large files.
        Request.Builder builder = new Request.Builder().url(request.getRequestURL()).put(new FileBody());
        try {
            if (service.getCredentialProvider() != null) {
                QCloudLifecycleCredentials credentials = service.getCredentialProvider().getCredentials();
                if (credentials instanceof SessionQCloudCredentials && ((SessionQCloudCredentials) credentials).getToken() != null) {
                    builder.header("x-cos-security-token", ((SessionQCloudCredentials) credentials).getToken());
                }
            }
        } catch (Exception e) {
            fail(new CosXmlClientException(e), null);
            return;
        }
        service.getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retriesLeft-- > 0) {
                    call.clone().enqueue(this);
                } else {
                    fail(new CosXmlClientException(e), null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                String message = response.message();
                response.close();
                if (!response.isSuccessful()) {
                    // The error carries only the status code and reason phrase. The COS SDK parses
                    // the XML error body into an error code and request id.
                    fail(null, new CosXmlServiceException(code + " " + message));
                    return;
                }
                COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
                result.httpCode = code;
                result.httpMessage = message;
                result.accessUrl = request.getRequestURL();
                CosXmlResultListener listener = resultListener;
                if (listener != null) listener.onSuccess(request, result);
            }
        });
    }

    private void fail(CosXmlClientException clientException, CosXmlServiceException serviceException) {
        CosXmlResultListener listener = resultListener;
        if (listener != null) listener.onFail(request, clientException, serviceException);
    }

    private class FileBody extends RequestBody {

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long sent = 0;
            try (Source source = Okio.source(file)) {
                long read;
                while ((read = source.read(sink.buffer(), 8192)) != -1) {
                    sink.emit();
                    sent += read;
                    CosXmlProgressListener listener = progressListener;
                    if (listener != null) listener.onProgress(sent, total);
                }
            }
        }
    }
}
