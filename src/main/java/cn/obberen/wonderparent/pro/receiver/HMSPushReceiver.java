/*
 * Receives the push token through the PushReceiver onToken callback and only logs whether
 * registration produced one; the token is neither stored nor forwarded.
 */
package cn.obberen.wonderparent.pro.receiver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;

import app.log2.DtLog;

public class HMSPushReceiver extends PushReceiver {
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // TextUtils.isEmpty treats both null and empty as failure.
        if (!TextUtils.isEmpty(token)){
            DtLog.infoTag("HWHMSPush","register huawei hms push token success token:"+token);
        }else {
            DtLog.infoTag("HWHMSPush","register huawei hms push token fail!");
        }
    }
}
