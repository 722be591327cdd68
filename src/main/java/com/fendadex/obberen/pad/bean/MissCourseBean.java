/*
 * Carries one missed course's details as a mutable, serializable value object. Its constructor
 * fixes the superclass status to CourseStatus.MISSING, so every instance reports that status
 * without a caller setting it. Callers fill it through setters and read it through getters, and no
 * method computes or checks anything. The course configuration forms a nested tree: from this
 * object through courseConfig to a live and a record chapter config, each ending in a thisConfig
 * that holds url, version and md5. Any level stays null until set, so readers must check each
 * step.
 */
package com.fendadex.obberen.pad.bean;

import app.course.enums.CourseStatus;

import java.io.Serializable;

/**
 * The nested config types also implement Serializable, which default Java serialization needs in
 * order to write courseConfig and its children along with this object.
 */
public class MissCourseBean extends CourseAdapterBean implements Serializable {
    /**
     * Fixed stream version id: keep it when fields change compatibly, because a different value
     * makes previously serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -8210890920041267782L;
    /**
     * Int ids and statuses default to 0 and string fields to null until their setters run, and
     * nothing here tells 0 apart from an unset value.
     */
    private int chapterId;

    private String chapterName;
    /**
     * Root of the nested config tree, null until setCourseConfig is called; getCourseConfig
     * returns this same reference rather than a copy, so changes made through it affect this
     * object.
     */
    private CourseConfigBean courseConfig;
    private String courseResourceId;


    private String gameHost;

    private int liveId;
    /**
     * Raw int with no range check; this class attaches no meaning to its values.
     */
    private int missedLessonStatus;
    private String roomId;
    private String startTime;
    private int remedialTeachChapterId;
    private String remedialGameUrl;
    private String remedialChapterName;

    /**
     * Passes CourseStatus.MISSING up so the status is set before any field here is filled; there
     * is no constructor that takes field values.
     */
    public MissCourseBean() {
        super(CourseStatus.MISSING);
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public CourseConfigBean getCourseConfig() {
        return courseConfig;
    }

    public String getCourseResourceId() {
        return courseResourceId;
    }

    public String getGameHost() {
        return gameHost;
    }

    public int getLiveId() {
        return liveId;
    }

    public int getMissedLessonStatus() {
        return missedLessonStatus;
    }

    public String getRemedialChapterName() {
        return remedialChapterName;
    }

    public String getRemedialGameUrl() {
        return remedialGameUrl;
    }

    public int getRemedialTeachChapterId() {
        return remedialTeachChapterId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setCourseConfig(CourseConfigBean courseConfig) {
        this.courseConfig = courseConfig;
    }

    public void setCourseResourceId(String courseResourceId) {
        this.courseResourceId = courseResourceId;
    }

    public void setGameHost(String gameHost) {
        this.gameHost = gameHost;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setMissedLessonStatus(int missedLessonStatus) {
        this.missedLessonStatus = missedLessonStatus;
    }

    public void setRemedialChapterName(String remedialChapterName) {
        this.remedialChapterName = remedialChapterName;
    }

    public void setRemedialGameUrl(String remedialGameUrl) {
        this.remedialGameUrl = remedialGameUrl;
    }

    public void setRemedialTeachChapterId(int remedialTeachChapterId) {
        this.remedialTeachChapterId = remedialTeachChapterId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // Lists the scalar fields in an order different from their declaration. courseConfig is
        // appended through its own toString, which CourseConfigBean does not override, so it shows
        // as class name and hash code rather than its contents, or null if unset.
        return "MissCourseBean{" +
                "liveId=" + liveId +
                ", missedLessonStatus=" + missedLessonStatus +
                ", roomId='" + roomId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", courseResourceId='" + courseResourceId + '\'' +
                ", chapterName='" + chapterName + '\'' +
                ", chapterId=" + chapterId +
                ", remedialTeachChapterId=" + remedialTeachChapterId +
                ", gameHost='" + gameHost + '\'' +
                ", remedialGameUrl='" + remedialGameUrl + '\'' +
                ", remedialChapterName='" + remedialChapterName + '\'' +
                ", courseConfig=" + courseConfig +
                '}';
    }

    /**
     * Groups two independent chapter configs, one for live and one for recorded chapters; either
     * may be null, and neither is derived from the other.
     */
    public static class CourseConfigBean implements Serializable {
        private static final long serialVersionUID = -4829399737106541625L;

        private ChapterConfigBean liveChapterConfig;
        private ChapterConfigBean recordChapterConfig;

        public ChapterConfigBean getLiveChapterConfig() {
            return liveChapterConfig;
        }

        public ChapterConfigBean getRecordChapterConfig() {
            return recordChapterConfig;
        }

        public void setLiveChapterConfig(ChapterConfigBean liveChapterConfig) {
            this.liveChapterConfig = liveChapterConfig;
        }

        public void setRecordChapterConfig(ChapterConfigBean recordChapterConfig) {
            this.recordChapterConfig = recordChapterConfig;
        }

        public static class ChapterConfigBean implements Serializable {
            private static final long serialVersionUID = 4451389465844132722L;

            private ThisConfigBean thisConfig;

            public ThisConfigBean getThisConfig() {
                return thisConfig;
            }

            public void setThisConfig(ThisConfigBean thisConfig) {
                this.thisConfig = thisConfig;
            }

            /**
             * Leaf of the config tree: url, version and md5 are plain strings stored as given,
             * with no parsing, format check or comparison between them.
             */
            public static class ThisConfigBean implements Serializable {
                private static final long serialVersionUID = 6593143619064179721L;

                private String url;
                private String version;
                private String md5;

                public String getMd5() {
                    return md5;
                }

                public String getUrl() {
                    return url;
                }

                public String getVersion() {
                    return version;
                }

                public void setMd5(String md5) {
                    this.md5 = md5;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setVersion(String version) {
                    this.version = version;
                }
            }
        }
    }
}
