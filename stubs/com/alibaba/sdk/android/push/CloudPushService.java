// Stand-in for Aliyun EMAS push CloudPushService: there is no push channel, so registering fails and there is no device id.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    void register(Context context, CommonCallback callback);

    String getDeviceId();
}
