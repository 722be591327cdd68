/*
 * Write-only holder of nine request values; it has setters but no getters. Its private fields keep
 * snake_case names, so code outside the class can read the values back only through reflection,
 * such as field-based serialization.
 */
package com.fendadex.obberen.pad.bean;

public class StartRecordBean {
    private String cid;
    private String client_info;
    private String course_code;
    /**
     * The only long field, while uid is an int and the remaining seven fields are strings.
     */
    private long cts_req;
    private int uid;
    private String url_course;
    private String url_course_sdk;
    private String url_course_share;
    private String url_course_version;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setClient_info(String client_info) {
        this.client_info = client_info;
    }

    public void setCourse_code(String course_code) {
        this.course_code = course_code;
    }

    public void setCts_req(long cts_req) {
        this.cts_req = cts_req;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUrl_course(String url_course) {
        this.url_course = url_course;
    }

    public void setUrl_course_sdk(String url_course_sdk) {
        this.url_course_sdk = url_course_sdk;
    }

    public void setUrl_course_share(String url_course_share) {
        this.url_course_share = url_course_share;
    }

    public void setUrl_course_version(String url_course_version) {
        this.url_course_version = url_course_version;
    }
}
