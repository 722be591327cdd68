/*
 * Serializable request pairing a course type with a game URL. It has only the implicit no-argument
 * constructor, so both fields start null until set.
 */
package com.fendadex.obberen.pad.bean;

import java.io.Serializable;

/**
 * 课程资料
 */
public class ReqResourceBean implements Serializable {

    private String courseType;
    private String gameUrl;

    public String getCourseType() {
        return courseType;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }
}
