/*
 * Course record for a summary step. It appends summary text, type and level to the parent parcel,
 * after the inherited fields.
 */
package com.fendadex.obberen.pad.pagebean;

import android.os.Parcel;

public class CourseSummaryData extends CourseData {
    public String summaryText;
    public int summaryType;
    //总结点掌握程度
    public String summaryLevel;
    public static final Creator<CourseSummaryData> CREATOR = new Creator<CourseSummaryData>() {
        @Override
        public CourseSummaryData createFromParcel(Parcel in) {
            return new CourseSummaryData(in);
        }

        @Override
        public CourseSummaryData[] newArray(int size) {
            return new CourseSummaryData[size];
        }
    };

    public CourseSummaryData(Parcel in) {
        super(in);
        summaryText = in.readString();
        summaryType = in.readInt();
        summaryLevel = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the parent fields first, then these three in the same order the constructor reads
        // them. Reordering either side shifts every later value.
        super.writeToParcel(dest,flags);
        dest.writeString(summaryText);
        dest.writeInt(summaryType);
        dest.writeString(summaryLevel);
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
