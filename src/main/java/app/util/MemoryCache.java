/*
 * Process-wide in-memory cache backed by one static LruCache, shared by the Holder singleton and
 * any other instance.
 */
package app.util;

import android.util.LruCache;

/**
 * 缓存散碎的数据
 * 内存中
 */
public class MemoryCache {
    /**
     * One eighth of the maximum heap, in KiB. For a 256 MiB heap: 262144 / 8 = 32768. Since the
     * LruCache does not override sizeOf, this limits the number of entries, not bytes.
     */
    public static final int                      CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
    public static       LruCache<String, Object> cache      = new LruCache<>(CACHE_SIZE);

    public static MemoryCache getInstance() {
        return Holder.INSTANCE;
    }

    public MemoryCache() {
    }

    public void put(String key, Object value) {
        cache.put(key, value);
    }

    public Object get(String key) {
        return cache.get(key);
    }

    public static class Holder {
        public static final MemoryCache INSTANCE = new MemoryCache();
    }


}
