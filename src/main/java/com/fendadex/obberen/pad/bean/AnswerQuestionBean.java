/*
 * Collects one answer's fields through setters for serialisation. Only userId can be read back,
 * and toString prints every field.
 */
package com.fendadex.obberen.pad.bean;

/**
 * Body of online_work/answerQuestion: one homework answer.
 */
public class AnswerQuestionBean {
    /**
     * Fields that are never set keep their defaults: 0 for the numbers and null for userId.
     */
    private int onlineWorkId;
    private int level;
    private String userId;
    private int liveId;
    private int reviseType;
    private int status;
    private int redo;
    private long time;
    private int type;

    public void setOnlineWorkId(int onlineWorkId) {
        this.onlineWorkId = onlineWorkId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setReviseType(int reviseType) {
        this.reviseType = reviseType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRedo(int redo) {
        this.redo = redo;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints every field, including those without getters, so it is the only way to inspect them
     * from outside.
     */
    @Override
    public String toString() {
        return "AnswerQuestionBean{onlineWorkId=" + onlineWorkId + ", level=" + level + ", userId=" + userId
                + ", liveId=" + liveId + ", reviseType=" + reviseType + ", status=" + status + ", redo=" + redo
                + ", time=" + time + ", type=" + type + '}';
    }
}
