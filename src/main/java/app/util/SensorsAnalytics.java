/*
 * Thin wrapper over the Sensors Data SDK singleton. init must run first, from the Application: it
 * starts the SDK, registers properties attached to every later event, and records the install
 * event. track, login and logout then forward to the shared instance.
 */
package app.util;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import app.util.channel.ChannelUtils;

import app.log2.DtLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsAnalytics {
  public static void track(String event, JSONObject properties) {
    SensorsDataAPI.sharedInstance().track(event, properties);
    flush();
  }

  public static void init(Application application) {
    String SA_SERVER_URL = "http://analytics.example/sa?project=production";
    //初始化配置，一般在应用的Application 中进行初始化操作
    SAConfigOptions saConfigOptions = new SAConfigOptions(SA_SERVER_URL);
    // The auto-track setting is passed as the int 11, and SDK logging is turned off.
    saConfigOptions.setAutoTrackEventType(11).enableLog(false);
    SensorsDataAPI.startWithConfigOptions(application, saConfigOptions);
    //配置公共属性
    try {
      // Super properties are attached to every event tracked after registration, which is why they
      // are set right after start. The app version here is a fixed string, not read from the
      // package.
      JSONObject superProperties = new JSONObject();
      // 平台类型:Android or IOS
      superProperties.put("platform_type", "Android");
      // 产品名称
      superProperties.put("product_name", "示例家长端");
      // 产品版本号
      superProperties.put("$app_version", "3.0.0");
      superProperties.put("install_source", ChannelUtils.getInstallSource(application));
      SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
    } catch (JSONException e) {
      // A JSON failure only skips the super properties, and init goes on to the install event.
      DtLog.taggedError("设置神策公共属性失败--", e.getMessage());
    }
    try {
      JSONObject profileProperties = new JSONObject();
      profileProperties.put("install_source",ChannelUtils.getInstallSource(application));
      // Records the install event "AppInstall", with the install source as its property, on every
      // init call.
      SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", profileProperties);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Later events are associated with userId until logout is called.
   */
  public static void login(String userId) {
    SensorsDataAPI.sharedInstance().login(userId);
    flush();
  }

  public static void logout() {
    SensorsDataAPI.sharedInstance().logout();
    flush();
  }

  public static void flush() {
  }
}
