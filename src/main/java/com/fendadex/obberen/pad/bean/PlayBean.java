/*
 * Mutable settings for playing back a recorded course: a background image, course, SDK and share
 * URLs, teacher and student AV URLs, general and user file names with MD5 values, flags, a live
 * type, a version and a list of course resources. Each getter and setter passes its value straight
 * through, except for dtAvGame. That field is stored as a float but exposed as an int in both
 * directions.
 */
package com.fendadex.obberen.pad.bean;

import java.util.List;

public class PlayBean {

    private String backgroundImg;
    private int recordTimeDifference;
    /**
     * Stored as a float, while its getter and setter use int, so any fractional part coming in
     * through reflection is cut on read.
     */
    private float dtAvGame;
    private String urlCourseVersion;
    private String urlCourse;
    private String urlCourseSdk;
    private String urlCourseShare;
    private String userMD5;
    private String studentUrlAv;
    private String userFile;
    /**
     * Each boolean flag defaults to false until it is set. Their getters use get rather than is,
     * apart from hiddenStudentVideo.
     */
    private boolean onlyLayaFlag;
    private String generalFile;
    private boolean layaEmptyFlag;
    private String teacherUrlAv;
    private String generalMD5;
    private String playbackJsonName;
    private String version;
    /**
     * liveType and recordTimeDifference are plain ints with no range check, and both are 0 until
     * set.
     */
    private int liveType;
    private boolean hiddenStudentVideo;
    private List<CourseResourceBean> courseResourceList;

    public String getBackgroundImg() {
        return backgroundImg;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this bean. The value
     * is null until it is set.
     */
    public List<CourseResourceBean> getCourseResourceList() {
        return courseResourceList;
    }

    /**
     * A cast to int truncates toward zero. For example, 2.9 returns 2 and -2.9 returns -2.
     */
    public int getDtAvGame() {
        return (int) dtAvGame;
    }

    public String getGeneralFile() {
        return generalFile;
    }

    public String getGeneralMD5() {
        return generalMD5;
    }

    public boolean getLayaEmptyFlag() {
        return layaEmptyFlag;
    }

    public int getLiveType() {
        return liveType;
    }

    public boolean getOnlyLayaFlag() {
        return onlyLayaFlag;
    }

    public String getPlaybackJsonName() {
        return playbackJsonName;
    }

    public int getRecordTimeDifference() {
        return recordTimeDifference;
    }

    public String getStudentUrlAv() {
        return studentUrlAv;
    }

    public String getTeacherUrlAv() {
        return teacherUrlAv;
    }

    public String getUrlCourse() {
        return urlCourse;
    }

    public String getUrlCourseSdk() {
        return urlCourseSdk;
    }

    public String getUrlCourseShare() {
        return urlCourseShare;
    }

    public String getUrlCourseVersion() {
        return urlCourseVersion;
    }

    public String getUserFile() {
        return userFile;
    }

    public String getUserMD5() {
        return userMD5;
    }

    public String getVersion() {
        return version;
    }

    public boolean isHiddenStudentVideo() {
        return hiddenStudentVideo;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setCourseResourceList(List<CourseResourceBean> courseResourceList) {
        this.courseResourceList = courseResourceList;
    }

    /**
     * The int widens to float. Values above 16777216 can round, for example 16777217 is stored as
     * 16777216.
     */
    public void setDtAvGame(int dtAvGame) {
        this.dtAvGame = dtAvGame;
    }

    public void setGeneralFile(String generalFile) {
        this.generalFile = generalFile;
    }

    public void setGeneralMD5(String generalMD5) {
        this.generalMD5 = generalMD5;
    }

    public void setHiddenStudentVideo(boolean hiddenStudentVideo) {
        this.hiddenStudentVideo = hiddenStudentVideo;
    }

    public void setLayaEmptyFlag(boolean layaEmptyFlag) {
        this.layaEmptyFlag = layaEmptyFlag;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setOnlyLayaFlag(boolean onlyLayaFlag) {
        this.onlyLayaFlag = onlyLayaFlag;
    }

    public void setPlaybackJsonName(String playbackJsonName) {
        this.playbackJsonName = playbackJsonName;
    }

    public void setRecordTimeDifference(int recordTimeDifference) {
        this.recordTimeDifference = recordTimeDifference;
    }

    public void setStudentUrlAv(String studentUrlAv) {
        this.studentUrlAv = studentUrlAv;
    }

    public void setTeacherUrlAv(String teacherUrlAv) {
        this.teacherUrlAv = teacherUrlAv;
    }

    public void setUrlCourse(String urlCourse) {
        this.urlCourse = urlCourse;
    }

    public void setUrlCourseSdk(String urlCourseSdk) {
        this.urlCourseSdk = urlCourseSdk;
    }

    public void setUrlCourseShare(String urlCourseShare) {
        this.urlCourseShare = urlCourseShare;
    }

    public void setUrlCourseVersion(String urlCourseVersion) {
        this.urlCourseVersion = urlCourseVersion;
    }

    public void setUserFile(String userFile) {
        this.userFile = userFile;
    }

    public void setUserMD5(String userMD5) {
        this.userMD5 = userMD5;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
