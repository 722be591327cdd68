/*
 * Plain mutable request object holding a course resource id, a live id, an online work id and a
 * type, set and read only through its accessors; @Keep asks the shrinker not to remove the class
 * when the code is minified.
 */
package cn.obberen.wonderparent.pro.bean.req;

import androidx.annotation.Keep;

@Keep
public class CorretHomeworkReqBean {
    private String courseResourceId;
    private int liveId;
    private int onlineWorkId;
    /**
     * A raw int with no range checked here, so it reads 0 until setType is called.
     */
    private int type;

    public String getCourseResourceId() {
        return courseResourceId;
    }

    public int getLiveId() {
        return liveId;
    }

    public int getOnlineWorkId() {
        return onlineWorkId;
    }

    public int getType() {
        return type;
    }

    public void setCourseResourceId(String courseResourceId) {
        this.courseResourceId = courseResourceId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setOnlineWorkId(int onlineWorkId) {
        this.onlineWorkId = onlineWorkId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
