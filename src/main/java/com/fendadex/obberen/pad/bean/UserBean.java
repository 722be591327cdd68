/*
 * Mirrors the login reply as nested beans: the user profile under data, the session tokens under
 * cookie, and account flags at the top level. Every field has a getter and a setter except
 * DataBean.attendClass, which only the parser fills.
 */
package com.fendadex.obberen.pad.bean;

/**
 * The signed-in user: the ark login reply, or what the H5 page hands over.
 */
public class UserBean {
    /**
     * Both DataBean.id and CookieBean.uid hold an id, and nothing here keeps them equal.
     */
    private DataBean data;
    private CookieBean cookie;
    /**
     * Kept as an int rather than a boolean, so any value the server sends is preserved.
     */
    private int newUser;
    private String openid;
    private int smsStatus;
    /**
     * test is a plain boolean and is false when it is absent.
     */
    private boolean test;
    private String unionid;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public CookieBean getCookie() {
        return cookie;
    }

    public void setCookie(CookieBean cookie) {
        this.cookie = cookie;
    }

    public int getNewUser() {
        return newUser;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getSmsStatus() {
        return smsStatus;
    }

    public void setSmsStatus(int smsStatus) {
        this.smsStatus = smsStatus;
    }

    public boolean isTest() {
        return test;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    /**
     * The profile part of the user; avatarPath is stored as given, with no URL checks.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String avatarPath;
        /**
         * There is no setter, so this value can come only from deserialisation and is 0 otherwise.
         */
        private int attendClass;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatarPath() {
            return avatarPath;
        }

        public void setAvatarPath(String avatarPath) {
            this.avatarPath = avatarPath;
        }

        public int getAttendClass() {
            return attendClass;
        }
    }

    public static class CookieBean {
        private String uid;
        /**
         * time and tokenExpired are kept as Strings, so no parsing or expiry check happens here.
         */
        private String time;
        private String token;
        /**
         * token and longToken are separate strings, and nothing here chooses between them.
         */
        private String longToken;
        private String tokenExpired;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getLongToken() {
            return longToken;
        }

        public void setLongToken(String longToken) {
            this.longToken = longToken;
        }

        public String getTokenExpired() {
            return tokenExpired;
        }

        public void setTokenExpired(String tokenExpired) {
            this.tokenExpired = tokenExpired;
        }
    }
}
