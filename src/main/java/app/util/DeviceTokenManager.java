/*
 * Sends the push device token, stored in preferences under "device_ali_token", to the server. One
 * method asks the server to clear the token. The other logs an analytics event and then registers
 * or updates the token for a user. Both methods return early, with no request, when no token is
 * stored. Each request runs on the RxJava io scheduler and is disposed through AutoDispose when
 * the given activity reaches ON_DESTROY. Responses are ignored and errors are only printed.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.common.support.DeviceInfo;
import analytics.mta.PresetEvent;

import cn.obberen.wonderparent.pro.bean.ClearTokenBean;
import cn.obberen.wonderparent.pro.bean.DeviceTokenBean;
import cn.obberen.wonderparent.pro.bean.HttpResponseBean;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.network.ApiClient;

import com.blankj.utilcode.util.Utils;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.util.channel.ChannelUtils;

public class DeviceTokenManager {

    /**
     * The Context must be an AppCompatActivity, because it is cast for the lifecycle scope
     * provider. When a token is stored, any other Context throws ClassCastException.
     */
    public static void clearDeviceToken(Context activity) {
        String deviceToken = PreferenceUtils.getString(Utils.getApp(), "device_ali_token");
        if (TextUtils.isEmpty(deviceToken)) {
            return;
        }
        ClearTokenBean clearTokenBean = new ClearTokenBean();
        clearTokenBean.setDeviceToken(deviceToken);
        // The endpoint URL is built by appending the path directly to the client's base URL, so
        // the base URL must end with a slash.
        ApiClient.getInstance().apiService.clearDeviceToken(ApiClient.getInstance().getBaseUrl() + "v1/app/clearDeviceToken", clearTokenBean)
                .subscribeOn(Schedulers.io())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(((AppCompatActivity) activity), Lifecycle.Event.ON_DESTROY)))
                .subscribe(httpResponseBean -> {
                }, Throwable::printStackTrace);
    }

    public static void uploadDeviceToken(Context activity, String userId) {
        String deviceToken = PreferenceUtils.getString(Utils.getApp(), "device_ali_token");
        if (TextUtils.isEmpty(deviceToken)) {
            return;
        }
        // The analytics event is sent before the request is made, so it is recorded even if the
        // upload fails.
        PresetEvent.sendEventWithParams(192,
                "equipment_code", deviceToken,
                "android_channel", ChannelUtils.getChannel(Utils.getApp())
        );
        DeviceTokenBean deviceTokenBean = new DeviceTokenBean();
        deviceTokenBean.setUserId(userId);
        deviceTokenBean.setDeviceToken(deviceToken);
        // The same stored token fills both the device-token field and the ali-token field.
        deviceTokenBean.setAliToken(deviceToken);
        deviceTokenBean.setEnablePush(NotificationHelper.areNotificationsEnabled(activity));
        deviceTokenBean.setDeviceType(1);
        boolean isXLargeScreen = DeviceInfo.isXLargeScreen(activity);
        // The hardware type is 3 when DeviceInfo.isXLargeScreen returns true, and 4 otherwise.
        deviceTokenBean.setDeviceHardwareType(isXLargeScreen ? 3 : 4);
        ApiClient.getInstance().apiService.addOrUpdateDeviceToken(ApiClient.getInstance().getBaseUrl() + "v1/app/addOrUpdateDeviceToken", deviceTokenBean)
                .subscribeOn(Schedulers.io())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(((AppCompatActivity) activity), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<HttpResponseBean>() {
                    @Override
                    public void accept(HttpResponseBean httpResponseBean) throws Exception {

                    }
                }, Throwable::printStackTrace);
    }
}
