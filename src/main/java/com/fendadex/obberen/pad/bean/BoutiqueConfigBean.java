/*
 * Carries an index and a list of nested entries, each entry made of ten strings, across Android
 * Parcel boundaries. The outer writeToParcel hands the list to writeTypedList, which calls each
 * element's own writeToParcel. The Parcel constructor rebuilds the list through
 * createTypedArrayList, using the nested CREATOR. A Parcel stores values by position with no field
 * names, so in both classes the write sequence and the read sequence must match exactly. The
 * setters store the given list reference as is.
 */
package com.fendadex.obberen.pad.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BoutiqueConfigBean implements Parcelable {
    /**
     * Written after the list and read after it. Moving it first in writeToParcel alone would make
     * the constructor read list data as this int.
     */
    private int index;
    private ArrayList<BoutiqueListBean> list;

    public BoutiqueConfigBean() {
    }

    public int getIndex() {
        return index;
    }

    public ArrayList<BoutiqueListBean> getList() {
        return list;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setList(ArrayList<BoutiqueListBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first and the index last, and the Parcel constructor reads them in this
        // same sequence. A null list is written as a marker, and createTypedArrayList turns that
        // marker back into null.
        dest.writeTypedList(this.list);
        dest.writeInt(this.index);
    }

    public BoutiqueConfigBean(Parcel in) {
        // Builds each element with the nested CREATOR, so that field must stay public and static
        // on the element type.
        this.list = in.createTypedArrayList(BoutiqueListBean.CREATOR);
        this.index = in.readInt();
    }

    /**
     * Android finds this static field by its exact name when it unparcels the class, so the name
     * CREATOR must not change.
     */
    public static final Parcelable.Creator<BoutiqueConfigBean> CREATOR = new Parcelable.Creator<BoutiqueConfigBean>() {
        @Override
        public BoutiqueConfigBean createFromParcel(Parcel source) {
            return new BoutiqueConfigBean(source);
        }

        @Override
        public BoutiqueConfigBean[] newArray(int size) {
            return new BoutiqueConfigBean[size];
        }
    };

    public static class BoutiqueListBean implements Parcelable {
        private String campId;
        private String courseResourceId;
        private String downConfig;
        private String id;
        private String imgUrl;
        private String path;
        private String relationId;
        private String timeLog;
        private String title;
        private String version;

        public String getCampId() {
            return campId;
        }

        public String getCourseResourceId() {
            return courseResourceId;
        }

        public String getDownConfig() {
            return downConfig;
        }

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getPath() {
            return path;
        }

        public String getRelationId() {
            return relationId;
        }

        public String getTimeLog() {
            return timeLog;
        }

        public String getTitle() {
            return title;
        }

        public String getVersion() {
            return version;
        }

        public void setCampId(String campId) {
            this.campId = campId;
        }

        public void setCourseResourceId(String courseResourceId) {
            this.courseResourceId = courseResourceId;
        }

        public void setDownConfig(String downConfig) {
            this.downConfig = downConfig;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setRelationId(String relationId) {
            this.relationId = relationId;
        }

        public void setTimeLog(String timeLog) {
            this.timeLog = timeLog;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public BoutiqueListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The ten strings go out in a sequence that differs from the field declarations, from
            // id first to downConfig last. The Parcel constructor mirrors it. A new field must be
            // inserted at the same position in both places.
            dest.writeString(this.id);
            dest.writeString(this.courseResourceId);
            dest.writeString(this.campId);
            dest.writeString(this.relationId);
            dest.writeString(this.title);
            dest.writeString(this.imgUrl);
            dest.writeString(this.version);
            dest.writeString(this.path);
            dest.writeString(this.timeLog);
            dest.writeString(this.downConfig);
        }

        public BoutiqueListBean(Parcel in) {
            // Fields written as null come back as null, because writeString records nulls and
            // readString restores them.
            this.id = in.readString();
            this.courseResourceId = in.readString();
            this.campId = in.readString();
            this.relationId = in.readString();
            this.title = in.readString();
            this.imgUrl = in.readString();
            this.version = in.readString();
            this.path = in.readString();
            this.timeLog = in.readString();
            this.downConfig = in.readString();
        }

        public static final Parcelable.Creator<BoutiqueListBean> CREATOR = new Parcelable.Creator<BoutiqueListBean>() {
            @Override
            public BoutiqueListBean createFromParcel(Parcel source) {
                return new BoutiqueListBean(source);
            }

            @Override
            public BoutiqueListBean[] newArray(int size) {
                return new BoutiqueListBean[size];
            }
        };
    }
}
