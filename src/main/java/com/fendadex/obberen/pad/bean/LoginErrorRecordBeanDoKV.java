/*
 * Persists a LoginErrorRecordBean under a fixed key in the shared Cache from CacheHolder.
 * getRecords deserializes the stored bean each time and falls back to the inherited list when no
 * bean exists. setRecords loads the stored bean or a new one, swaps in the list and writes the
 * bean back. setLoginErrorRecordBean(null) removes the entry.
 */
package com.fendadex.obberen.pad.bean;

import app.cache.Cache;
import app.cache.CacheHolder;

import java.util.List;

public class LoginErrorRecordBeanDoKV extends LoginErrorRecordBean {

    private static final String KEY = "com.fendadex.obberen.pad.bean.LoginErrorRecordBeanDoKV";

    private LoginErrorRecordBeanDoKV() {
    }

    public static LoginErrorRecordBeanDoKV newInstance() {
        return new LoginErrorRecordBeanDoKV();
    }

    private LoginErrorRecordBean deserialize(String key) {
        return getDoKVHolder().get(key, LoginErrorRecordBean.class);
    }

    private Cache getDoKVHolder() {
        return CacheHolder.getInstance().getCache();
    }

    private LoginErrorRecordBean getLoginErrorRecordBeanNotNull() {
        LoginErrorRecordBean loginErrorRecordBean = deserialize(KEY);
        if (loginErrorRecordBean == null) {
            loginErrorRecordBean = new LoginErrorRecordBean();
        }
        return loginErrorRecordBean;
    }

    private String serialize(String key, LoginErrorRecordBean bean) {
        return getDoKVHolder().put(key, bean);
    }

    public LoginErrorRecordBean getLoginErrorRecordBean() {
        return deserialize(KEY);
    }

    @Override
    public List<Record> getRecords() {
        LoginErrorRecordBean loginErrorRecordBean = getLoginErrorRecordBean();
        // A stored bean whose list is null still makes this return null.
        return null != loginErrorRecordBean
                ? loginErrorRecordBean.getRecords()
                : super.getRecords();
    }

    public void remove() {
        getDoKVHolder().remove(KEY);
    }

    public String setLoginErrorRecordBean(LoginErrorRecordBean bean) {
        if (null == bean) {
            remove();
            return "";
        }
        return serialize(KEY, bean);
    }

    @Override
    public void setRecords(List<Record> recordList) {
        // The whole list is replaced, not merged: to add an entry, read getRecords, append to it
        // and pass the full list back. setRecords(null) stores a bean with no list rather than
        // removing the key.
        LoginErrorRecordBean loginErrorRecordBean = getLoginErrorRecordBeanNotNull();
        loginErrorRecordBean.setRecords(recordList);
        serialize(KEY, loginErrorRecordBean);
    }
}
