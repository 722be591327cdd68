/*
 * Mirrors a LastLoginUserBean into the shared Cache from CacheHolder under one fixed key, so the
 * phone and area code outlive this object. Each getter deserializes the stored bean and reads its
 * value, and falls back to the inherited field when nothing is stored. Each setter loads the
 * stored bean, or a new one, changes one field and writes the whole bean back. Setting the phone
 * therefore keeps the stored area code, and setting the area code keeps the stored phone.
 */
package com.fendadex.obberen.pad.bean;

import app.cache.Cache;
import app.cache.CacheHolder;

public class LastLoginUserBeanDoKV extends LastLoginUserBean {

    private static final String KEY = "com.fendadex.obberen.pad.bean.LastLoginUserBeanDoKV";

    private LastLoginUserBeanDoKV() {
    }

    public static LastLoginUserBeanDoKV newInstance() {
        return new LastLoginUserBeanDoKV();
    }

    private LastLoginUserBean deserialize(String key) {
        return getDoKVHolder().get(key, LastLoginUserBean.class);
    }

    private Cache getDoKVHolder() {
        return CacheHolder.getInstance().getCache();
    }

    private LastLoginUserBean getLastLoginUserBeanNotNull() {
        LastLoginUserBean lastLoginUserBean = deserialize(KEY);
        if (lastLoginUserBean == null) {
            lastLoginUserBean = new LastLoginUserBean();
        }
        return lastLoginUserBean;
    }

    private String serialize(String key, LastLoginUserBean bean) {
        return getDoKVHolder().put(key, bean);
    }

    @Override
    public int getAreaCode() {
        // Calling getAreaCode and then getPhone does two separate cache reads.
        LastLoginUserBean lastLoginUserBean = getLastLoginUserBean();
        return null != lastLoginUserBean
                ? lastLoginUserBean.getAreaCode()
                : super.getAreaCode();
    }

    public LastLoginUserBean getLastLoginUserBean() {
        return deserialize(KEY);
    }

    @Override
    public String getPhone() {
        LastLoginUserBean lastLoginUserBean = getLastLoginUserBean();
        return null != lastLoginUserBean
                ? lastLoginUserBean.getPhone()
                : super.getPhone();
    }

    public void remove() {
        getDoKVHolder().remove(KEY);
    }

    @Override
    public void setAreaCode(int areaCode) {
        // Example: if the stored bean has area code 1 and some phone, setAreaCode(86) rewrites it
        // with area code 86 and the same phone.
        LastLoginUserBean lastLoginUserBean = getLastLoginUserBeanNotNull();
        lastLoginUserBean.setAreaCode(areaCode);
        serialize(KEY, lastLoginUserBean);
    }

    public String setLastLoginUserBean(LastLoginUserBean bean) {
        if (null == bean) {
            remove();
            return "";
        }
        return serialize(KEY, bean);
    }

    @Override
    public void setPhone(String phone) {
        LastLoginUserBean lastLoginUserBean = getLastLoginUserBeanNotNull();
        lastLoginUserBean.setPhone(phone);
        serialize(KEY, lastLoginUserBean);
    }
}
