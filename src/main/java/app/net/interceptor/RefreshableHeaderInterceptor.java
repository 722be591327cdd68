/*
 * OkHttp interceptor that adds device and app identification headers to each request. For requests
 * not marked h5 and whose paths do not mention login or register, it also adds the stored user's
 * cookie values. A refreshable flag tells the server that token renewal is active whenever
 * TokenRenewalManager reports it enabled. The h5 marker header is removed after it is read. The
 * device id is cached per instance once fetched.
 */
package app.net.interceptor;

import android.os.Build;

import androidx.annotation.NonNull;

import app.torravio.TokenRenewalManager;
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
 * 添加 HEADER（动态添加）
 * 支持 Token 续期机制
 */
public class RefreshableHeaderInterceptor implements Interceptor {

    /**
     * Cached device id; a null or empty value makes getDeviceId fetch it again.
     */
    public String deviceId;

    public RefreshableHeaderInterceptor() {

    }

    @Override
    @NonNull
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // Only the literal value "true" marks an h5 request; absence or any other value counts as
        // a normal request.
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
        // Stripping the client-only marker here means the server never sees it, even for skipped
        // requests.
        builder.removeHeader("h5Request");
        builder.addHeader("DEVICEID", getDeviceId());
        builder.addHeader("appid", "YOUR_APP_ID");
        builder.addHeader("USER_AGENT", "exampleapp;v" + AppUtils.getAppVersionName() + ";Android;app");
        builder.addHeader("DEVICE_TYPE", DeviceUtils.isTablet() ? "ApadStudent" : "AphoneStudent");
        builder.addHeader("VERSION_NUMBER", AppUtils.getAppVersionName());
        builder.addHeader("internal_version", AppUtils.getAppVersionName());
        // The three parts are joined with && and URL-encoded. For example, 13&&Brand
        // Model&&app.pkg becomes 13%26%26Brand+Model%26%26app.pkg, which keeps separators and
        // spaces out of the raw header value.
        String deviceInfo = String.format("%s&&%s&&%s", android.os.Build.VERSION.RELEASE, android.os.Build.BRAND + " " + Build.MODEL, Utils.getApp().getPackageName());
        deviceInfo = URLEncoder.encode(deviceInfo);
        builder.addHeader("deviceInfo", deviceInfo);
        // Login, register and h5 requests stop here and get neither the refreshable flag nor
        // Hf-H5.
        if (skipUserHeaders) {
            return;
        }
        UserBean userBean = UserBeanDoKV.newInstance().getUserBean();
        // When no user or cookie is stored, only the cookie headers are omitted; the renewal flag
        // and Hf-H5 still follow. Null values become empty strings, and token and
        // auth-center-token share the long token.
        if (userBean != null && userBean.getCookie() != null) {
            UserBean.CookieBean cookie = userBean.getCookie();
            builder.addHeader("token", StringUtils.null2Length0(cookie.getLongToken()));
            builder.addHeader("klzz_ol_home_uid", StringUtils.null2Length0(cookie.getUid()));
            builder.addHeader("klzz_ol_home_time", StringUtils.null2Length0(cookie.getTime()));
            builder.addHeader("klzz_ol_home_token", StringUtils.null2Length0(cookie.getToken()));
            builder.addHeader("auth-center-token", StringUtils.null2Length0(cookie.getLongToken()));
        }

        // Token 续期支持标志
        if (TokenRenewalManager.isRenewalEnabled()) {
            builder.addHeader("refreshable" ,"1");
        }

        builder.addHeader("Hf-H5", "1");
    }

    public final String getDeviceId() {
        // The id is fetched only when the cache is empty; later calls return the same value.
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = DeviceIds.getUuid();
        }
        return deviceId;
    }
}
