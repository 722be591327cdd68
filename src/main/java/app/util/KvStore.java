/*
 * Thin static wrapper over the default MMKV instance. Every call goes to that one shared store,
 * and getString falls back to defaultVal when the key is absent.
 */
package app.util;

import com.tencent.mmkv.MMKV;

/**
 * kv存储，通用缓存
 */
public class KvStore {

    public static void clearAll() {
        getDefaultStore().clearAll();
    }

    public static MMKV getDefaultStore() {
        return MMKV.defaultMMKV();
    }

    public static String getString(String key, String defaultVal) {
        return getDefaultStore().decodeString(key, defaultVal);
    }

    public static boolean putString(String key, String value) {
        return getDefaultStore().encode(key, value);
    }

}
