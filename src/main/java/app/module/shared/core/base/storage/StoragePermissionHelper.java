/*
 * Calls the four StorageUtil directory getters in a row only for their side effect; every returned
 * value is discarded.
 */
package app.module.shared.core.base.storage;

import app.common.support.StorageUtil;

/**
 * 获得存储权限后创建应用的存储目录
 */
public class StoragePermissionHelper {
    public static void prepare() {
        StorageUtil.getResourceDir();
        StorageUtil.getCourseDir();
        StorageUtil.getLogDir();
        StorageUtil.getCacheDirPath();
    }
}
