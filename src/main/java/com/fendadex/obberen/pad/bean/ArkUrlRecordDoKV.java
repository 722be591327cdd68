/*
 * Stores one ArkUrlRecord in the shared cache under a fixed key and exposes its url through
 * overridden accessors. getUrl reads the stored record and falls back to the inherited value when
 * none is stored. setUrl loads the record or a new one, sets the url and writes the whole record
 * back.
 */
package com.fendadex.obberen.pad.bean;

import app.cache.Cache;
import app.cache.CacheHolder;

public class ArkUrlRecordDoKV extends ArkUrlRecord {
    /**
     * Shared by all instances, so each one sees the same stored record.
     */
    private static final String KEY = "com.fendadex.obberen.pad.bean.ArkUrlRecordDoKV";

    private Cache getDoKVHolder() {
        return CacheHolder.getInstance().getCache();
    }
    private ArkUrlRecord deserialize(String key) {
        return getDoKVHolder().get(key, ArkUrlRecord.class);
    }
    private String serialize(String key, ArkUrlRecord data) {
        return getDoKVHolder().put(key, data);
    }
    private ArkUrlRecordDoKV() {
    }
    public static ArkUrlRecordDoKV newInstance() {
        return new ArkUrlRecordDoKV();
    }
    private ArkUrlRecord getArkUrlRecordNotNull() {
        ArkUrlRecord data = deserialize(KEY);
        if (data == null) {
            data = new ArkUrlRecord();
        }
        return data;
    }
    public void remove() {
        getDoKVHolder().remove(KEY);
    }


    public ArkUrlRecord getArkUrlRecord() {
        return deserialize(KEY);
    }
    /**
     * A null argument removes the entry and returns an empty string; otherwise the cache's put
     * result is returned.
     */
    public String setArkUrlRecord(ArkUrlRecord data) {
        if (data == null) {
            remove();
            return "";
        }
        return serialize(KEY, data);
    }


    //索引方法==================================================================================================
    @Override
    public java.lang.String getUrl() {
        ArkUrlRecord data = getArkUrlRecord();
        return data != null ? data.getUrl() :  super.getUrl();
    }
    @Override
    public void setUrl(java.lang.String value) {
        ArkUrlRecord data = getArkUrlRecordNotNull();
        data.setUrl(value);
        serialize(KEY, data);
    }
}
