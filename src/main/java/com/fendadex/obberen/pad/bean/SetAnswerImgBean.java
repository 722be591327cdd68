/*
 * Plain mutable holder for eight values: six ids, a level and a type, plus a long cut time. Each
 * field has one getter and one setter and there is no other logic. Unset fields keep Java
 * defaults, which are 0 for numbers and null for the two strings.
 */
package com.fendadex.obberen.pad.bean;

public class SetAnswerImgBean {
    private int answerImgId;
    /**
     * A long, unlike the int fields, so it can hold values beyond the int range.
     */
    private long cutTime;
    private int level;
    /**
     * Together with userId, this is the only String field, so it may stay null while every numeric
     * field defaults to 0.
     */
    private String liveId;
    private int onlineWorkId;
    private int type;
    private String userId;
    private int userOnlineWorkId;

    public int getAnswerImgId() {
        return this.answerImgId;
    }

    public long getCutTime() {
        return this.cutTime;
    }

    public int getLevel() {
        return this.level;
    }

    public String getLiveId() {
        return this.liveId;
    }

    public int getOnlineWorkId() {
        return this.onlineWorkId;
    }

    public int getType() {
        return this.type;
    }

    public String getUserId() {
        return this.userId;
    }

    public int getUserOnlineWorkId() {
        return this.userOnlineWorkId;
    }

    public void setAnswerImgId(int param) {
        this.answerImgId = param;
    }

    public void setCutTime(long param) {
        this.cutTime = param;
    }

    public void setLevel(int param) {
        this.level = param;
    }

    public void setLiveId(String param) {
        this.liveId = param;
    }

    public void setOnlineWorkId(int param) {
        this.onlineWorkId = param;
    }

    public void setType(int param) {
        this.type = param;
    }

    public void setUserId(String param) {
        this.userId = param;
    }

    public void setUserOnlineWorkId(int param) {
        this.userOnlineWorkId = param;
    }
}
