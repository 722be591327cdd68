/*
 * Carries the fields shared by every course list item and parcels them by hand in a fixed order.
 */
package com.fendadex.obberen.pad.bean;

import android.os.Parcel;

import app.course.enums.CourseStatus;

/**
 * Base of the course list items (class, evaluation, missed class): the item's kind and the id,
 * title and subtitle every item shows. Subclasses parcel their own fields after these.
 */
public class CourseAdapterBean {
    private CourseStatus courseStatus; // not "status": CourseAdapterClassBean has its own, and Gson saves both
    private int id;
    private String title;
    private String subtitle;

    public CourseAdapterBean(CourseStatus status) {
        this.courseStatus = status;
    }

    /**
     * Restores its fields through readFromParcel, so a subclass that overrides that method decides
     * what this constructor reads.
     */
    public CourseAdapterBean(Parcel in) {
        readFromParcel(in);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void readFromParcel(Parcel parcel) {
        int ordinal = parcel.readInt();
        // An ordinal of -1 stands for a null status; any other value indexes
        // CourseStatus.values(), so reading must follow the order that writeToParcel used.
        courseStatus = ordinal < 0 ? null : CourseStatus.values()[ordinal];
        id = parcel.readInt();
        title = parcel.readString();
        subtitle = parcel.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Writes status, id, title and subtitle in that order, and readFromParcel reads the same
        // sequence; changing one method without the other corrupts every later field.
        dest.writeInt(courseStatus == null ? -1 : courseStatus.ordinal());
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(subtitle);
    }
}
