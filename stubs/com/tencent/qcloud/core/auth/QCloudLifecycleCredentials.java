// Stand-in for Tencent COS (qcloud-foundation) QCloudLifecycleCredentials.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {

    String getSecretId();

    boolean isValid();
}
