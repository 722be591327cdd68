/*
 * Stores a CourseWarePathBean under one fixed cache key, the class name, so every instance reads
 * and writes the same shared entry. getPath reads the cached bean and falls back to the inherited
 * field when nothing is stored. setPath loads the stored bean or a fresh one, changes the path and
 * writes the whole bean back. Instances come only from newInstance, because the constructor is
 * private.
 */
package com.fendadex.obberen.pad.bean;

import app.cache.Cache;
import app.cache.CacheHolder;

public class CourseWarePathBeanDoKV extends CourseWarePathBean {

    private static final String KEY = CourseWarePathBeanDoKV.class.getName();

    private CourseWarePathBeanDoKV() {
    }

    private CourseWarePathBean deserialize(String key) {
        return getDoKVHolder().get(key, CourseWarePathBean.class);
    }

    private Cache getDoKVHolder() {
        return CacheHolder.getInstance().getCache();
    }

    private CourseWarePathBean getCourseWarePathBeanNotNull() {
        CourseWarePathBean bean = deserialize(KEY);
        if (bean == null) {
            bean = new CourseWarePathBean();
        }
        return bean;
    }

    public static CourseWarePathBeanDoKV newInstance() {
        return new CourseWarePathBeanDoKV();
    }

    private String serialize(String key, CourseWarePathBean bean) {
        return getDoKVHolder().put(key, bean);
    }

    public CourseWarePathBean getCourseWarePathBean() {
        return deserialize(KEY);
    }

    @Override
    public String getPath() {
        CourseWarePathBean courseWarePathBean = getCourseWarePathBean();
        if (courseWarePathBean != null) {
            return courseWarePathBean.getPath();
        }
        return super.getPath();
    }

    public void remove() {
        getDoKVHolder().remove(KEY);
    }

    /**
     * A null bean deletes the entry and returns an empty string; otherwise the cache put's result
     * is returned.
     */
    public String setCourseWarePathBean(CourseWarePathBean bean) {
        if (bean == null) {
            remove();
            return "";
        } else {
            return serialize(KEY, bean);
        }
    }

    @Override
    public void setPath(String path) {
        // Reloading first keeps whatever else the stored bean holds, instead of replacing it with
        // a fresh object's defaults.
        CourseWarePathBean courseWarePathBeanNotNull = getCourseWarePathBeanNotNull();
        courseWarePathBeanNotNull.setPath(path);
        serialize(KEY, courseWarePathBeanNotNull);
    }
}
