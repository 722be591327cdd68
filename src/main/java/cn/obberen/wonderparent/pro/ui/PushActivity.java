/*
 * Handles a tap on a system notification delivered by the Alibaba push SDK. When extras are
 * present, it reads the isExternalLink flag and the url, reports a mkt_click event, and opens the
 * link through MainX5Activity. If there are no extras or parsing throws, it opens the home screen
 * instead. Each path finishes this activity.
 */
package cn.obberen.wonderparent.pro.ui;

import android.os.Bundle;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

import app.util.SensorsAnalytics;

import app.log2.DtLog;

import java.util.Map;

import org.json.JSONObject;

/**
 * 系统通知点击后的回调页面
 */
public class PushActivity extends AndroidPopupActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * @param title      通知标题
   * @param summary    通知内容
   * @param extraMap   通知的额外部分
   */
  @Override
  public void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
    DtLog.log("AliPush", "Receive, title: " + title + ", content: " + summary + ", extraMap: "
      + extraMap);

    if (null != extraMap) {
      try {
        int isExternalLink = 0; //0为内连，1为外链
        if (extraMap.get("isExternalLink") != null) {
          // A non-numeric value throws NumberFormatException, which the outer catch handles by
          // falling through to openHome.
          isExternalLink = Integer.parseInt(extraMap.get("isExternalLink"));
        }

        String url = extraMap.get("url");

        // Nested so that an analytics failure does not stop the navigation below.
        try {
          JSONObject properties = new JSONObject();
          properties.put("mkt_page", "APP推送资源位置");
          properties.put("$sf_msg_title", title);
          properties.put("$sf_msg_content", summary);
          properties.put("$url", url);
          SensorsAnalytics.track("mkt_click", properties);
        } catch (Exception e) {
          e.printStackTrace();
        }

        MainX5Activity.openExternalLink(this, isExternalLink, url);
        finish();
        // Returning here skips the home-screen fallback, which runs only when extras are null or
        // an exception was caught.
        return;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    MainX5Activity.openHome(this);
    finish();
  }
}
