// Stand-in for Tencent COS CosXmlSimpleService: an okhttp client for https://<bucket>.cos.<region>.myqcloud.com.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class CosXmlSimpleService {

    final CosXmlServiceConfig config;
    final QCloudCredentialProvider credentialProvider;
    final OkHttpClient client;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(config.connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.socketTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(config.socketTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public String getObjectUrl(String bucket, String cosPath) {
        String path = cosPath.startsWith("/") ? cosPath : "/" + cosPath;
        // The local backend stand-in (stubs/backend), when started, takes the objects path-style.
        if (System.getProperty("backend.url") != null) return System.getProperty("backend.url") + bucket + path;
        return (config.isHttps ? "https://" : "http://") + bucket + ".cos." + config.region + ".myqcloud.com" + path;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public QCloudCredentialProvider getCredentialProvider() {
        return credentialProvider;
    }

    public int getMaxRetryCount() {
        return config.retryStrategy != null ? config.retryStrategy.maxRetryCount : 0;
    }
}
