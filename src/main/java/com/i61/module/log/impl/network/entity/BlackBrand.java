/*
 * Holds the brand names read from configuration. getBrand returns the list itself, or null when
 * none was set.
 */
package com.i61.module.log.impl.network.entity;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 屏蔽品牌配置项: phone brands whose logs are not reported.
 */
@Keep
public class BlackBrand {
    private List<String> brand;

    public List<String> getBrand() {
        return brand;
    }
}
