/*
 * Persists the selected host pair in the app cache under one fixed key, the class name, so every
 * instance shares one stored entry. The getters read the cached pair on every call and fall back
 * to the field defaults inherited from EnvironmentHostBean when no entry exists. Each setter loads
 * the stored pair, or a default one, changes one host and writes the whole pair back.
 * switchEnvironment saves through setEnvironmentHostBean, and remove deletes the entry so the
 * defaults apply again.
 */
package com.fendadex.obberen.pad.bean;

import app.cache.Cache;
import app.cache.CacheHolder;

public class EnvironmentHostBeanDoKV extends EnvironmentHostBean {

    private static final String KEY = EnvironmentHostBeanDoKV.class.getName();

    private EnvironmentHostBeanDoKV() {
    }

    private EnvironmentHostBean deserialize(String key) {
        return getDoKVHolder().get(key, EnvironmentHostBean.class);
    }

    private Cache getDoKVHolder() {
        return CacheHolder.getInstance().getCache();
    }

    private EnvironmentHostBean getEnvironmentHostBeanNotNull() {
        EnvironmentHostBean bean = deserialize(KEY);
        if (bean == null) {
            bean = new EnvironmentHostBean();
        }
        return bean;
    }

    public static EnvironmentHostBeanDoKV newInstance() {
        return new EnvironmentHostBeanDoKV();
    }

    private String serialize(String key, EnvironmentHostBean bean) {
        return getDoKVHolder().put(key, bean);
    }

    /**
     * Reads the cache again on each call rather than keeping a copy in this object.
     */
    @Override
    public String getBaseHost() {
        EnvironmentHostBean environmentHostBean = getEnvironmentHostBean();
        if (environmentHostBean != null) {
            return environmentHostBean.getBaseHost();
        }
        return super.getBaseHost();
    }

    public EnvironmentHostBean getEnvironmentHostBean() {
        return deserialize(KEY);
    }

    @Override
    public String getWorkerHost() {
        EnvironmentHostBean environmentHostBean = getEnvironmentHostBean();
        if (environmentHostBean != null) {
            return environmentHostBean.getWorkerHost();
        }
        return super.getWorkerHost();
    }

    public void remove() {
        getDoKVHolder().remove(KEY);
    }

    /**
     * Reloading before the change keeps the stored worker host; writing a fresh bean instead would
     * reset it to the default.
     */
    @Override
    public void setBaseHost(String baseHost) {
        EnvironmentHostBean environmentHostBeanNotNull = getEnvironmentHostBeanNotNull();
        environmentHostBeanNotNull.setBaseHost(baseHost);
        serialize(KEY, environmentHostBeanNotNull);
    }

    /**
     * Null deletes the entry and returns an empty string; otherwise this returns what the cache's
     * put returns.
     */
    public String setEnvironmentHostBean(EnvironmentHostBean bean) {
        if (bean == null) {
            remove();
            return "";
        } else {
            return serialize(KEY, bean);
        }
    }

    @Override
    public void setWorkerHost(String workerHost) {
        EnvironmentHostBean environmentHostBeanNotNull = getEnvironmentHostBeanNotNull();
        environmentHostBeanNotNull.setWorkerHost(workerHost);
        serialize(KEY, environmentHostBeanNotNull);
    }
}
