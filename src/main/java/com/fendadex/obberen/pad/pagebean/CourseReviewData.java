/*
 * Course record for review steps that adds review fields to the parent parcel. The parent's values
 * come first, then these eight in a fixed order.
 */
package com.fendadex.obberen.pad.pagebean;

import android.os.Parcel;

public class CourseReviewData extends CourseData {
    public String courseSourceId;
    /**
     * 是否为小老师讲解点
     */
    public boolean isLittleTeacher;
    /**
     * 掌握程度
     */
    public String level;
    /**
     * 是否为讲一讲
     */
    public boolean isLecture;
    public int checkStatus;
    public int courseType;
    public int chapterId;
    public int currentQuestionIndex = 0;

    /**
     * Having its own CREATOR lets a parcel read of this class build a CourseReviewData rather than
     * a plain CourseData.
     */
    public static final Creator<CourseReviewData> CREATOR = new Creator<CourseReviewData>() {
        @Override
        public CourseReviewData createFromParcel(Parcel in) {
            return new CourseReviewData(in);
        }
        @Override
        public CourseReviewData[] newArray(int size) {
            return new CourseReviewData[size];
        }
    };

    @Override
    public String toString() {
        // Only this class's fields appear here; the inherited course fields are not printed.
        return "CourseReviewData{" +
                "courceSourceId='" + courseSourceId + '\'' +
                ", isLittleTeacher=" + isLittleTeacher +
                ", level='" + level + '\'' +
                ", isLecture=" + isLecture +
                ", checkStatus=" + checkStatus +
                ", courseType=" + courseType +
                ", chapterId=" + chapterId +
                ", mCurrentQuestionIndex=" + currentQuestionIndex +
                '}';
    }

    public CourseReviewData(Parcel in) {
        super(in);
        courseSourceId = in.readString();
        // Booleans travel as one byte, written as 1 or 0 and read back as true for any nonzero
        // value.
        isLittleTeacher = in.readByte() != 0;
        level = in.readString();
        isLecture = in.readByte() != 0;
        checkStatus = in.readInt();
        courseType = in.readInt();
        chapterId = in.readInt();
        // The initial 0 on this field is replaced by whatever value was parceled.
        currentQuestionIndex = in.readInt();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields must be written first, to match super(in) in the constructor.
        super.writeToParcel(dest,flags);
        dest.writeString(courseSourceId);
        dest.writeByte((byte) (isLittleTeacher ? 1 : 0));
        dest.writeString(level);
        dest.writeByte((byte) (isLecture ? 1 : 0));
        dest.writeInt(checkStatus);
        dest.writeInt(courseType);
        dest.writeInt(chapterId);
        dest.writeInt(currentQuestionIndex);
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
