/*
 * Holds one screenshot record: ids, question context, the answer result, timing, a local file path
 * and the upload state. When Gson maps it from JSON, the time value may arrive under any of three
 * keys. Java serialization can carry the whole object. Most accessors return the stored field
 * directly. getLiveId, getTitle and toString instead turn null strings into empty ones through
 * StringUtils.null2Length0, while every setter stores the raw value.
 */
package com.fendadex.obberen.pad.bean;

import com.google.gson.annotations.SerializedName;

import com.blankj.utilcode.util.StringUtils;
import app.course.enums.CaptureType;

import java.io.Serializable;

/**
 * @Description 截图数据
 */

public class CaptureScreenBean implements Serializable {
    private int onlineWorkId;
    private int userId;
    private String liveId;
    private int type;//场景（0：问答，1：签到）
    private String title;
    private int level;//题目程度 s,a,b,c,d
    private int page;//课前
    private int status;//操作
    private boolean answerValue;//true 正确 false 错误
    /**
     * Gson writes this field as timeDesc. When reading, it accepts timeDesc, time or timeLong, and
     * if one JSON object holds more than one of them, the last one parsed wins.
     */
    @SerializedName(value = "timeDesc", alternate = {"time", "timeLong"})
    private long time;
    private int chapterId;
    private String filePath;
    private int userOnlineWorkId;

    /**
     * Starts at -1 rather than 0, so an unset value can be told apart from a real 0. logId below
     * follows the same rule.
     */
    private int evaId = -1;//检验
    private int logId = -1;//记录id(记录logId答题id)
    /**
     * Stays 1 unless a setter or a JSON value overrides it.
     */
    private int capType = 1;
    /**
     * False until setUpload(true) is called or the JSON supplies true.
     */
    private boolean upload;//是否上传
    private long cutTime; //裁剪时间
    private int questionIndex;//直播标签下的题目索引
    /**
     * Starts as CaptureType.EMPTY, so getCaptureScreenEnum returns a non-null value unless null is
     * assigned later through the setter or from JSON.
     */
    private CaptureType captureScreenEnum = CaptureType.EMPTY;

    public String getLiveId() {
        // Returns the value passed through StringUtils.null2Length0 instead of the raw field; setLiveId stores the raw
        // value.
        return StringUtils.null2Length0(liveId);
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public int getOnlineWorkId() {
        return onlineWorkId;
    }

    public void setOnlineWorkId(int onlineWorkId) {
        this.onlineWorkId = onlineWorkId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        // Like getLiveId, returns StringUtils.null2Length0(title) rather than the stored field.
        return StringUtils.null2Length0(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getAnswerValue() {
        return answerValue;
    }

    public void setAnswerValue(boolean answerValue) {
        this.answerValue = answerValue;
    }

    public long getTime() {
        return time;
    }

    /**
     * Stores the raw long; the key mapping above applies only to Gson, not to this setter.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getUserOnlineWorkId() {
        return userOnlineWorkId;
    }

    public void setUserOnlineWorkId(int userOnlineWorkId) {
        this.userOnlineWorkId = userOnlineWorkId;
    }

    public void setEvaId(int evaId) {
        this.evaId = evaId;
    }

    public int getEvaId() {
        return evaId;
    }

    public int getLogId() {
        return logId;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public int getCapType() {
        return capType;
    }

    public void setCapType(int capType) {
        this.capType = capType;
    }

    public boolean getUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public long getCutTime() {
        return cutTime;
    }

    public void setCutTime(long cutTime) {
        this.cutTime = cutTime;
    }

    public CaptureType getCaptureScreenEnum() {
        return captureScreenEnum;
    }

    public void setCaptureScreenEnum(CaptureType captureScreenEnum) {
        this.captureScreenEnum = captureScreenEnum;
    }

    /**
     * Passes liveId, title and filePath through null2Length0, so a null prints as empty text
     * inside the quotes. questionIndex and captureScreenEnum do not appear in the output.
     */
    @Override
    public String toString() {
        return "CaptureScreenBean{" +
                "onlineWorkId=" + onlineWorkId +
                ", userId=" + userId +
                ", liveId='" + StringUtils.null2Length0(liveId) + '\'' +
                ", type=" + type +
                ", title='" + StringUtils.null2Length0(title) + '\'' +
                ", level=" + level +
                ", page=" + page +
                ", status=" + status +
                ", answerValue=" + answerValue +
                ", time=" + time +
                ", chapterId=" + chapterId +
                ", filePath='" + StringUtils.null2Length0(filePath) + '\'' +
                ", userOnlineWorkId=" + userOnlineWorkId +
                ", evaId=" + evaId +
                ", logId=" + logId +
                ", capType=" + capType +
                ", upload=" + upload +
                ", cutTime=" + cutTime +
                '}';
    }
}
