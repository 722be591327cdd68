/*
 * Pairs one extra log directory with the number of days its files are kept. The fields are public
 * and not final, so they can change after construction.
 */
package com.i61.module.log.bean;

import androidx.annotation.Keep;

/**
 * 额外需要清理、上传的日志目录
 */
@Keep
public class ExtraPathConfig {
    public String path;//日志目录
    public int cacheDays;//保存天数

    public ExtraPathConfig(String path, int cacheDays) {
        this.path = path;
        this.cacheDays = cacheDays;
    }
}
