/*
 * Reply of the crash-tag query, holding a single flag that stays false unless the reply sets it.
 */
package com.i61.module.log.impl.network.entity;

import androidx.annotation.Keep;

/**
 * crash标签：是否需要上传日志
 */
@Keep
public class CrashTagResp {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    @Override
    public String toString() {
        return "CrashTagResp{" +
                "enable=" + enable +
                '}';
    }
}
