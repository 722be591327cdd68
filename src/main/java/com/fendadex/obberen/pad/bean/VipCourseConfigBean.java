/*
 * Parcelable holder of fourteen course settings, which lets Android pass it between components
 * through a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor
 * reads them back in exactly that order. CREATOR is the entry point the platform uses to rebuild
 * single instances and arrays. Apart from this, the class only has getters and setters.
 */
package com.fendadex.obberen.pad.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VipCourseConfigBean implements Parcelable {
    private String campId;
    private String liveId;
    private String studyId;
    private String lessonId;
    private String chapterId;
    private String relationId;
    private int sort;
    private String courseResourceId;
    private String name;
    private String version;
    private String path;
    /**
     * The accessors for this field are named isFinish and setFinish, without an extra is.
     */
    private boolean isFinish;
    private int nextType;
    private int subjectId;

    /**
     * Must be declared explicitly: once the Parcel constructor exists, Java provides no implicit
     * no-arg one. Strings start null, ints 0 and the flag false.
     */
    public VipCourseConfigBean() {
    }

    public String getCampId() {
        return campId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getCourseResourceId() {
        return courseResourceId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getName() {
        return name;
    }

    public int getNextType() {
        return nextType;
    }

    public String getPath() {
        return path;
    }

    public String getRelationId() {
        return relationId;
    }

    public int getSort() {
        return sort;
    }

    public String getStudyId() {
        return studyId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getVersion() {
        return version;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setCampId(String campId) {
        this.campId = campId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setCourseResourceId(String courseResourceId) {
        this.courseResourceId = courseResourceId;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextType(int nextType) {
        this.nextType = nextType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout. If a field is added, removed or moved here, the Parcel
     * constructor needs the same change, otherwise every later read shifts and values land in the
     * wrong fields. Null strings pass through writeString and readString unchanged.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.campId);
        dest.writeString(this.liveId);
        dest.writeString(this.studyId);
        dest.writeString(this.lessonId);
        dest.writeString(this.chapterId);
        dest.writeString(this.relationId);
        dest.writeInt(this.sort);
        dest.writeString(this.courseResourceId);
        dest.writeString(this.name);
        dest.writeString(this.version);
        dest.writeString(this.path);
        // Parcel has no boolean write here, so the flag travels as byte 1 or 0.
        dest.writeByte(this.isFinish ? (byte) 1 : (byte) 0);
        dest.writeInt(this.nextType);
        dest.writeInt(this.subjectId);
    }

    /**
     * Mirrors writeToParcel step by step. For example, sort is the seventh value read, after the
     * six strings campId through relationId.
     */
    public VipCourseConfigBean(Parcel in) {
        this.campId = in.readString();
        this.liveId = in.readString();
        this.studyId = in.readString();
        this.lessonId = in.readString();
        this.chapterId = in.readString();
        this.relationId = in.readString();
        this.sort = in.readInt();
        this.courseResourceId = in.readString();
        this.name = in.readString();
        this.version = in.readString();
        this.path = in.readString();
        // Any nonzero byte counts as true, which matches the 1 written for true.
        this.isFinish = in.readByte() != 0;
        this.nextType = in.readInt();
        this.subjectId = in.readInt();
    }

    /**
     * The Parcelable mechanism finds this field by the exact name CREATOR, so it must stay public,
     * static and named so.
     */
    public static final Parcelable.Creator<VipCourseConfigBean> CREATOR = new Parcelable.Creator<VipCourseConfigBean>() {
        @Override public VipCourseConfigBean createFromParcel(Parcel source) {
            return new VipCourseConfigBean(source);
        }

        // Returns an array of the requested size with every slot null; the platform fills it
        // afterwards.
        @Override public VipCourseConfigBean[] newArray(int size) {
            return new VipCourseConfigBean[size];
        }
    };
}
