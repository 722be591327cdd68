/*
 * Carries the resource and live-session ids for a go-to-class hand-off. The int ids read 0 when
 * absent, and the resource id stays a string.
 */
package cn.obberen.wonderparent.pro.bean;

/**
 * 去上课 传递 bean
 */

public class H5GoClassBean {

    /**
     * Kept as a string, unlike the three numeric ids, so it is not parsed here.
     */
    private String courseResourceId;
    private int liveCnListId;
    private int liveId;
    private int liveStudentId;

    public String getCourseResourceId() {
        return courseResourceId;
    }

    public int getLiveCnListId() {
        return liveCnListId;
    }

    public int getLiveId() {
        return liveId;
    }

    public int getLiveStudentId() {
        return liveStudentId;
    }

    public void setCourseResourceId(String courseResourceId) {
        this.courseResourceId = courseResourceId;
    }

    public void setLiveCnListId(int liveCnListId) {
        this.liveCnListId = liveCnListId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setLiveStudentId(int liveStudentId) {
        // Plain setter; like the others it accepts any value, including 0 or negatives.
        this.liveStudentId = liveStudentId;
    }
}
