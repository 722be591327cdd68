/*
 * Records the outcome of one file upload among several, keyed by its index: a status, the
 * resulting file id and url, a cover image id and url for video, size and time values, a failure
 * reason and message, and the elapsed upload time. status starts at -1 rather than 0, so a result
 * that was never given a status can be told apart from one set to 0. Every field has a plain
 * getter and setter, so whoever runs the upload fills in the fields that match the outcome.
 */
package cn.obberen.wonderparent.pro.bean;

/**
 * 上传结果实体
 */
public class UploadResultBean {

    /**
     * 当前上传索引位置
     */
    private int position;

    /**
     * 上传结果状态
     * 成功一定有fileId和fileUrl
     * 失败一定有reason和errorMsg
     */
    private int status = -1;
    /**
     * A plain int with no range check; the caller decides which numbers stand for which file
     * kinds.
     */
    private int fileType;
    private String fileId;
    private String fileUrl;

    /**
     * 上传视频成功后，返回第一张图片的Id和URL
     */
    private String firstImgId;
    private String firstImgUrl;

    /**
     * Both size and time read 0 until set; their units are fixed by whoever calls the setters.
     */
    private long size;
    private long time;
    private String reason;
    private String errorMsg;

    /**
     * 上传完成所花的时间
     */
    private long uploadTime;

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getFileId() {
        return fileId;
    }

    public int getFileType() {
        return fileType;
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

    public int getPosition() {
        return position;
    }

    public String getReason() {
        return reason;
    }

    public long getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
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

    public void setPosition(int position) {
        this.position = position;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Nothing here checks that fileId and fileUrl, or reason and errorMsg, match the status set;
     * the pairing noted on the field rests on the caller.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * Covers every field, including reason and errorMsg, so a single log line shows the whole
     * outcome.
     */
    @Override
    public String toString() {
        return "UploadResultBean{" +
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
                ", uploadTime=" + uploadTime +
                '}';
    }
}
