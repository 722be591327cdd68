/*
 * Keeps the signed-in user's state. The user bean and its cookie live in UserBeanDoKV, while the
 * auth token, student status and profile-filled flag live in SharedPreferences through SPUtils.
 * Being logged in means a stored cookie exists, and the token, status, flag and id getters return
 * empty or default values while logged out. setUser and logout are the write paths; each setUser
 * call updates the crash reporter's user id and posts a UserChangedEvent, including when the user
 * is cleared.
 */
package app.torravio;

import androidx.annotation.Nullable;

import com.fendadex.obberen.pad.bean.UserBean;
import com.fendadex.obberen.pad.bean.UserBeanDoKV;

import analytics.mta.MtaTracker;
import app.crash2.CrashReporter;
import app.log2.DtLog;
import app.log2.LogManager;
import com.blankj.utilcode.util.SPUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 用户信息管理类
 */
public class UserUtils {

    public static void init() {

    }


    public static String getAuthToken(){
        if (isLoggedIn()) { //已经登录
            return SPUtils.getInstance().getString("authToken", "");
        }
        return "";
    }

    @Nullable
    public static UserBean getUser() {
        return UserBeanDoKV.newInstance().getUserBean();
    }
    public static String getStudentStatus(){
        if (isLoggedIn()) { //已经登录
            return SPUtils.getInstance().getString("studentStatus", "");
        }
        return "";
    }
    /**
     * Returns "0", never null, when logged out or when the stored user has no data.
     */
    public static String getUserId() {
        if (isLoggedIn()&&getUser()!=null&&getUser().getData()!=null) { //已经登录
            return  getUser().getData().getId();
        }
        return "0";
    }

    /**
     * Any failure inside the try, such as missing user data or a non-numeric id, is printed and
     * yields 0; an id of "abc" returns 0.
     */
    public static int getUserIdInt() {
        if (isLoggedIn()&&getUser()!=null) { //已经登录
            try {
                return  Integer.parseInt(getUser().getData().getId());
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return 0;
    }
    public static boolean isFillUserInfo(){
        if(isLoggedIn()) {
            return SPUtils.getInstance().getBoolean("isFillUserInfo", false);
        }
        return false;
    }
    /**
     * Login depends only on UserBeanDoKV returning a non-null cookie.
     */
    public static boolean isLoggedIn() {
        UserBean.CookieBean loginToken = UserBeanDoKV.newInstance().getCookie();
        return loginToken != null;
    }

    /**
     * 退出登录
     */
    public static void logout(){
        // setUser(null) runs first, so UserChangedEvent listeners fire before the tracker, cached
        // JSON, token, status and profile flag are reset.
        DtLog.infoDefault("退出登录loginOut");
        setUser(null);
        MtaTracker.resetTracker();
        AppConfigStore.getConfig().jsonElements.clear();
        MyInfoLiveData.postMyInfo(null);
        setFillUserInfo(false);
        setStudentStatus(null);
        setAuthToken(null);
    }
    public static void setAuthToken(String authToken){
        SPUtils.getInstance().put("authToken", authToken);
    }
    public static void setStudentStatus(String studentStatus){
        SPUtils.getInstance().put("studentStatus", studentStatus);
    }
    public static void setFillUserInfo(boolean b){
        SPUtils.getInstance().put("isFillUserInfo", b);
    }
    /**
     * 设置用户信息
     */
    public static void setUser(@Nullable UserBean user) {

        if (user != null) {
            DtLog.infoDefault("用户信息更新：" + user.toString());
            // An exception while reading the user id is logged and swallowed, so the bean below is
            // still stored.
            try {
                if(user.getData()!=null) {
                    CrashReporter.setUserId(user.getData().getId());
                }

            }catch (Exception e){
                e.printStackTrace();
                DtLog.taggedError("native",e.getMessage());
            }
        } else {
            DtLog.infoDefault("用户信息清空");
            CrashReporter.clearUserId();
        }

        UserBeanDoKV.newInstance().setUserBean(user);

        // getUserId returns "0" unless a cookie is present, so that is the value cached when no
        // cookie exists.
        if (user!=null){
            LogManager.getInstance().cacheMessage(getUserId());
        }
        // 通知用户信息变化

        LiveEventBus.get(UserChangedEvent.class.getName()).post(new UserChangedEvent());
    }

    /**
     * Empty marker posted on the channel named after this class's full name; listeners subscribe
     * to that name to hear every user change.
     */
    static public class UserChangedEvent {

    }


}
