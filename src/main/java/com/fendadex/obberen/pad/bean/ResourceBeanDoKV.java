/*
 * Subclass of ResourceBean that keeps a whole ResourceBean in the cache from CacheHolder under one
 * fixed key instead of in its own fields. Every overridden getter deserializes the stored bean on
 * each call and reads from it, falling back to the inherited field when nothing is stored. Every
 * overridden setter loads the stored bean (or a fresh one), changes one field and writes the whole
 * bean back. Methods not overridden here, such as saveResourceConfig, getResourceConfig and the
 * clean methods, work on the inherited fields and not on the cached bean.
 */
package com.fendadex.obberen.pad.bean;

import app.cache.Cache;
import app.cache.CacheHolder;

import java.util.HashMap;

public class ResourceBeanDoKV extends ResourceBean {

    /**
     * Static key, so every instance from newInstance reads and writes the same cached bean.
     */
    private static final String KEY = "com.fendadex.obberen.pad.bean.ResourceBeanDoKV";
    /**
     * Delegates to Cache.get with ResourceBean.class; callers here treat a null result as nothing
     * stored.
     */
    private ResourceBean deserialize(final String key) {
        return getDoKVHolder().get(key, ResourceBean.class);
    }

    /**
     * The cache is fetched from CacheHolder on every call rather than kept in a field.
     */
    private Cache getDoKVHolder(){
        return CacheHolder.getInstance().getCache();
    }

    /**
     * Private, so newInstance is the only way to create one.
     */
    private ResourceBeanDoKV() {

    }

    public static ResourceBeanDoKV newInstance() {
        return new ResourceBeanDoKV();
    }


    /**
     * Returns whatever Cache.put returns; setResourceBean passes that value on to its caller.
     */
    private String serialize(final String key, final ResourceBean bean) {
        return getDoKVHolder().put(key,bean);
    }

    /**
     * A fresh ResourceBean has empty maps and time 0, so the first setter call stores a bean
     * holding only the one field it set.
     */
    private ResourceBean getResourceBeanNotNull() {
        final ResourceBean bean = deserialize(KEY);
        return bean == null ? new ResourceBean() : bean;
    }




    /**
     * The fallback reads the inherited field, which the overridden setters never write; only the
     * inherited saveResourceConfig and clean methods change it here.
     */
    @Override
    public HashMap<String, ResourceConfigBean> getCourseLiveConfigMap() {
        ResourceBean resourceBean = getResourceBean();
        return resourceBean == null ? super.getCourseLiveConfigMap() : resourceBean.getCourseLiveConfigMap();
    }

    @Override
    public HashMap<String, ResourceConfigBean> getCourseOtherResourceConfigMap() {
        ResourceBean resourceBean = getResourceBean();
        return resourceBean == null ? super.getCourseOtherResourceConfigMap() : resourceBean.getCourseOtherResourceConfigMap();
    }

    @Override
    public HashMap<String, ResourceConfigBean> getCourseRecordConfigMap() {
        ResourceBean resourceBean = getResourceBean();
        return resourceBean == null ? super.getCourseRecordConfigMap() : resourceBean.getCourseRecordConfigMap();
    }

    @Override
    public HashMap<String, ResourceConfigBean> getCourseRecordLibsConfigMap() {
        ResourceBean resourceBean = getResourceBean();
        return resourceBean == null ? super.getCourseRecordLibsConfigMap() : resourceBean.getCourseRecordLibsConfigMap();
    }

    @Override
    public HashMap<String, ResourceConfigBean> getCourseReplayConfigMap() {
        ResourceBean resourceBean = getResourceBean();
        return resourceBean == null ? super.getCourseReplayConfigMap() : resourceBean.getCourseReplayConfigMap();
    }

    @Override
    public HashMap<String, ResourceConfigBean> getH5ExtendResourceConfigMap() {
        ResourceBean resourceBean = getResourceBean();
        return resourceBean == null ? super.getH5ExtendResourceConfigMap() : resourceBean.getH5ExtendResourceConfigMap();
    }

    @Override
    public HashMap<String, ResourceConfigBean> getH5ResourceConfigMap() {
        ResourceBean resourceBean = getResourceBean();
        return resourceBean == null ? super.getH5ResourceConfigMap() : resourceBean.getH5ResourceConfigMap();
    }

