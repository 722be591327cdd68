/*
 * Returns the shared multi-process MMKV store "id_multi".
 */
package app.common.support;

import com.tencent.mmkv.MMKV;

/**
 * MMKV 存储实例
 */
public class MmkvProvider {

    public static MMKV getMmkv() {
        return MMKV.mmkvWithID("id_multi", MMKV.MULTI_PROCESS_MODE);
    }
}
