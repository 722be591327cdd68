/*
 * Hands the page the logged-in user stored by the app, then syncs state derived from it in the
 * background. The reply goes out first and unchanged: the saved "user" preference, or an empty
 * string. After that, the push device token is uploaded with the user id taken from that
 * preference. The request's userData, or the stored one when the request has none, then becomes a
 * UserBean stored through UserUtils and is used to fetch the child's name and avatar. Both network
 * calls run on IO threads and are disposed when the activity is destroyed, which requires the
 * context to be an AppCompatActivity.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import cn.obberen.wonderparent.pro.bean.DeviceTokenBean;
import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import com.fendadex.obberen.pad.bean.UserBean;
import com.fendadex.obberen.pad.bean.UserBeanDoKV;

import autodispose2.AutoDispose;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.network.ApiClient;
import app.util.CommonUtils;
import app.util.NotificationHelper;
import app.util.PreferenceUtils;
import app.util.SensorsAnalytics;

import app.torravio.UserUtils;
import app.common.support.DeviceInfo;
import app.crash2.CrashReporter;
import app.log2.DtLog;

import com.blankj.utilcode.util.Utils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * <p>
 * 获取登录后的用户信息
 * </p>
 */

public class GetUserData extends WonderContext implements BridgeHandler {
  private String TAG = GetUserData.class.getSimpleName();
  /**
   * The activity this handler was built with, used for the screen-size and notification checks
   * when building the token upload.
   */
  private Context mContext;

  public GetUserData(AppCompatActivity context, BridgeX5WebView webView) {
    super(context, webView);
    mContext = context;
  }

  @Override
  public void handler(String data, CallBackFunction function) {
    // data carries login tokens, so only the callback is logged
    DtLog.debugTagged(TAG, "handler function: " + function);

    DtLog.debugTagged(TAG, "给H5发送用户数据");
    //取SP里的用户数据
    String user = PreferenceUtils.getString(Utils.getApp(), "user");
    // Replies before any syncing, so the page is not held up by network work or by the parsing
    // below.
    function.onCallBack(CommonUtils.nullToEmpty(user));

    // Runs before saveUserData, so the upload uses the user already in preferences, not the
    // request's userData.
    uploadPushToken(user);

    try {
      // A malformed request or stored user ends saving here; the reply and the token upload have
      // already been started.
      saveUserData(data, user);
    } catch (JSONException e) {
      e.printStackTrace();
      DtLog.infoTagged("GetUserData", "保存用户信息失败: " + e.getMessage());
    }
  }

  /**
   * Reads expireTime, which is an empty string when the field is absent.
   */
  private String getTokenExpired(JSONObject jsonObject) {
    return jsonObject.optString("expireTime");
  }

  /**
   * 保存用户数据
   */
  private void saveUserData(String data, String user) throws JSONException {
    // Source order: the request's userData field first, then the userData inside the stored user;
    // when both are empty nothing is saved or fetched. The request itself must still parse as JSON
    // even when the stored user ends up being used.
    String user_data = new JSONObject(data).optString("userData");
    if (TextUtils.isEmpty(user_data)) {
      user_data = TextUtils.isEmpty(user) ? "" : new JSONObject(user).optString("userData");
      if (TextUtils.isEmpty(user_data)) {
        return;
      }
    }
    //取userData里的用户数据
    JSONObject jsonObject = new JSONObject(user_data);
    // userId feeds the analytics login, the data id and the cookie uid.
    String userId = jsonObject.optString("userId");
    SensorsAnalytics.login(userId);

    UserBean u = new UserBean();
    UserBean.DataBean d = new UserBean.DataBean();
    d.setId(userId);
    UserBean.CookieBean cookie = new UserBean.CookieBean();
    // appToken is stored as the token and token as the long token; that same token field also goes
    // into the person-info request.
    cookie.setTime(jsonObject.optString("time"));
    cookie.setToken(jsonObject.optString("appToken"));
    cookie.setLongToken(jsonObject.optString("token"));
    cookie.setTokenExpired(getTokenExpired(jsonObject));
    cookie.setUid(userId);
    u.setCookie(cookie);
    u.setData(d);
    UserUtils.setUser(u);

    // The person-info URL is built from the client's base URL, with the token in the query string.
    String urlInfo = ApiClient.getInstance().getBaseUrl() + "v1/personalCenter/getPersonInfo?token=" + CommonUtils.nullToEmpty(jsonObject.optString("token"));
    //获取儿童信息
    ApiClient.getInstance().apiService
        .getPersonInfo(urlInfo)
        .subscribeOn(Schedulers.io())
        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(((AppCompatActivity) getContext()), Lifecycle.Event.ON_DESTROY)))
        .subscribe(bean -> {

          // Only name and avatar are changed, on a freshly read copy of the stored data, so other
          // saved fields are kept; nulls are stored as empty strings, and errors are only printed.
          if (bean.getData() != null) {
            UserBean.DataBean dataBean = UserBeanDoKV.newInstance().getData();
            dataBean.setName(CommonUtils.nullToEmpty(bean.getData().getKidName()));
            dataBean.setAvatarPath(CommonUtils.nullToEmpty(bean.getData().getHeadImg()));
            UserBeanDoKV.newInstance().setData(dataBean);
            DtLog.infoTagged("GetUserData", "保存用户信息成功--saveUserData");
          }
        }, throwable -> throwable.printStackTrace());
  }

  /**
   * 上传推送Token
   */
  private void uploadPushToken(String user) {
    //取SP里的推送token
    String deviceToken = PreferenceUtils.getString(Utils.getApp(), "device_ali_token");
    // Without a stored push token nothing is uploaded.
    if (TextUtils.isEmpty(deviceToken)) {
      return;
    }
    Observable.just(deviceToken)
        .flatMap(token -> {
          DeviceTokenBean tokenBean = new DeviceTokenBean();
          if (TextUtils.isEmpty(user)) {
            tokenBean.setUserId("0");
          } else {
            String userData = new JSONObject(user).optString("userData");
            if (TextUtils.isEmpty(userData)) {
              tokenBean.setUserId("0");
            } else {
              String u_id = new JSONObject(userData).optString("userId");
              tokenBean.setUserId(u_id);
              CrashReporter.setUserId(u_id);
            }
          }
          tokenBean.setDeviceToken(token);
          // The same token fills both token fields of the bean.
          tokenBean.setAliToken(token);
          tokenBean.setDeviceType(1);
          // Hardware type is 3 for extra-large screens and 4 otherwise; device type is always 1.
          tokenBean.setDeviceHardwareType(DeviceInfo.isXLargeScreen(mContext)?3:4);
          tokenBean.setEnablePush(NotificationHelper.areNotificationsEnabled(mContext));

          // Logged when the request is built, before any response arrives.
          DtLog.infoTagged("GetUserData", "更新用户信息成功--uploadPushToken");
          return ApiClient.getInstance().apiService.addOrUpdateDeviceToken(ApiClient.getInstance().getBaseUrl() + "v1/app/addOrUpdateDeviceToken", tokenBean);
        })
        .subscribeOn(Schedulers.io())
        .to(AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(((AppCompatActivity) getContext()), Lifecycle.Event.ON_DESTROY)))
        .subscribe(bodyHttpResponseBean -> {

        }, throwable -> throwable.printStackTrace());
  }

}
