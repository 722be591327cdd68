/*
 * Shares a WeChatShareBean to a WeChat chat or timeline and records a matching analytics event.
 * showShareDialog first checks that WeChat is usable and the activity is still alive. It then
 * shares at once when the bean names a target, or otherwise opens a popup whose two buttons share
 * and close it. When the popup closes with the share flag set, the flag is reset and the optional
 * callback receives an empty string. subjectType is static and kept between calls.
 */
package app.util;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.logout.SharePopupWindow;

import app.log2.DtLog;

import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.wxapi.WeChatManagerUtils;
import cn.obberen.wonderparent.pro.wxapi.WeChatShareBean;

import org.json.JSONObject;

public class WeChatShareHelper {
  /**
   * Set by showShareDialog only when a non-empty type is passed. It is not reset here, so the last
   * type set is attached to every later generic click event.
   */
  public static String subjectType = "";

  public static void shareAndTrack(
      AppCompatActivity activity,
      WeChatShareBean bean,
      boolean isFriendsCircle,
      String pageTitle,
      String eventTrack) {
    bean.setTimeLineCb(isFriendsCircle);
    // The flag is raised before sharing. The popup's dismiss listener reads it and clears it.
    WeChatManagerUtils.setShareFlag(true);
    WeChatManagerUtils.weChatShare(activity, bean);
    // A bean that carries an event name and tracking data logs that event with the page and
    // evaluation fields. Otherwise a generic "jzd_click" event is logged with the page title and
    // the click name.
    if (!CommonUtils.isEmpty(bean.getEventName()) && bean.getSentryData() != null) {
      try {
        JSONObject jsonObject = StudentTrackInfo.buildStudentInfo();
        jsonObject.put("page_name", bean.getSentryData().getPage_name());
        jsonObject.put("page_from", bean.getSentryData().getPage_from());
        jsonObject.put("original_url", bean.getSentryData().getOriginal_url());
        jsonObject.put("componentName", eventTrack);
        jsonObject.put("evaName", bean.getSentryData().getEvaName());
        jsonObject.put("evaStep", bean.getSentryData().getEvaStep());
        jsonObject.put("subject", bean.getSentryData().getSubject());
        jsonObject.put("evaluationType", bean.getSentryData().getEvaluationType());
        jsonObject.put("event_name", bean.getEventName());
        // The bean's event name is used both as the tracked event and as the event_name property.
        SensorsAnalytics.track(bean.getEventName(), jsonObject);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      try {
        JSONObject jsonObject = StudentTrackInfo.buildStudentInfo();
        jsonObject.put("page_name", pageTitle);
        if (!TextUtils.isEmpty(subjectType)) {
          jsonObject.put("subject_type", subjectType);
        }
        jsonObject.put("event_name", eventTrack);
        SensorsAnalytics.track("jzd_click", jsonObject);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static void share(
      AppCompatActivity activity,
      WeChatShareBean bean,
      boolean isFriendsCircle,
      String pageTitle,
      String clickEvent) {
    // The popup buttons reach shareAndTrack through this method.
    shareAndTrack(activity, bean, isFriendsCircle, pageTitle, clickEvent);
  }

  public static void showShareDialog(
      final AppCompatActivity activity, final String title, final String type,
      final WeChatShareBean bean, CallBackFunction callBackFunction) {
    DtLog.debugTagged("ShareUtils", "showShareWindows");
    if (!WeChatManagerUtils.isWeChatAppInstalledAndSupported(activity)) {
      return;
    }
    if (activity.isFinishing()) {
      return;
    }
    // A blank title falls back to a default page label.
    String title1 = title;
    if (TextUtils.isEmpty(title1)) {
      title1 = "分享页面";
    }
    if (!TextUtils.isEmpty(type)) {
      subjectType = type;
    }
    // A non-empty weChatType skips the popup: "0" shares to a chat and any other value shares to
    // the timeline. The callback is not called on this path.
    if (!TextUtils.isEmpty(bean.getWeChatType())) {
      if (bean.getWeChatType().equals("0")) {
        shareAndTrack(
            activity, bean, false, title1, "点击-分享好友");
      } else {
        shareAndTrack(activity, bean, true, title1, "点击-分享朋友圈");
      }
      return;
    }
    final String finalTitle = title1;
      // The popup is shown only when the bean does not preset a target.
      SharePopupWindow popup = new SharePopupWindow(activity);
      popup.setShareListener(new SharePopupWindow.ShareActionListener() {
        @Override
        public void onFriendCircleShare() {
          WeChatShareHelper.share(activity, bean, true, finalTitle, "分享-朋友圈");
          popup.animateDismiss();
        }

        @Override
        public void onWeChatShare() {
          WeChatShareHelper.share(activity, bean, false, finalTitle, "分享-微信");
          popup.animateDismiss();
        }
      });
      // The callback runs only if a share was started since the flag was last cleared. Dismissing
      // without choosing a target leaves it uncalled.
      popup.setOnDismissListener(() -> {
        if (WeChatManagerUtils.getShareFlag()) {
          DtLog.debugMessage("分享成功了");
          WeChatManagerUtils.setShareFlag(false);
          if (callBackFunction != null) {
            callBackFunction.onCallBack("");
          }
        }
      });
      popup.show();
  }
}
