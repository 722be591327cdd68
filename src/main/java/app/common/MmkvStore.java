/*
 * Implements Cache on MMKV by storing each value as a Gson JSON string under its key and parsing
 * it back into the requested class.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import app.cache.Cache;

public class MmkvStore implements Cache{
    public MMKV store;
    public Gson gson;

    public MmkvStore(Context context) {
        MMKV.initialize(context);
        store = MMKV.defaultMMKV(2, null);
        gson = new Gson();
    }

    @Override
    public <T> T get(String key, Class<T> gsonClazz) {
        // A missing key decodes to the empty default, which get turns into null.
        String gsonStr = store.decodeString(key, "");
        if (TextUtils.isEmpty(gsonStr)) {
            return null;
        }
        return gson.fromJson(gsonStr, gsonClazz);
    }

    @Override
    public String put(String key, Object value) {
        String json = gson.toJson(value);
        store.putString(key, json);
        // Returns the stored JSON text.
        return json;
    }
    @Override
    public void remove(String key) {
        store.remove(key);
    }
}
