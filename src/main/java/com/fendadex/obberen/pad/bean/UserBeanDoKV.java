/*
 * Makes the UserBean accessors persistent by keeping the user in the app-wide cache under one
 * fixed key instead of in this object's inherited fields. Each overridden getter reads the stored
 * UserBean again and returns its value, or the superclass value when nothing is stored. Each
 * overridden setter loads the stored user, or a blank one, changes one field and writes the whole
 * object back. Instances come only from newInstance, and all of them share the same cache entry.
 */
package com.fendadex.obberen.pad.bean;

import app.cache.Cache;
import app.cache.CacheHolder;

public class UserBeanDoKV extends UserBean {

    /**
     * The single cache key for the stored user, so every instance reads and writes the same entry.
     */
    private static final String KEY = "com.fendadex.obberen.pad.bean.UserBeanDoKV";

    private UserBeanDoKV() {

    }

    private UserBean deserialize(String key) {
        return getDoKVHolder().get(key, UserBean.class);
    }

    private Cache getDoKVHolder() {
        return CacheHolder.getInstance().getCache();
    }

    /**
     * Lets setters work on an empty cache by starting from a blank UserBean instead of a null one.
     */
    private UserBean getUserBeanNotNull() {
        UserBean user = deserialize(KEY);
        if (user == null) {
            return new UserBean();
        }
        return user;
    }

    public static UserBeanDoKV newInstance() {
        return new UserBeanDoKV();
    }

    /**
     * Returns whatever the cache's put returns, and setUserBean hands that result to its caller.
     */
    private String serialize(String key, UserBean dataObject) {
        return getDoKVHolder().put(key, dataObject);
    }

    @Override
    public CookieBean getCookie() {
        UserBean userBean = getUserBean();
        // When the cache has no user, this falls back to the inherited field, which the setters
        // here never write, because they store into the cache instead.
        return userBean != null ? userBean.getCookie() : super.getCookie();
    }

    @Override
    public DataBean getData() {
        UserBean userBean = getUserBean();
        return userBean != null ? userBean.getData() : super.getData();
    }

    @Override public int getNewUser() {
        UserBean userBean = getUserBean();
        return userBean != null ? userBean.getNewUser() : super.getNewUser();
    }

    @Override public String getOpenid() {
        UserBean userBean = getUserBean();
        return userBean != null ? userBean.getOpenid() : super.getOpenid();
    }

    @Override public int getSmsStatus() {
        UserBean userBean = getUserBean();
        return userBean != null ? userBean.getSmsStatus() : super.getSmsStatus();
    }

    @Override public String getUnionid() {
        UserBean userBean = getUserBean();
        return userBean != null ? userBean.getUnionid() : super.getUnionid();
    }

    /**
     * Reads the cache on every call, so a getter always reflects the latest stored user; this
     * object holds no copy of it.
     */
    public UserBean getUserBean() {
        return deserialize(KEY);
    }

    @Override public boolean isTest() {
        UserBean userBean = getUserBean();
        return userBean != null ? userBean.isTest() : super.isTest();
    }

    public void remove() {
        getDoKVHolder().remove(KEY);
    }

    @Override public void setCookie(CookieBean cookie) {
        // Read-modify-write: on an empty cache, this stores a new UserBean whose only set field is
        // the cookie.
        UserBean userBean = getUserBeanNotNull();
        userBean.setCookie(cookie);
        serialize(KEY, userBean);
    }

    @Override public void setData(DataBean data) {
        UserBean userBean = getUserBeanNotNull();
        userBean.setData(data);
        serialize(KEY, userBean);
    }

    @Override public void setNewUser(int newUser) {
        UserBean userBean = getUserBeanNotNull();
        userBean.setNewUser(newUser);
        serialize(KEY, userBean);
    }

    @Override public void setOpenid(String openid) {
        UserBean userBean = getUserBeanNotNull();
        userBean.setOpenid(openid);
        serialize(KEY, userBean);
    }

    @Override
    public void setSmsStatus(int smsStatus) {
        UserBean userBean = getUserBeanNotNull();
        userBean.setSmsStatus(smsStatus);
        serialize(KEY, userBean);
    }

    @Override public void setTest(boolean test) {
        UserBean userBean = getUserBeanNotNull();
        userBean.setTest(test);
        serialize(KEY, userBean);
    }

    @Override public void setUnionid(String unionid) {
        UserBean userBean = getUserBeanNotNull();
        userBean.setUnionid(unionid);
        serialize(KEY, userBean);
    }

    /**
     * A null argument deletes the stored user and returns an empty string instead of storing null.
     */
    public String setUserBean(UserBean dataObject) {
        if (dataObject == null) {
            remove();
            return "";
        }
        return serialize(KEY, dataObject);
    }
}
