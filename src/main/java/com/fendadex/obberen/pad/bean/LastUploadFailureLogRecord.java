/*
 * Holds one failed upload entry: a file path and two long timestamps, with a getter and setter for
 * each.
 */
package com.fendadex.obberen.pad.bean;

/**
 * 上传失败的日志记录
 */

public class LastUploadFailureLogRecord {

    private long createTime;
    private long lastTryTime;
    private String filePath;

    /**
     * LastUploadFailureLogRecordDoKV uses this constructor to start from an empty record, where
     * both times are 0 and the path is null.
     */
    public LastUploadFailureLogRecord() {
    }

    public LastUploadFailureLogRecord(long createTime, long lastTryTime, String filePath) {
        this.createTime = createTime;
        this.lastTryTime = lastTryTime;
        this.filePath = filePath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getLastTryTime() {
        return lastTryTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLastTryTime(long lastTryTime) {
        this.lastTryTime = lastTryTime;
    }
}
