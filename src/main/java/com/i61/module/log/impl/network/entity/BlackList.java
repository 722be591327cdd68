/*
 * Holds the version strings read from configuration. getVersion returns the list itself, or null
 * when none was set.
 */
package com.i61.module.log.impl.network.entity;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 屏蔽项配置项: app versions whose logs are not reported.
 */
@Keep
public class BlackList {
    private List<String> version;

    public List<String> getVersion() {
        return version;
    }
}
