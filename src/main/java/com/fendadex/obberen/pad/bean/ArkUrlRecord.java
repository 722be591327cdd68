/*
 * Holds one url string; nothing checks its format, and it starts as null.
 */
package com.fendadex.obberen.pad.bean;

/**
 * A stored base URL; ArkUrlRecordDoKV keeps it in the cache.
 */
public class ArkUrlRecord {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
