/*
 * Mutable holder with a plain getter and setter for each of its nine fields: ids and ratings are
 * kept as ints, and names, avatar and remark as strings. No setter checks or converts its
 * argument.
 */
package com.fendadex.obberen.pad.bean;

public class LiveScoreInfoBean {
    private int teacherId;
    private int liveId;
    private String avatarUrl;
    private String nickname;
    private int evaluateQuality;
    private int evaluateClass;
    private String remark;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * chapterDifficulty and chapterName are declared at the end of the class, but Java fields may
     * be used before their declaration, so these accessors work like the rest.
     */
    public int getChapterDifficulty() {
        return chapterDifficulty;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getEvaluateClass() {
        return evaluateClass;
    }

    public int getEvaluateQuality() {
        return evaluateQuality;
    }

    public int getLiveId() {
        return liveId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setChapterDifficulty(int chapterDifficulty) {
        this.chapterDifficulty = chapterDifficulty;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setEvaluateClass(int evaluateClass) {
        this.evaluateClass = evaluateClass;
    }

    public void setEvaluateQuality(int evaluateQuality) {
        this.evaluateQuality = evaluateQuality;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    /**
     * If never set, these two read as null and 0, like the other fields.
     */
    private String chapterName;
    private int chapterDifficulty;
}
