/*
 * Holds one file task's result as a mutable record: position, status, file type, id and URL, a
 * first image's id and URL, size, time, and reason and error text. Every field is public and also
 * has a plain getter and setter, so callers can read or write either way with no checks or side
 * effects. toString renders all eleven fields.
 */
package cn.obberen.wonderparent.pro.bean;

/**
 * 文件消息
 */
public class FileResultBean {
    public int position;
    /**
     * Starts at -1 instead of Java's default 0, so a bean whose status was never set can be told
     * apart from one set to 0.
     */
    public int status = -1;   //任务状态
    public int fileType;
    public String fileId;
    public String fileUrl;
    public String firstImgId;
    public String firstImgUrl;
    /**
     * Both longs default to 0 until assigned, and nothing here fixes their units.
     */
    public long size;
    public long time;
    public String reason;
    public String errorMsg; // 任务失败信息

    /**
     * Each setter stores its argument as given, with no validation, so null strings and negative
     * numbers are kept.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFirstImgId(String firstImgId) {
        this.firstImgId = firstImgId;
    }

    public void setFirstImgUrl(String firstImgUrl) {
        this.firstImgUrl = firstImgUrl;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getPosition() {
        return position;
    }

    public int getStatus() {
        return status;
    }

    public int getFileType() {
        return fileType;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFirstImgId() {
        return firstImgId;
    }

    public String getFirstImgUrl() {
        return firstImgUrl;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }

    public String getReason() {
        return reason;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null one prints as 'null', the same as
        // the literal text null. Numbers are unquoted, and status shows -1 when it was never set.
        return "FileResultBean{" +
                "position=" + position +
                ", status=" + status +
                ", fileType=" + fileType +
                ", fileId='" + fileId + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", firstImgId='" + firstImgId + '\'' +
                ", firstImgUrl='" + firstImgUrl + '\'' +
                ", size=" + size +
                ", time=" + time +
                ", reason='" + reason + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