    @Override
    public HashMap<String, ResourceConfigBean> getPublicLiveConfigMap() {
        ResourceBean resourceBean = getResourceBean();
        return resourceBean == null ? super.getPublicLiveConfigMap() : resourceBean.getPublicLiveConfigMap();
    }

    @Override
    public HashMap<String, ResourceConfigBean> getPublicRecordConfigMap() {
        ResourceBean resourceBean = getResourceBean();
        return resourceBean == null ? super.getPublicRecordConfigMap() : resourceBean.getPublicRecordConfigMap();
    }

    /**
     * With nothing stored this returns 0, because the inherited time is never assigned once
     * setTime is overridden.
     */
    @Override
    public long getTime() {
        ResourceBean resourceBean = getResourceBean();
        return resourceBean == null ? super.getTime() : resourceBean.getTime();
    }

    /**
     * Each setter re-reads the cache before writing, so consecutive setter calls build on the bean
     * left by the previous one.
     */
    @Override
    public void setCourseLiveConfigMap(HashMap<String, ResourceConfigBean> map) {
        ResourceBean resourceBean = getResourceBeanNotNull();
        resourceBean.setCourseLiveConfigMap(map);
        serialize(KEY, resourceBean);
    }

    @Override
    public void setCourseOtherResourceConfigMap(HashMap<String, ResourceConfigBean> map) {
        ResourceBean resourceBean = getResourceBeanNotNull();
        resourceBean.setCourseOtherResourceConfigMap(map);
        serialize(KEY, resourceBean);
    }

    @Override
    public void setCourseRecordConfigMap(HashMap<String, ResourceConfigBean> map) {
        ResourceBean resourceBean = getResourceBeanNotNull();
        resourceBean.setCourseRecordConfigMap(map);
        serialize(KEY, resourceBean);
    }

    @Override
    public void setCourseRecordLibsConfigMap(HashMap<String, ResourceConfigBean> map) {
        ResourceBean resourceBean = getResourceBeanNotNull();
        resourceBean.setCourseRecordLibsConfigMap(map);
        serialize(KEY, resourceBean);
    }

    @Override
    public void setCourseReplayConfigMap(HashMap<String, ResourceConfigBean> map) {
        ResourceBean resourceBean = getResourceBeanNotNull();
        resourceBean.setCourseReplayConfigMap(map);
        serialize(KEY, resourceBean);
    }

    @Override
    public void setH5ExtendResourceConfigMap(HashMap<String, ResourceConfigBean> map) {
        ResourceBean resourceBean = getResourceBeanNotNull();
        resourceBean.setH5ExtendResourceConfigMap(map);
        serialize(KEY, resourceBean);
    }

    @Override
    public void setH5ResourceConfigMap(HashMap<String, ResourceConfigBean> map) {
        ResourceBean resourceBean = getResourceBeanNotNull();
        resourceBean.setH5ResourceConfigMap(map);
        serialize(KEY, resourceBean);
    }

    @Override
    public void setPublicLiveConfigMap(HashMap<String, ResourceConfigBean> map) {
        ResourceBean resourceBean = getResourceBeanNotNull();
        resourceBean.setPublicLiveConfigMap(map);
        serialize(KEY, resourceBean);
    }

    @Override
    public void setPublicRecordConfigMap(HashMap<String, ResourceConfigBean> map) {
        ResourceBean resourceBean = getResourceBeanNotNull();
        resourceBean.setPublicRecordConfigMap(map);
        serialize(KEY, resourceBean);
    }

    @Override
    public void setTime(long time) {
        ResourceBean resourceBean = getResourceBeanNotNull();
        resourceBean.setTime(time);
        serialize(KEY, resourceBean);
    }

    /**
     * After removal every getter falls back to the inherited fields again.
     */
    public void remove() {
          getDoKVHolder().remove(KEY);
    }

    /**
     * May return null when nothing is stored under KEY.
     */
    public ResourceBean getResourceBean() {
        return  deserialize(KEY);
    }

    /**
     * A null bean clears the stored entry and yields an empty string; otherwise the result of the
     * cache write is returned.
     */
    public String setResourceBean(ResourceBean resourceBean) {
        if (resourceBean == null) {
            remove();
            return "";
        } else {
            return serialize(KEY, resourceBean);
        }
    }
}
