/*
 * Handles Alibaba push SDK callbacks: an arriving notification is reported to SensorsAnalytics,
 * and a clicked one is reported and then routed to a page. On a click, url and isExternalLink are
 * read from the extra JSON string and stored in the PushManager singleton. When the top activity
 * is the splash screen, or none is found, only a pending flag is set, so the page is not opened at
 * that moment; otherwise PushManager opens it at once. The remaining callbacks are left empty.
 */
package cn.obberen.wonderparent.pro.receiver;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.obberen.wonderparent.pro.ui.splash.SplashActivity;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import app.util.PreferenceUtils;
import app.util.PushManager;
import app.util.SensorsAnalytics;

import com.blankj.utilcode.util.Utils;
import app.log2.DtLog;
import analytics.mta.PresetEvent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPushMessageReceiver extends MessageReceiver {
    //通知展示

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // A failed put is only printed, and the event is still tracked with whatever keys were
        // added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message_type","push");//消息类型
            jsonObject.put("message_name",title);//消息名称
            jsonObject.put("message_content",summary);//消息内容
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsAnalytics.track("parent_message_reach", jsonObject);

        DtLog.debugD("AliPush", "onNotification, title: " + title + ", content: " + summary + ", extraMap: " + extraMap);
    }

    //通知点击回调
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        DtLog.debugD("AliPush", "onNotificationOpened, title: " + title + ", content: " + summary + ", extraMap: " + extraMap);
        // Same payload as the arrival event, tracked under the click event name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message_type","push");//消息类型
            jsonObject.put("message_name",title);//消息名称
            jsonObject.put("message_content",summary);//消息内容
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsAnalytics.track("parent_message_click", jsonObject);
        //extraMap是否有内容
        int isExternalLink = 0;
        // isExternalLink stays 0 and url stays empty unless the extras carry those keys; an empty
        // url skips the routing below.
        String url = "";
        // Here the extras come as a JSON string, not a Map as in onNotification; null or empty
        // extras skip both the mkt_click event and routing.
        if (extraMap != null && !extraMap.equals("")) {
            try {
                JSONObject jsonObj = new JSONObject(extraMap);
                // The has checks keep the defaults when a key is absent; optInt falls back to 0
                // when the value is not numeric, so {"isExternalLink":"yes"} yields 0.
                if (jsonObj.has("isExternalLink")) {
                    isExternalLink = jsonObj.optInt("isExternalLink");
                }
                if (jsonObj.has("url")) {
                    url = jsonObj.optString("url");
                }

                //埋点，运营数据推送APP
                try {
                    JSONObject json = new JSONObject();
                    json.put("mkt_page", "APP推送资源位置");
                    json.put("$sf_msg_title", title);
                    json.put("$sf_msg_content", summary);
                    json.put("$url", url);
                    SensorsAnalytics.track("mkt_click", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // For example, extras {"url":"x","isExternalLink":1} pass this check and store 1
                // and "x" below.
                if (!TextUtils.isEmpty(url)) {
                    // Reports the click as event 1001, sending the stored device_ali_token
                    // preference as device_id and isExternalLink as a string.
                    PresetEvent.sendEventWithParams(1001,
                            "device_id", PreferenceUtils.getString(Utils.getApp(), "device_ali_token"),
                            "isExternalLink", String.valueOf(isExternalLink),
                            "url", url);

                    // Both values are stored before the activity check, so they are held in
                    // PushManager on every branch below.
                    PushManager.getInstance().setExternalLink(isExternalLink);
                    PushManager.getInstance().setPushUrl(url);
                    Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
                    if (activity != null) {
                        // With the splash screen on top, only the pending flag is set instead of
                        // opening the page now.
                        if (activity instanceof SplashActivity) {
                            PushManager.getInstance().setPushPending(true);
                        } else {
                            PushManager.getInstance().openPage(isExternalLink, url);
                        }
                    } else {
                        PushManager.getInstance().setPushPending(true);
                    }
                }

            } catch (Exception e) {
                // Malformed extras JSON ends here: the click was already tracked, but no mkt_click
                // event is sent and nothing is routed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Clicks without an action, in-app notifications, removals and plain messages are all ignored.
     */
    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    //消息接收回调消息到达和通知到达
    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    }

    //通知删除
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
    }
}
