// Stand-in for Aliyun EMAS push MessageReceiver: a receiver whose callbacks no vendor service calls.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {

    /**
     * Empty here, so none of the callbacks below ever runs; Aliyun's receiver parses the intent
     * and dispatches to them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {}

    public void onMessage(Context context, CPushMessage cPushMessage) {}

    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {}

    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {}

    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {}

    public void onNotificationRemoved(Context context, String messageId) {}
}
