/*
 * Handles vivo push client callbacks: notification clicks are ignored and a received registration
 * id is only logged.
 */
package cn.obberen.wonderparent.pro.receiver;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.log2.DtLog;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {

    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        // Logs the id as given, without checking for null or empty.
        DtLog.infoTag("hhh", "h----" + regId);
    }
}
