/*
 * A write-only request body: each field is set through a setter and never read back here. size is
 * a long so it can hold large files, and md5 and driver are sent as given.
 */
package com.fendadex.obberen.pad.bean;

/**
 * Body of my/notifySaveAttachment: a file about to be stored in the cloud.
 */
public class OssNotifySaveBean {
    private String name;
    private long size;
    private String md5;
    private String path;
    private String driver;

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }
}
