/*
 * Creates an OSS client from a federation token the caller already has, plus the endpoint to talk
 * to. A null token raises ClientException before anything is built. The token goes into a fixed
 * credentials provider, the client gets ten-second timeouts, at most five parallel requests and
 * two retries, and SDK logging is switched on only when LogManager reports logging enabled.
 */
package com.i61.module.log.impl.network.oss;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

import com.blankj.utilcode.util.Utils;
import app.log2.LogManager;

public class AliOssService {

    public static OSSClient initOssSDK(
            OSSFederationToken federationToken,
            String endPoint) throws ClientException {

        if (federationToken == null) {
            throw new ClientException("sts接口返回null");
        }

        // The provider returns this same token on every request, so a fresh client is needed once
        // the token expires.
        MyOSSAuthCredentialsProvider credentialProvider = new MyOSSAuthCredentialsProvider();
        credentialProvider.setAuthToken(federationToken);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(10000); // 连接超时，10秒
        conf.setSocketTimeout(10000); // Socket超时，10秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次


        OSSClient oss = new OSSClient(Utils.getApp().getApplicationContext(), endPoint, credentialProvider, conf);
        // Logging is only ever switched on here, never off, so a later disable of LogManager does
        // not stop SDK logs.
        if(LogManager.getInstance().isEnabled() ){
            OSSLog.enableLog();
        }
        return  oss;
    }

}
