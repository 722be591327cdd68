/*
 * Keeps one OssConfigBean in the cache under a fixed key, and makes this subclass act as a view of
 * that entry. Each overridden setter loads the stored bean, or a fresh one when none is stored,
 * changes one field and writes the whole bean back. Each overridden getter reads the stored bean
 * and falls back to the inherited value when nothing is stored.
 */
package com.fendadex.obberen.pad.bean;

import app.cache.Cache;
import app.cache.CacheHolder;

/**
 * OssConfigBean: 基于 DoKV 的实现
 */
public class OssConfigBeanDoKV extends OssConfigBean {
    /**
     * Every read, write and removal here uses this one key, so all instances share the same entry.
     */
    private static final String KEY = "com.fendadex.obberen.pad.bean.OssConfigBeanDoKV";

    private OssConfigBeanDoKV() {}

    public static OssConfigBeanDoKV newInstance() {
        return new OssConfigBeanDoKV();
    }

    private Cache getDoKVHolder() {
        return CacheHolder.getInstance().getCache();
    }

    /**
     * Hands back the String from the cache's put. Only setOssConfigBean passes it on; the setters
     * drop it.
     */
    private String serialize(String key, OssConfigBean bean) {
        return getDoKVHolder().put(key, bean);
    }

    private OssConfigBean deserialize(String key) {
        return getDoKVHolder().get(key, OssConfigBean.class);
    }

    /**
     * Lets a first write on an empty cache start from a default bean instead of a null one.
     */
    private OssConfigBean getOssConfigBeanNotNull() {
        OssConfigBean bean = getOssConfigBean();
        if (bean == null) {
            bean = new OssConfigBean();
        }
        return bean;
    }

    /**
     * A null bean removes the entry and returns an empty string instead of storing null.
     */
    public String setOssConfigBean(OssConfigBean bean) {
        if (bean == null) {
            remove();
            return "";
        } else {
            return serialize(KEY, bean);
        }
    }

    public OssConfigBean getOssConfigBean() {
        return deserialize(KEY);
    }

    public void remove() {
        getDoKVHolder().remove(KEY);
    }

    // OssConfigBean <-> proxy

    @Override
    public void setBucketKey(String bucket) {
        // Read-modify-write keeps the other fields. For example, with a region already stored,
        // setting a bucket writes back a bean holding both.
        OssConfigBean bean = getOssConfigBeanNotNull();
        bean.setBucketKey(bucket);
        serialize(KEY, bean);
    }

    @Override
    public void setDomainKey(String domain) {
        OssConfigBean bean = getOssConfigBeanNotNull();
        bean.setDomainKey(domain);
        serialize(KEY, bean);
    }

    @Override
    public void setRegionKey(String region) {
        OssConfigBean bean = getOssConfigBeanNotNull();
        bean.setRegionKey(region);
        serialize(KEY, bean);
    }

    @Override
    public String getBucketKey() {
        OssConfigBean bean = getOssConfigBean();
        // Falls back to the inherited getter when nothing is stored, rather than returning null.
        return bean != null ? bean.getBucketKey() : super.getBucketKey();
    }

    @Override
    public String getDomainKey() {
        OssConfigBean bean = getOssConfigBean();
        return bean != null ? bean.getDomainKey() : super.getDomainKey();
    }

    @Override
    public String getRegionKey() {
        OssConfigBean bean = getOssConfigBean();
        return bean != null ? bean.getRegionKey() : super.getRegionKey();
    }
}
