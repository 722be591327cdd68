/*
 * OkHttp interceptor that stamps each outgoing request with device and app identification headers.
 * Unless the request is marked h5 or its path mentions login or register, it also adds the stored
 * user's cookie values. The h5 marker header is read first and then stripped, so it does not reach
 * the server. The device id is fetched once per instance and cached in a field.
 */
package app.net.interceptor;

import android.os.Build;

import androidx.annotation.NonNull;

import app.common.support.DeviceIds;
import com.fendadex.obberen.pad.bean.UserBean;
import com.fendadex.obberen.pad.bean.UserBeanDoKV;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.DeviceUtils;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加 HEADER （动态添加）
 */
public class HeaderInterceptor implements Interceptor {

    /**
     * Cached device id; when it is null or empty, getDeviceId fetches a new one.
     */
    public String deviceId;

    public HeaderInterceptor() {

    }

    @Override
    @NonNull
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // Only the exact string "true" counts; any other value or a missing header leaves the user
        // headers on.
        boolean h5Request = "true".equals(request.header("h5Request"));
        String path = request.url().url().getPath();
        Request.Builder builder = request.newBuilder();

        // 登录、注册及 h5 请求不加用户头信息
        boolean skipUserHeaders = h5Request ||
                path.contains("login") ||
                path.contains("register");
        addHeaders(builder, skipUserHeaders);
        return chain.proceed(builder.build());
    }

    public final void addHeaders(Request.Builder builder, boolean skipUserHeaders) {
        builder.removeHeader("h5Request");
        // addHeader appends, so a header the request already carries is kept and this value is
        // added alongside it.
        builder.addHeader("DEVICEID", getDeviceId());
        builder.addHeader("appid", "YOUR_APP_ID");
        builder.addHeader("USER_AGENT", "exampleapp;v" + AppUtils.getAppVersionName() + ";Android;app");
        builder.addHeader("DEVICE_TYPE", DeviceUtils.isTablet() ? "ApadStudent" : "AphoneStudent");
        builder.addHeader("VERSION_NUMBER", AppUtils.getAppVersionName());
        builder.addHeader("internal_version", AppUtils.getAppVersionName());
        // Joins OS release, brand plus model, and package name with &&; encoding turns 13&&Brand
        // Model&&app.pkg into 13%26%26Brand+Model%26%26app.pkg.
        String deviceInfo = String.format("%s&&%s&&%s", android.os.Build.VERSION.RELEASE, android.os.Build.BRAND + " " + Build.MODEL, Utils.getApp().getPackageName());
        deviceInfo = URLEncoder.encode(deviceInfo);
        builder.addHeader("deviceInfo", deviceInfo);
        // Skipped requests return here, so they also get no Hf-H5 header.
        if (skipUserHeaders) {
            return;
        }
        UserBean userBean = UserBeanDoKV.newInstance().getUserBean();
        // With no stored user or no cookie, the user headers are left out but Hf-H5 is still
        // added. Null cookie fields become empty strings, and token and klzz_ol_home_auth both
        // carry the long token.
        if (userBean != null && userBean.getCookie() != null) {
            UserBean.CookieBean cookie = userBean.getCookie();
            builder.addHeader("token", StringUtils.null2Length0(cookie.getLongToken()));
            builder.addHeader("klzz_ol_home_uid", StringUtils.null2Length0(cookie.getUid()));
            builder.addHeader("klzz_ol_home_time", StringUtils.null2Length0(cookie.getTime()));
            builder.addHeader("klzz_ol_home_token", StringUtils.null2Length0(cookie.getToken()));
            builder.addHeader("klzz_ol_home_auth", StringUtils.null2Length0(cookie.getLongToken()));
        }
        builder.addHeader("Hf-H5", "1");
    }

    public final String getDeviceId() {
        // The id is filled lazily on first use from DeviceIds.getUuid and then reused.
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = DeviceIds.getUuid();
        }
        return deviceId;
    }
}
