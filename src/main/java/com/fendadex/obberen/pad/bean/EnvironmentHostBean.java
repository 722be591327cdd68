/*
 * Defines the backend and work-order host pair the app uses and lets a caller switch between four
 * preset environments. switchEnvironment builds the pair for the chosen constant, saves it through
 * EnvironmentHostBeanDoKV into the shared cache, then calls reset on ApiClientManager.
 * getEnvironmentType classifies the environment by substrings of getBaseUrl. That method reads a
 * system property with a fixed default, not the cached pair, so switching does not change what it
 * reports.
 */
package com.fendadex.obberen.pad.bean;

import androidx.annotation.IntDef;

import app.net.api.ApiClientManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EnvironmentHostBean {
    /**
     * app api host
     */
    private String baseHost = "https://fz.learning.example";

    /**
     * app 工单 host
     */
    private String workerHost = "https://workorder.learning.example";

    /**
     * Builds a new pair from fixed hosts on each call; it does not read the cached or switched
     * pair.
     */
    public static EnvironmentHostBean getEnvironment() {
        return new EnvironmentHostBean("https://edu.learning.example", "https://workorder.learning.example");
    }
    public static final int ENV_UAT = 0;
    public static final int ENV_RELEASE = 1;
    public static final int ENV_DEV = 2;//测试环境
    public static final int ENV_PRE = 3;//外网预发布环境
    /**
     * Source-retained IntDef, so lint can flag a value outside the four constants passed to
     * switchEnvironment; it has no runtime effect.
     */
    @IntDef({ENV_UAT, ENV_RELEASE, ENV_DEV, ENV_PRE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Environment {

    }
    public static int getEnvironmentType() {
        int type;
        // getBaseUrl returns the fixed release host (or backend.url), so as written this returns 4.
        boolean isUat = getBaseUrl().contains("uat"); //判断是否是预发环境
        boolean isPre = getBaseUrl().contains("preprod"); // 外网
        boolean isDev = getBaseUrl().contains("https://dev"); //测试环境
        if (isUat) {
            type = ENV_UAT;
        } else if (isPre){
            type = ENV_PRE;
        }else {
            if (isDev) {
                type = ENV_UAT;
            } else {
                type = 4;
            }
        }
        return type;
    }

    public static void switchEnvironment( @EnvironmentHostBean.Environment  int environment ) {
        EnvironmentHostBean environmentBean ;
        // Any value outside the four constants falls through to the release pair. ENV_DEV pairs a
        // dev base host with the UAT work-order host.
        switch (environment){
            case ENV_UAT: //uat
                environmentBean = new EnvironmentHostBean("https://uat-fz.learning.example", "https://uat-workorder.learning.example");
                break;
            case ENV_RELEASE: //release
                environmentBean = new EnvironmentHostBean("https://fz.learning.example", "https://workorder.learning.example");
                break;
            case ENV_DEV:
                environmentBean = new EnvironmentHostBean("https://fz-dev.learning.example", "https://uat-workorder.learning.example");
                break;
            case ENV_PRE:
                environmentBean = new EnvironmentHostBean("https://preprod-fz.learning.example", "https://preprod-workorder.learning.example");
                break;
            default://release
                environmentBean = new EnvironmentHostBean("https://fz.learning.example", "https://workorder.learning.example");
                break;
        }
        // The pair is persisted before the API client reset, so the cached hosts are already
        // stored when reset runs.
        EnvironmentHostBeanDoKV.newInstance().setEnvironmentHostBean(environmentBean);
        ApiClientManager.getInstance().reset();
    }

    /**
     * Keeps the field defaults; EnvironmentHostBeanDoKV uses this constructor as its fallback when
     * nothing is cached.
     */
    public EnvironmentHostBean() {
    }

    public String getBaseHost() {
        return baseHost;
    }

    public String getWorkerHost() {
        return workerHost;
    }

    public void setBaseHost(String baseHost) {
        this.baseHost = baseHost;
    }

    public void setWorkerHost(String workerHost) {
        this.workerHost = workerHost;
    }

    public EnvironmentHostBean(String baseHost, String workerHost) {
        this.baseHost = baseHost;
        this.workerHost = workerHost;
    }


    /**
     * Fixed value (or the backend.url system property, when set); not affected by switchEnvironment.
     */
    public static String getBaseUrl() {
        return System.getProperty("backend.url", "https://fz.learning.example");
    }

    /**
     * Reads the same backend.url property as getBaseUrl, so setting that property makes both URLs
     * the same string.
     */
    public static String getWorkUrl() {
        return System.getProperty("backend.url", "https://workorder.learning.example");
    }
}
