/*
 * Holds one OSS federation token set through setAuthToken and hands that same token back on every
 * getFederationToken call. Until it is set, null is returned.
 */
package com.i61.module.log.impl.network.oss;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

/**
 * Description：保存oss 需要用参数
 */

public class MyOSSAuthCredentialsProvider extends OSSFederationCredentialProvider {

    private OSSFederationToken authToken = null;

    @Override
    public OSSFederationToken getFederationToken(){
        return authToken;
    }

    public void setAuthToken(OSSFederationToken token){
        this.authToken = token;
    }
}
