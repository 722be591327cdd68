/*
 * Holds the go-class reply and converts it into a CourseAdapterClassBean. Only liveStatus,
 * rtcAppId and publicConfig can be read directly. The course config must be set before conversion
 * for the item to carry chapter data.
 */
package com.fendadex.obberen.pad.bean;

import app.course.enums.CourseStatus;

/**
 * Reply of parent_appv1/goClass: the class to enter, whether it is live (liveStatus 0 not
 * started, 1 live, 2 ended), the RTC app id and the shared resources. The course config comes
 * from the gateway and is set by the caller.
 */
public class GoClassBean {
    private int liveStatus;
    private String rtcAppId;
    private CourseMainBean.PublicConfigBean publicConfig;
    private CourseMainBean.ListBean.CourseConfigBean courseConfig;
    private int liveId;
    private int chapterId;
    private String chapterName;
    private String courseResourceId;
    private String roomId;
    private int liveStudentId;
    private int liveCnListId;
    private String startTime;
    private String endTime;
    // The room's part, read from the room JSON by the live class: its people, RTC choice (cpbUse 2
    // is TRTC) and the courseware stream.
    private int teacherId;
    private int watcherUid;
    private int cpbUse;
    private int courseType;
    /**
     * The field names double as JSON keys for Gson, so coursewareSteamId must keep its spelling.
     */
    private int coursewareSteamId;
    /**
     * Kept as a raw JsonArray rather than typed objects.
     */
    private com.google.gson.JsonArray liveStudentList;
    private String tencentAppId;
    private String watcherTencentSig;

    public int getLiveStatus() {
        return liveStatus;
    }

    public String getRtcAppId() {
        return rtcAppId;
    }

    public CourseMainBean.PublicConfigBean getPublicConfig() {
        return publicConfig;
    }

    public void setCourseConfig(CourseMainBean.ListBean.CourseConfigBean courseConfig) {
        this.courseConfig = courseConfig;
    }

    /**
     * The class as a course item whose courseware is loaded from gameUrl.
     */
    public CourseAdapterClassBean getCourseAdapterClassBean(String gameUrl) {
        CourseAdapterClassBean classBean = new CourseAdapterClassBean(CourseStatus.CLASS);
        classBean.setTitle(chapterName);
        // The start time also serves as the subtitle, and further down liveId fills both id and
        // liveId.
        classBean.setSubtitle(startTime);
        classBean.setId(liveId);
        classBean.setLiveId(liveId);
        classBean.setChapterId(chapterId);
        classBean.setStartTime(startTime);
        classBean.setEndTime(endTime);
        classBean.setCourseResourceId(courseResourceId);
        classBean.setRoomId(roomId);
        classBean.setLiveStudentId(liveStudentId);
        classBean.setLiveCnListId(liveCnListId);
        classBean.setGameHost(gameUrl);
        // Without a course config the item gets no chapter configs and the cloud-resource flag
        // keeps its default, so setCourseConfig must be called first.
        if (courseConfig != null) {
            // true selects the live chapter list and false the recorded one; both are looked up by
            // this class's courseResourceId.
            classBean.setChapterConfigs(true, courseConfig.getLiveChapterConfigs(courseResourceId));
            classBean.setChapterConfigs(false, courseConfig.getRecordChapterConfigs(courseResourceId));
            classBean.setHasCloudResource(courseConfig.hasCloudResource());
        }
        return classBean;
    }
}
