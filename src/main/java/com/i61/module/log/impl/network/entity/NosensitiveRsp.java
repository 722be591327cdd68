/*
 * Plain holder for the masking configuration response: a switch, the Alibaba Cloud SLS project,
 * logstore and endpoint to send to, the levels to report, and the nested block-list and brand
 * settings. Fields are reached only through getters and setters; no field is checked or converted
 * here.
 */
package com.i61.module.log.impl.network.entity;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 脱敏配置接口
 */
@Keep
public class NosensitiveRsp {
    /**
     * Kept as an int; nothing in this class compares it against a value or turns it into a
     * boolean.
     */
    private int enable;//敏感信息屏蔽总开关
    private String logstore;//阿里sls日志分配的logstore
    private String project;//阿里sls日志分配的project
    private String endPoint;//阿里sls日志分配的endPoint
    /**
     * Stays null until set; callers reading it must handle a missing list.
     */
    private List<String> logLevel;//客户端上报级别
    private BlackList blackList;//屏蔽项配置项
    private BlackBrand blackBrand;//屏蔽品牌配置项

    public BlackBrand getBlackBrand() {
        return blackBrand;
    }

    public BlackList getBlackList() {
        return blackList;
    }

    public int getEnable() {
        return enable;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public List<String> getLogLevel() {
        return logLevel;
    }

    public String getLogstore() {
        return logstore;
    }

    public String getProject() {
        return project;
    }

    public void setBlackBrand(BlackBrand blackBrand) {
        this.blackBrand = blackBrand;
    }

    public void setBlackList(BlackList blackList) {
        this.blackList = blackList;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setLogLevel(List<String> logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogstore(String logstore) {
        this.logstore = logstore;
    }

    public void setProject(String project) {
        this.project = project;
    }





    /**
     * Nested blackList and blackBrand print through their own toString, and a null field prints as
     * null; a two-item logLevel prints as [a, b].
     */
    @Override
    public String toString() {
        return "NosensitiveRsp{" +
                "enable=" + enable +
                ", logstore='" + logstore + '\'' +
                ", project='" + project + '\'' +
                ", endPoint='" + endPoint + '\'' +
                ", logLevel=" + logLevel +
                ", blackList=" + blackList +
                ", blackBrand=" + blackBrand +
                '}';
    }
}
