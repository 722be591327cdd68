/*
 * Holds a code, a message, a report id and a long time, and exposes getters only, so nothing in
 * the class itself ever sets them.
 */
package com.fendadex.obberen.pad.bean;

public class BaseJsonBean {
    private String code;
    private String msg;
    private String reportId;
    private long time;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getReportId() {
        return reportId;
    }

    public long getTime() {
        return time;
    }
}
