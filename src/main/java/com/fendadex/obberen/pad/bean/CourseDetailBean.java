/*
 * Holds one course record's values as plain mutable fields, each read and written through a
 * matching getter and setter pair with no checks, conversion or side effects. Strings such as the
 * start and end times, names and URLs are kept exactly as set, so any parsing, formatting or
 * validation must happen in the code that reads them. Numeric fields start at 0 and reference
 * fields at null until a setter runs, and nothing records whether a setter was ever called. No
 * method depends on another, so getters and setters may be called in any order, and there is no
 * synchronization around the fields.
 */
package com.fendadex.obberen.pad.bean;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so an instance starts with every field at its
 * default and is filled one field at a time through the setters.
 */
public class CourseDetailBean {

    /**
     * Every int field here reads as 0 until set, the same as one set to 0 on purpose, so a caller
     * cannot tell a missing value from a real zero using this class alone.
     */
    private int liveId;
    private String roomId;
    /**
     * The start and end times are independent Strings with no ordering check between them, so an
     * end earlier than the start, or text that is not a time at all, is stored unchanged.
     */
    private String startTime;
    private String endTime;
    private int chapterId;
    private String chapterName;
    /**
     * Status and type fields are raw ints with no allowed range; any int, including a negative
     * one, is accepted and returned as given.
     */
    private int studentStatus;
    private String gameUrl;
    private int studentType;
    private String subjectName;
    private String coverUrl;
    private int liveStatus;
    private int recordStatus;
    private int remedialTeachChapterId;
    private int onlineWorkId;
    private int hourConsume;
    /**
     * An int rather than a boolean, so any number can be stored; deciding which values count as
     * true is left to the callers.
     */
    private int isEvaluate;
    /**
     * No bounds are applied: for example, setScore(-5) followed by getScore() yields -5.
     */
    private int score;
    private String remedialChapterName;
    private String remedialGameUrl;
    private int assignEvalCateSid;
    private int assignEvalCatePid;
    private String assignEvalCode;
    private int assignEvalId;
    private int assignEvalCount;
    private String assignEvalSubmitAnswerUrl;
    private String assignEvalGameUrl;
    private int assignEvalStatus;
    private int checkStatus;
    private int onlineWorkStatus;
    private String assignEvalName;
    private int courseType;
    private int missedLessonStatus;
    private String description;
    /**
     * Holds a reference to a caller-supplied list rather than a copy, so the bean and the caller
     * share one list object.
     */
    private List<String> textbookImgs;

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getStudentStatus() {
        return studentStatus;
    }

    public void setStudentStatus(int studentStatus) {
        this.studentStatus = studentStatus;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public int getStudentType() {
        return studentType;
    }

    public void setStudentType(int studentType) {
        this.studentType = studentType;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public int getRemedialTeachChapterId() {
        return remedialTeachChapterId;
    }

    public void setRemedialTeachChapterId(int remedialTeachChapterId) {
        this.remedialTeachChapterId = remedialTeachChapterId;
    }

    public int getOnlineWorkId() {
        return onlineWorkId;
    }

    public void setOnlineWorkId(int onlineWorkId) {
        this.onlineWorkId = onlineWorkId;
    }

    public int getHourConsume() {
        return hourConsume;
    }

    public void setHourConsume(int hourConsume) {
        this.hourConsume = hourConsume;
    }

    public int getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(int isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getRemedialChapterName() {
        return remedialChapterName;
    }

    public void setRemedialChapterName(String remedialChapterName) {
        this.remedialChapterName = remedialChapterName;
    }

    public String getRemedialGameUrl() {
        return remedialGameUrl;
    }

    public void setRemedialGameUrl(String remedialGameUrl) {
        this.remedialGameUrl = remedialGameUrl;
    }

    public int getAssignEvalCateSid() {
        return assignEvalCateSid;
    }

    public void setAssignEvalCateSid(int assignEvalCateSid) {
        this.assignEvalCateSid = assignEvalCateSid;
    }

    public int getAssignEvalCatePid() {
        return assignEvalCatePid;
    }

    public void setAssignEvalCatePid(int assignEvalCatePid) {
        this.assignEvalCatePid = assignEvalCatePid;
    }

    public String getAssignEvalCode() {
        return assignEvalCode;
    }

    public void setAssignEvalCode(String assignEvalCode) {
        this.assignEvalCode = assignEvalCode;
    }

    public int getAssignEvalId() {
        return assignEvalId;
    }

    public void setAssignEvalId(int assignEvalId) {
        this.assignEvalId = assignEvalId;
    }

    public int getAssignEvalCount() {
        return assignEvalCount;
    }

    public void setAssignEvalCount(int assignEvalCount) {
        this.assignEvalCount = assignEvalCount;
    }

    public String getAssignEvalSubmitAnswerUrl() {
        return assignEvalSubmitAnswerUrl;
    }

    public void setAssignEvalSubmitAnswerUrl(String assignEvalSubmitAnswerUrl) {
        this.assignEvalSubmitAnswerUrl = assignEvalSubmitAnswerUrl;
    }

    public String getAssignEvalGameUrl() {
        return assignEvalGameUrl;
    }

    public void setAssignEvalGameUrl(String assignEvalGameUrl) {
        this.assignEvalGameUrl = assignEvalGameUrl;
    }

    public int getAssignEvalStatus() {
        return assignEvalStatus;
    }

    public void setAssignEvalStatus(int assignEvalStatus) {
        this.assignEvalStatus = assignEvalStatus;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public int getOnlineWorkStatus() {
        return onlineWorkStatus;
    }

    public void setOnlineWorkStatus(int onlineWorkStatus) {
        this.onlineWorkStatus = onlineWorkStatus;
    }

    public String getAssignEvalName() {
        return assignEvalName;
    }

    public void setAssignEvalName(String assignEvalName) {
        this.assignEvalName = assignEvalName;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    /**
     * Returns the stored value directly, which is 0 if setMissedLessonStatus was never called.
     */
    public int getMissedLessonStatus() {
        return missedLessonStatus;
    }

    public void setMissedLessonStatus(int missedLessonStatus) {
        this.missedLessonStatus = missedLessonStatus;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Stores the given text as is, including null or an empty string; no trimming or length limit
     * is applied.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the same list object that was passed to setTextbookImgs, or null if it was never
     * set, so adding to or removing from the result changes this bean's contents too.
     */
    public List<String> getTextbookImgs() {
        return textbookImgs;
    }

    /**
     * Replaces the previous reference with the given one, null included; later changes the caller
     * makes to that list show through getTextbookImgs.
     */
    public void setTextbookImgs(List<String> textbookImgs) {
        this.textbookImgs = textbookImgs;
    }
}
