/*
 * Mirrors the login data sent by the web page into native state: the raw string in preferences, a
 * UserBean for the session, the analytics identity and the device token registration. An empty
 * payload clears all of these. A non-empty one goes to saveUserData, which builds the UserBean and
 * then fetches the profile to add the name and avatar later. Each call ends by posting a
 * UserDataChangedEvent, which happens before the profile request returns.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import cn.obberen.wonderparent.pro.bean.PersonInfoBean;
import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import com.fendadex.obberen.pad.bean.UserBean;
import com.fendadex.obberen.pad.bean.UserBeanDoKV;

import autodispose2.AutoDispose;

import app.base.lib.common.event.UserDataChangedEvent;
import app.network.ApiClient;
import app.util.KvStore;
import app.util.DeviceTokenManager;
import app.util.SensorsAnalytics;
import app.util.PreferenceUtils;
import app.util.CommonUtils;

import com.blankj.utilcode.util.Utils;
import app.log2.DtLog;
import app.torravio.UserUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.rxjava3.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserData extends WonderContext implements BridgeHandler {
    private String TAG;
    private Context mContext;

    public SetUserData(AppCompatActivity appCompatActivity, BridgeX5WebView bridgeX5WebView) {
        super(appCompatActivity, bridgeX5WebView);
        this.TAG = SetUserData.class.getSimpleName();
        this.mContext = appCompatActivity;
    }

    /**
     * tokenExpired takes precedence when it is non-empty; otherwise expireTime is used. For
     * example, {"expireTime":"100"} yields "100". optString returns an empty string for missing
     * keys.
     */
    private String getTokenExpired(JSONObject obj) {
        String tokenExpired = obj.optString("tokenExpired");
        return TextUtils.isEmpty(tokenExpired) ? obj.optString("expireTime") : tokenExpired;
    }

    private void saveUserData(String jsonString) throws JSONException {
        // An empty or missing userData field clears the stored user and the device token. Unlike
        // the empty-payload branch in handler, it leaves the analytics login and KvStore
        // untouched.
        String userDataInfo = new JSONObject(jsonString).optString("userData");
        if (TextUtils.isEmpty(userDataInfo)) {
            UserBeanDoKV.newInstance().setUserBean(null);
            DeviceTokenManager.clearDeviceToken(this.mContext);
        } else {
            JSONObject userDataObject = new JSONObject(userDataInfo);
            String userId = userDataObject.optString("userId");
            UserUtils.setStudentStatus(userDataObject.optString("studentStatus"));
            SensorsAnalytics.login(userId);
            UserBean loginData = new UserBean();
            UserBean.DataBean dataBean = new UserBean.DataBean();
            dataBean.setId(userId);
            UserBean.CookieBean cookieBean = new UserBean.CookieBean();
            cookieBean.setTime(userDataObject.optString("time"));
            // appToken is stored as the token and token as the long token. The long token is also
            // the one placed in the profile request URL.
            cookieBean.setToken(userDataObject.optString("appToken"));
            cookieBean.setLongToken(userDataObject.optString("token"));
            cookieBean.setTokenExpired(getTokenExpired(userDataObject));
            cookieBean.setUid(userId);
            loginData.setCookie(cookieBean);
            loginData.setData(dataBean);
            UserUtils.setUser(loginData);
            DeviceTokenManager.uploadDeviceToken(this.mContext, userId);
            String personInfoUrl = ApiClient.getInstance().getBaseUrl() + "v1/personalCenter/getPersonInfo?token=" + CommonUtils.nullToEmpty(userDataObject.optString("token"));
            // The request is disposed automatically at the activity's ON_DESTROY. The result is
            // not moved to the main thread, so onPersonInfoLoaded runs on the io thread.
            ApiClient.getInstance().apiService.getPersonInfo(personInfoUrl).subscribeOn(Schedulers.io())
                    .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from((AppCompatActivity) getContext(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::onPersonInfoLoaded, SetUserData::printPersonInfoError);
        }
    }

    /**
     * Updates the stored DataBean's name and avatar, turning nulls into empty strings. If the
     * response has no data, nothing changes.
     */
    private void onPersonInfoLoaded(PersonInfoBean personInfoBean) throws Exception {
        if (personInfoBean.getData() != null) {
            UserBean.DataBean dataBean = UserBeanDoKV.newInstance().getData();
            dataBean.setName(CommonUtils.nullToEmpty(personInfoBean.getData().getKidName()));
            dataBean.setAvatarPath(CommonUtils.nullToEmpty(personInfoBean.getData().getHeadImg()));
            UserBeanDoKV.newInstance().setData(dataBean);
        }
    }

    private static void printPersonInfoError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // the payload carries login tokens, so only the callback is logged
        DtLog.debugTagged(this.TAG, "handler function: " + function);
        // The raw payload is stored before any parsing, even when it is empty.
        PreferenceUtils.putString(Utils.getApp(), "user", data);
        if (TextUtils.isEmpty(data)) {
            UserBeanDoKV.newInstance().setUserBean(null);
            DeviceTokenManager.clearDeviceToken(this.mContext);
            SensorsAnalytics.logout();
            // KvStore is cleared only when the payload is empty.
            KvStore.clearAll();
        } else {
            try {
                saveUserData(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This is posted in both branches and even after a parse failure, so listeners must reread
        // the state themselves.
        LiveEventBus.get(UserDataChangedEvent.class.getName()).post(new UserDataChangedEvent());
    }
}
