/*
 * Keeps the H5 key-value map in the app cache under one fixed key, the class name. getH5LocalData
 * returns the map from the cached bean, or the inherited empty map when nothing is stored.
 * setH5LocalData puts the new map into the stored bean, or a fresh one, and writes it back. The
 * base saveValue reads through that getter and writes through that setter, so calling it on this
 * class stores each new value in the cache.
 */
package com.fendadex.obberen.pad.bean;

import com.google.gson.JsonElement;

import app.cache.Cache;
import app.cache.CacheHolder;

import java.util.HashMap;

public class H5DiskDataBeanDoKV extends H5DiskDataBean {

    private static final String KEY = H5DiskDataBeanDoKV.class.getName();

    private H5DiskDataBeanDoKV() {
    }

    private H5DiskDataBean deserialize(String key) {
        return getDoKVHolder().get(key, H5DiskDataBean.class);
    }

    private Cache getDoKVHolder() {
        return CacheHolder.getInstance().getCache();
    }

    private H5DiskDataBean getH5DiskDataBeanNotNull() {
        H5DiskDataBean bean = deserialize(KEY);
        if (bean == null) {
            bean = new H5DiskDataBean();
        }
        return bean;
    }

    public static H5DiskDataBeanDoKV newInstance() {
        return new H5DiskDataBeanDoKV();
    }

    private String serialize(String key, H5DiskDataBean bean) {
        return getDoKVHolder().put(key, bean);
    }

    public H5DiskDataBean getH5DiskDataBean() {
        return deserialize(KEY);
    }

    @Override
    public HashMap<String, JsonElement> getH5LocalData() {
        H5DiskDataBean h5DiskDataBean = getH5DiskDataBean();
        if (h5DiskDataBean != null) {
            return h5DiskDataBean.getH5LocalData();
        }
        return super.getH5LocalData();
    }

    public void remove() {
        getDoKVHolder().remove(KEY);
    }

    /**
     * Null deletes the entry, after which getH5LocalData falls back to the inherited map;
     * otherwise this returns the put result.
     */
    public String setH5DiskDataBean(H5DiskDataBean bean) {
        if (bean == null) {
            remove();
            return "";
        } else {
            return serialize(KEY, bean);
        }
    }

    @Override
    public void setH5LocalData(HashMap<String, JsonElement> h5LocalData) {
        H5DiskDataBean h5DiskDataBeanNotNull = getH5DiskDataBeanNotNull();
        h5DiskDataBeanNotNull.setH5LocalData(h5LocalData);
        serialize(KEY, h5DiskDataBeanNotNull);
    }
}
