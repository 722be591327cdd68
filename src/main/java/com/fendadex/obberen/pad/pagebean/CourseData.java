/*
 * Parcelable course record that writes and reads its fields in one fixed order. Subclasses extend
 * the parcel by calling these methods first and then appending their own fields.
 */
package com.fendadex.obberen.pad.pagebean;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseData implements Parcelable {
    /**
     *  课程名称
     */
    public String courseName;
    /**
     * 课程ID
     */
    public String courseId;
    /**
     * 课程类别
     */
    public String courseCategory;
    /**
     * 课程步骤
     */
    public String courseStep;
    public int courseIndex;
    public String studyInfoData;
    @Override
    public String toString() {
        // courseIndex is left out of this text.
        return "CourseData{" +
                "courseName='" + courseName + '\'' +
                ", courseId='" + courseId + '\'' +
                ", courseCategory='" + courseCategory + '\'' +
                ", courseStep='" + courseStep + '\'' +
                ", studyInfoData='" + studyInfoData + '\'' +
                '}';
    }
    public static final Creator<CourseData> CREATOR = new Creator<CourseData>() {
        @Override
        public CourseData createFromParcel(Parcel in) {
            return new CourseData(in);
        }

        @Override
        public CourseData[] newArray(int size) {
            return new CourseData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly, with courseIndex first even
        // though it is declared last. Any change must be made in both places and in every
        // subclass's read order.
        dest.writeInt(courseIndex);
        dest.writeString(courseName);
        dest.writeString(courseId);
        dest.writeString(courseCategory);
        dest.writeString(courseStep);
        dest.writeString(studyInfoData);
    }
    /**
     * Subclasses call this first, so the parent's six values are consumed before theirs.
     */
    public CourseData(Parcel in) {
        courseIndex = in.readInt();
        courseName = in.readString();
        courseId = in.readString();
        courseCategory = in.readString();
        courseStep = in.readString();
        studyInfoData = in.readString();
    }
}
