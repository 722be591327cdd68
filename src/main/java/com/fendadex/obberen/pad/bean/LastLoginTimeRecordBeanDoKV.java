/*
 * Keeps a LastLoginTimeRecordBean in the shared Cache from CacheHolder under one fixed key, and
 * overrides the bean's accessors so they act on that stored copy rather than on this object's
 * field. getLongRecord deserializes on every call. setLongRecord loads the stored bean or an empty
 * one, sets the map and writes the whole bean back. setLastLoginTimeRecordBean(null) removes the
 * entry and returns an empty string.
 */
package com.fendadex.obberen.pad.bean;

import app.cache.Cache;
import app.cache.CacheHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 本地记录最近登录时间记录
 */
public class LastLoginTimeRecordBeanDoKV extends LastLoginTimeRecordBean {

    private static final String KEY = "com.fendadex.obberen.pad.bean.LastLoginTimeRecordBeanDoKV";

    private LastLoginTimeRecordBeanDoKV() {
    }

    public static LastLoginTimeRecordBeanDoKV newInstance() {
        return new LastLoginTimeRecordBeanDoKV();
    }

    private LastLoginTimeRecordBean deserialize(String key) {
        return getDoKVHolder().get(key, LastLoginTimeRecordBean.class);
    }

    private Cache getDoKVHolder() {
        return CacheHolder.getInstance().getCache();
    }

    private LastLoginTimeRecordBean getLastLoginTimeRecordBeanNotNull() {
        LastLoginTimeRecordBean lastLoginTimeRecordBean = deserialize(KEY);
        if (lastLoginTimeRecordBean == null) {
            lastLoginTimeRecordBean = new LastLoginTimeRecordBean();
        }
        return lastLoginTimeRecordBean;
    }

    private String serialize(String key, LastLoginTimeRecordBean bean) {
        return getDoKVHolder().put(key, bean);
    }

    public LastLoginTimeRecordBean getLastLoginTimeRecordBean() {
        return deserialize(KEY);
    }

    @Override
    public HashMap<String, List<Long>> getLongRecord() {
        LastLoginTimeRecordBean lastLoginTimeRecordBean = getLastLoginTimeRecordBean();
        // With a stored bean, its map is returned even if that map is null; the call falls back to
        // the field inherited from LastLoginTimeRecordBean only when no bean is stored.
        return null != lastLoginTimeRecordBean
                ? lastLoginTimeRecordBean.getLongRecord()
                : super.getLongRecord();
    }

    public void remove() {
        getDoKVHolder().remove(KEY);
    }

    public String setLastLoginTimeRecordBean(LastLoginTimeRecordBean bean) {
        if (null == bean) {
            remove();
            return "";
        }
        // Hands back the string from Cache.put; only the null branch above returns an empty string
        // instead.
        return serialize(KEY, bean);
    }

    @Override
    public void setLongRecord(HashMap<String, List<Long>> longRecord) {
        LastLoginTimeRecordBean lastLoginTimeRecordBean = getLastLoginTimeRecordBeanNotNull();
        lastLoginTimeRecordBean.setLongRecord(longRecord);
        serialize(KEY, lastLoginTimeRecordBean);
    }
}
