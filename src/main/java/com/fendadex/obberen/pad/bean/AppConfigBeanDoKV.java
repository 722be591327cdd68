/*
 * Stores a single AppConfigBean in the shared cache under one fixed key and presents it through
 * AppConfigBean's own accessors. Each overridden getter loads the stored bean and reads one field,
 * falling back to the inherited getter when nothing is stored. Each overridden setter loads the
 * bean, or a new one, changes that field and writes the whole bean back. Because getRes_list is
 * overridden, the inherited getResourceConfigLists also works from the stored entries.
 */
package com.fendadex.obberen.pad.bean;

import app.cache.Cache;
import app.cache.CacheHolder;

public class AppConfigBeanDoKV extends AppConfigBean {
    /**
     * All instances share this key, so they all read and write the same stored bean.
     */
    private static final String KEY = "com.fendadex.obberen.pad.bean.AppConfigBeanDoKV";

    private Cache getDoKVHolder() {
        return CacheHolder.getInstance().getCache();
    }
    private AppConfigBean deserialize(String key) {
        return getDoKVHolder().get(key, AppConfigBean.class);
    }
    private String serialize(String key, AppConfigBean data) {
        return getDoKVHolder().put(key, data);
    }
    private AppConfigBeanDoKV() {
    }
    public static AppConfigBeanDoKV newInstance() {
        return new AppConfigBeanDoKV();
    }
    /**
     * Lets setters start from an empty bean when nothing is stored, so the first setter call
     * creates the entry.
     */
    private AppConfigBean getAppConfigBeanNotNull() {
        AppConfigBean data = deserialize(KEY);
        if (data == null) {
            data = new AppConfigBean();
        }
        return data;
    }
    public void remove() {
        getDoKVHolder().remove(KEY);
    }


    public AppConfigBean getAppConfigBean() {
        return deserialize(KEY);
    }
    /**
     * Null deletes the stored entry and returns an empty string instead of calling put; otherwise
     * the result is whatever the cache's put returns.
     */
    public String setAppConfigBean(AppConfigBean data) {
        if (data == null) {
            remove();
            return "";
        }
        return serialize(KEY, data);
    }


    //索引方法==================================================================================================
    @Override
    public java.lang.String getCdn_host() {
        AppConfigBean data = getAppConfigBean();
        // Every setter here is overridden without calling super, so this fallback yields the
        // inherited field's default: null, or 0 for getType.
        return data != null ? data.getCdn_host() :  super.getCdn_host();
    }
    @Override
    public void setCdn_host(java.lang.String value) {
        // Each setter is a full load, change and store round trip, so setting two fields costs two
        // reads and two writes of the whole bean.
        AppConfigBean data = getAppConfigBeanNotNull();
        data.setCdn_host(value);
        serialize(KEY, data);
    }
    @Override
    public com.fendadex.obberen.pad.bean.AppConfigBean.ModuleConfigBean getModule_config() {
        AppConfigBean data = getAppConfigBean();
        return data != null ? data.getModule_config() :  super.getModule_config();
    }
    @Override
    public void setModule_config(com.fendadex.obberen.pad.bean.AppConfigBean.ModuleConfigBean value) {
        AppConfigBean data = getAppConfigBeanNotNull();
        data.setModule_config(value);
        serialize(KEY, data);
    }
    @Override
    public java.util.ArrayList<com.fendadex.obberen.pad.bean.AppConfigBean.ResList> getRes_list() {
        AppConfigBean data = getAppConfigBean();
        return data != null ? data.getRes_list() :  super.getRes_list();
    }
    @Override
    public void setRes_list(java.util.ArrayList<com.fendadex.obberen.pad.bean.AppConfigBean.ResList> value) {
        AppConfigBean data = getAppConfigBeanNotNull();
        data.setRes_list(value);
        serialize(KEY, data);
    }
    @Override
    public int getType() {
        AppConfigBean data = getAppConfigBean();
        return data != null ? data.getType() :  super.getType();
    }
    @Override
    public void setType(int value) {
        AppConfigBean data = getAppConfigBeanNotNull();
        data.setType(value);
        serialize(KEY, data);
    }
}
