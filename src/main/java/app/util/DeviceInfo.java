/*
 * Reports the device brand, device name, model and OS release from Build. It also reports this
 * app's version code and name from the PackageManager, using the application Context held by
 * Utils.getApp().
 */
package app.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.blankj.utilcode.util.Utils;
import app.log2.DtLog;

public class DeviceInfo {


  public static String getBrand() {
    return Build.BRAND;
  }

  public static String getDevice() {
    return Build.DEVICE;
  }

  public static String getModel() {
    return Build.MODEL;
  }

  public static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  public static int getVersionCode() {
    PackageManager packageManager = Utils.getApp().getPackageManager();
    PackageInfo packageInfo;
    // -1 is returned when the package lookup fails.
    int versionCode = -1;
    try {
        packageInfo = packageManager.getPackageInfo(Utils.getApp().getPackageName(), 0);
        // This is the int version field of PackageInfo, read for this app's own package.
        versionCode = packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      DtLog.warn("package name not found!");
    }
    return versionCode;
  }

  public static String getVersionName() {
    PackageManager packageManager = Utils.getApp().getPackageManager();
    PackageInfo packageInfo;
    // An empty string is returned when the lookup fails. versionName itself can also be null when
    // the manifest declares none.
    String versionName = "";
    try {
        packageInfo = packageManager.getPackageInfo(Utils.getApp().getPackageName(), 0);
        versionName = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      DtLog.warn("package name not found!");
    }
    return versionName;
  }

}
