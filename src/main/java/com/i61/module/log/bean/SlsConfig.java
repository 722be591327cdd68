/*
 * Holds the settings for sending logs to Aliyun SLS. All fields are final and set once through the
 * constructor.
 */
package com.i61.module.log.bean;

import androidx.annotation.Keep;

/**
 * 阿里sls日志配置
 */
@Keep
public class SlsConfig {
    private final String aliyun_appcode;
    private final String client_tag;
    private final String aliyun_endpoint;
    private final String aliyun_project;
    private final String aliyun_logstore;
    /**
     * There is no getter for debug, so outside code cannot read it back from this object.
     */
    private final boolean debug;

    /**
     * The argument order is appcode, client tag, endpoint, project, logstore, then debug. The five
     * strings share one type, so swapping two of them still compiles and goes unnoticed.
     */
    public SlsConfig(String aliyun_appcode, String client_tag, String aliyun_endpoint, String aliyun_project, String aliyun_logstore, boolean debug) {
        this.aliyun_appcode = aliyun_appcode;
        this.client_tag = client_tag;
        this.aliyun_endpoint = aliyun_endpoint;
        this.aliyun_project = aliyun_project;
        this.aliyun_logstore = aliyun_logstore;
        this.debug = debug;
    }

    public String getAliyun_appcode() {
        return aliyun_appcode;
    }

    public String getClient_tag() {
        return client_tag;
    }

    public String getAliyun_endpoint() {
        return aliyun_endpoint;
    }

    public String getAliyun_project() {
        return aliyun_project;
    }

    public String getAliyun_logstore() {
        return aliyun_logstore;
    }
}
