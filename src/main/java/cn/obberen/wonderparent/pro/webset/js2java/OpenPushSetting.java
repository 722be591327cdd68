/*
 * Opens the system notification settings when H5 asks, and uploads the device token once the user
 * comes back, through a lifecycle observer registered on the activity. handler sets isOpenSetting
 * and the next ON_RESUME consumes it, so only a resume that follows a settings request triggers an
 * upload.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import com.fendadex.obberen.pad.bean.UserBean;
import com.fendadex.obberen.pad.bean.UserBeanDoKV;

import app.util.DeviceTokenManager;
import app.util.NotificationHelper;

import app.log2.DtLog;

/**
 * H5 请求跳转系统通知设置页。
 */
public class OpenPushSetting extends WonderContext implements BridgeHandler, LifecycleObserver {
    private String TAG = OpenPushSetting.class.getSimpleName();
    
    public boolean isOpenSetting = false;

    public OpenPushSetting(AppCompatActivity activity, BridgeX5WebView webView) {
        super(activity, webView);
        activity.getLifecycle().addObserver(this);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function);
        NotificationHelper.checkAndOpenSettings(getContext(), "1001");
        // Set after the settings page is launched; onResume reads it to tell a return from
        // settings apart from any other resume.
        isOpenSetting = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        //如果在系统设置页设置了推送权限 ，过来之后，需要去请求一次，后台推送接口，更新一下状态
        try {
            if (isOpenSetting) {
                // Cleared first so that later resumes don't upload again; an exception from the
                // user data below is caught and printed.
                isOpenSetting = false;
                UserBean userBean = UserBeanDoKV.newInstance().getUserBean();
                if (userBean != null) {
                    DeviceTokenManager.uploadDeviceToken(getContext(), userBean.getData().getId());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
