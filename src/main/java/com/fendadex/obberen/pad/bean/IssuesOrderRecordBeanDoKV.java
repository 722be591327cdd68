/*
 * Persists one IssuesOrderRecordBean under a fixed key in the shared Cache from CacheHolder, while
 * keeping the bean's own getter and setter. Each read deserializes the stored bean again.
 * setIssuesArray loads the stored bean, or a new one when none is stored, changes its array and
 * writes the whole bean back. setIssuesOrderRecordBean replaces the stored value, and passing it
 * null deletes the entry.
 */
package com.fendadex.obberen.pad.bean;

import android.util.SparseIntArray;

import app.cache.Cache;
import app.cache.CacheHolder;

public class IssuesOrderRecordBeanDoKV extends IssuesOrderRecordBean {

    /**
     * Cache key for this record; every read, write and removal in the class goes through it.
     */
    private static final String KEY = "com.fendadex.obberen.pad.bean.IssuesOrderRecordBeanDoKV";

    private IssuesOrderRecordBeanDoKV() {
    }

    public static IssuesOrderRecordBeanDoKV newInstance() {
        return new IssuesOrderRecordBeanDoKV();
    }

    private IssuesOrderRecordBean deserialize(String key) {
        return getDoKVHolder().get(key, IssuesOrderRecordBean.class);
    }

    private Cache getDoKVHolder() {
        return CacheHolder.getInstance().getCache();
    }

    private IssuesOrderRecordBean getIssuesOrderRecordBeanNotNull() {
        IssuesOrderRecordBean issuesOrderRecordBean = deserialize(KEY);
        // A null result means nothing is stored yet, so setters start from an empty bean.
        if (issuesOrderRecordBean == null) {
            issuesOrderRecordBean = new IssuesOrderRecordBean();
        }
        return issuesOrderRecordBean;
    }

    private String serialize(String key, IssuesOrderRecordBean bean) {
        return getDoKVHolder().put(key, bean);
    }

    @Override
    public SparseIntArray getIssuesArray() {
        IssuesOrderRecordBean issuesOrderRecordBean = getIssuesOrderRecordBean();
        return null != issuesOrderRecordBean
                ? issuesOrderRecordBean.getIssuesArray()
                : super.getIssuesArray();
    }

    public IssuesOrderRecordBean getIssuesOrderRecordBean() {
        return deserialize(KEY);
    }

    public void remove() {
        getDoKVHolder().remove(KEY);
    }

    @Override
    public void setIssuesArray(SparseIntArray issuesArray) {
        IssuesOrderRecordBean issuesOrderRecordBean = getIssuesOrderRecordBeanNotNull();
        issuesOrderRecordBean.setIssuesArray(issuesArray);
        serialize(KEY, issuesOrderRecordBean);
    }

    public String setIssuesOrderRecordBean(IssuesOrderRecordBean bean) {
        if (null == bean) {
            remove();
            return "";
        }
        return serialize(KEY, bean);
    }
}
