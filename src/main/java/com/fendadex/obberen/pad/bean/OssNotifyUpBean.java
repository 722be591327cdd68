/*
 * Pair of a file id and a status, set only by the constructor and afterwards only read.
 */
package com.fendadex.obberen.pad.bean;

public class OssNotifyUpBean {
    private int file_id;
    private int status;

    public OssNotifyUpBean(int file_id, int status) {
        this.file_id = file_id;
        this.status = status;
    }

    public int getFileId() {
        return file_id;
    }

    public int getStatus() {
        return status;
    }
}
