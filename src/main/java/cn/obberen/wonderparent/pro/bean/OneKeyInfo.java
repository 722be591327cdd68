/*
 * Holds the result of a login response: a token and an authorization string, login and account
 * flags, an expiry value and a list of user records, each with a getter and setter. The nested
 * UserInfo records carry one user's age, nickname, mobile, id and area code. Nothing here checks
 * or derives values, so whatever fills the object decides every field.
 */
package cn.obberen.wonderparent.pro.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OneKeyInfo {

    /**
     * authorization : Bearer <token>
     * isFirstLogin : true
     * userinfos : [{"age":0,"nickname":"","mobile":"<masked mobile>","userId":"<user id>","areaCode":"+86"}]
     * mainAccount : false
     * bindPhone : true
     */

    private String token;

    /**
     * Per the sample above, this holds a ready-made header value with the Bearer prefix; token is
     * a separate field, and nothing here keeps the two in step.
     */
    private String authorization;
    private boolean isFirstLogin;
    /**
     * May be null or empty; getUserinfos returns this same list reference, so changes a caller
     * makes to it show up here.
     */
    private List<UserInfo> userinfos;
    private boolean mainAccount;
    private boolean bindPhone;
    /**
     * Gson reads and writes this field under the JSON key token_expired rather than expireTime; it
     * stays a String, so any time parsing falls to the caller.
     */
    @SerializedName("token_expired")
    private String expireTime;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    /**
     * The setter name drops the is prefix while the field keeps it, so under Gson's default field
     * naming the JSON key is isFirstLogin.
     */
    public void setFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
    }

    public List<UserInfo> getUserinfos() {
        return userinfos;
    }

    public void setUserinfos(List<UserInfo> userinfos) {
        this.userinfos = userinfos;
    }

    public boolean isMainAccount() {
        return mainAccount;
    }

    public void setMainAccount(boolean mainAccount) {
        this.mainAccount = mainAccount;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Text form for logging; expireTime is left out of it.
     */
    @Override
    public String toString() {
        return "OneKeyInfo{" +
                "token='" + token + '\'' +
                ", authorization='" + authorization + '\'' +
                ", isFirstLogin=" + isFirstLogin +
                ", userinfos=" + userinfos +
                ", mainAccount=" + mainAccount +
                ", bindPhone=" + bindPhone +
                '}';
    }

    /**
     * An inner class, not static, so each instance keeps a reference to an enclosing OneKeyInfo,
     * and plain code can only create one through an existing outer object.
     */
    public class UserInfo {
        /**
         * age : 0
         * nickname :
         * mobile : <masked mobile>
         * userId : <user id>
         * areaCode : +86
         */

        private int age;
        private String nickname;
        private String mobile;
        private String userId;
        private String areaCode;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        @Override
        public String toString() {
            return "UserInfo{" +
                    "age=" + age +
                    ", nickname='" + nickname + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", userId='" + userId + '\'' +
                    ", areaCode='" + areaCode + '\'' +
                    '}';
        }
    }
}
