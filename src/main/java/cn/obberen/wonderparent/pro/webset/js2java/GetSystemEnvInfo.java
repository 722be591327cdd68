/*
 * Gives the page a JSON description of the device and app: device id, package name, OS version,
 * device, a display model name, brand, system, channel, and the app version code and name. The
 * reply is always sent 300 ms later on the UI thread. That holds even when building the object
 * fails; in that case the fields added before the failure are sent and a toast shows the error.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import com.yl.lib.privacy_proxy.PrivacyProxyCall;

import app.util.channel.ChannelUtils;
import app.util.DeviceInfo;

import app.common.support.DeviceIds;
import app.log2.DtLog;
import app.toast2.ToastUtils2;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ThreadUtils;

import org.json.JSONObject;

/**
 *
 * <p>
 *   获取系统环境信息
 *   appDeviceId , appName , version , device , model , brand , system , channel , app_code , app_version
 * </p>
 */
public class GetSystemEnvInfo extends WonderContext implements BridgeHandler{
  private String TAG = GetSystemEnvInfo.class.getSimpleName();
  /**
   * Construction context, used only to read the Bluetooth name setting for the model field.
   */
  private Context mContext;
  public GetSystemEnvInfo(Context context, BridgeX5WebView webView) {
    super(context, webView);
    mContext = context;
  }

  /**
   * 获取设备名称
   */
  private String getDeviceName(Context context) {
    // The user-visible Bluetooth name is read through the privacy proxy rather than straight from
    // the settings provider.
    String deviceName = PrivacyProxyCall.Proxy.getString(context.getContentResolver(), "bluetooth_name");
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;

    // If the Bluetooth name starts with the manufacturer, ignoring case, the result is that name
    // plus the model; otherwise, or when either value is empty, it is manufacturer plus model.
    // E.g. with manufacturer "acme" and model "T10", name "Acme Tab" gives "Acme Tab T10" and name
    // "My Pad" gives "acme T10".
    if(!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(manufacturer)){
      boolean b = deviceName.toLowerCase().startsWith(manufacturer.toLowerCase());
      if (b){
        deviceName = deviceName + " " + model;
        return deviceName;
      }else {
        return manufacturer + " " + model;
      }
    }
    return manufacturer + " " + model;
  }

  @Override
  public void handler(String data, CallBackFunction function) {
    DtLog.debugTagged(TAG,"handler data: "+data + ", function: "+function);
// 延迟300毫秒执行
    JSONObject mJSONObject = new JSONObject();
    // Fields are added in order, so an exception stops at the failing field and the catch block
    // sends whatever was added before it.
    try {
      mJSONObject.put("appDeviceId", DeviceIds.getStableDeviceId(Utils.getApp()));
      mJSONObject.put("appName", Utils.getApp().getPackageName());
      mJSONObject.put("version", DeviceInfo.getOsVersion());
      mJSONObject.put("device", DeviceInfo.getDevice());
      mJSONObject.put("model", getDeviceName(mContext));
      mJSONObject.put("brand", DeviceInfo.getBrand());
      mJSONObject.put("system", "Android");
      mJSONObject.put("channel", ChannelUtils.getChannel(Utils.getApp()));
      mJSONObject.put("app_code", DeviceInfo.getVersionCode());
      mJSONObject.put("app_version", DeviceInfo.getVersionName());
      String realData = mJSONObject.toString();
      // The finished string is captured for the delayed reply; the success log is written before
      // that reply actually runs.
      ThreadUtils.runOnUiThreadDelayed(()-> function.onCallBack(realData), 300L);
      DtLog.infoTagged(TAG,"获取系统信息成功");

    }catch (Exception e){
      // Mirrors the success path so the page always gets a reply after the same 300 ms delay.
      String realData = mJSONObject.toString();
      ThreadUtils.runOnUiThreadDelayed(()-> function.onCallBack(realData), 300L);
      ToastUtils2.showShort(GetSystemEnvInfo.class.getSimpleName()+"获取系统信息失败"+e.getMessage());
      DtLog.infoTagged(TAG,"获取系统信息失败: "+e.getMessage());
    }

  }

}
