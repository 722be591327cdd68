/*
 * Holds a single mutable url with no validation; it is null until setUrl is called.
 */
package com.fendadex.obberen.pad.bean;

/**
 * A stored base URL; ApiUrlRecordDoKV keeps it in the cache.
 */
public class ApiUrlRecord {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
