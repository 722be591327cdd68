/*
 * A read-only view of one course resource as deserialised from the server; there are no setters,
 * so the fields come only from the parser.
 */
package com.fendadex.obberen.pad.bean;

/**
 * A non-Laya resource of a course (courseResourceList): type 8 is a zip, type -1 is skipped.
 */
public class CourseResourceBean {
    private int resourceId;
    private String resourceName;
    private int type;
    private String downloadUrl;
    private String md5;
    private String version;
    /**
     * fileSize is a long, so sizes above 2 GB fit.
     */
    private long fileSize;

    public int getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public int getType() {
        return type;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getVersion() {
        return version;
    }

    public long getFileSize() {
        return fileSize;
    }
}
