/*
 * Caches Retrofit service instances per base URL so calls to the same host and interface reuse one
 * object. getOrCreate returns the first cached instance assignable to the requested class, or
 * builds one through RetrofitFactory and stores it under that URL.
 */
package app.net.service;

import app.net.api.ApiClientManager.RetrofitFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceCache {

    public static Map<String, List<Object>> cache;

    /**
     * 把创建的实例存入缓存，便于共用
     */
    public synchronized static <T> T createAndTrack(String url, Class<T> clazz) {
        List<Object> clazzList = getCache().get(url);
        if (clazzList == null) {
            clazzList = new ArrayList<>();
            getCache().put(url, clazzList);
        }
        T item = RetrofitFactory.create(url, clazz);
        // Every call appends a new instance, even for a class already cached; lookups that should
        // reuse go through getOrCreate.
        clazzList.add(item);
        return item;
    }


    /**
     * 如果有则查找
     * 如果没有则创建
     */
    public synchronized static <T> T getOrCreate(String url, Class<T> clazz) {
        List<Object> clazzList = getCache().get(url);
        if (clazzList == null || clazzList.size() == 0) {
            // Both methods are static synchronized on ServiceCache.class, so createAndTrack
            // reenters the lock this call already holds.
            return createAndTrack(url, clazz);
        }
        for (Object item : clazzList) {
            // Matches by assignability, so the first cached instance that implements the requested
            // interface is returned.
            if (clazz.isAssignableFrom(item.getClass())) {
                return clazz.cast(item);
            }
        }
        return createAndTrack(url, clazz);
    }

    /**
     * 按主机url分组的服务实例缓存
     */
    public static Map<String, List<Object>> getCache() {
        if (cache == null) {
            synchronized (RetrofitFactory.class) {
                if (cache == null) {
                    // The ceiling gives an initial capacity of 19.
                    cache = new ConcurrentHashMap<>((int) Math.ceil(18.666666666666668));
                }
            }
        }
        return cache;
    }

}
