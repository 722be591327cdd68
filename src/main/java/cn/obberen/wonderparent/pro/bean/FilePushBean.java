/*
 * Tracks one file pushed from a list position: its local path, its remote path, its type and its
 * progress. It is Parcelable, so it can travel in Android Intents and Bundles. Only position,
 * filePath and cosPath go through the parcel. After a round trip, fileType is back to its initial
 * value 1 and progress is 0.
 */
package cn.obberen.wonderparent.pro.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CommonUtils;

public class FilePushBean implements Parcelable {

    //位置
    private int position;
    //文件路径
    private String filePath;
    //路径
    private String cosPath;//网络图片路径
    //文件类型（1-图片）
    private int fileType = 1;
    //进度
    private int progress;

    public FilePushBean(int pos) {
        this.position = pos;
    }

    public boolean isImage() {
        return this.fileType == 1;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns the field passed through CommonUtils.nullToEmpty, not the raw field.
     */
    public String getFilePath() {
        return CommonUtils.nullToEmpty(filePath);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCosPath() {
        return CommonUtils.nullToEmpty(cosPath);
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes an int and two strings. The Parcel constructor must read them back in this exact
     * order. fileType and progress are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeString(this.filePath);
        dest.writeString(this.cosPath);
    }

    @Override
    public String toString() {
        return "FilePushBean{" +
                "position=" + position +
                ", filePath='" + filePath + '\'' +
                ", cosPath='" + cosPath + '\'' +
                ", fileType=" + fileType +
                ", progress=" + progress +
                '}';
    }

    /**
     * Reads in the same order as writeToParcel. Field initialisers still run, so fileType becomes
     * 1 even if it held, say, 2 before parcelling.
     */
    public FilePushBean(Parcel in) {
        this.position = in.readInt();
        this.filePath = in.readString();
        this.cosPath = in.readString();
    }

    /**
     * Android uses this to recreate instances and typed arrays when unparcelling.
     */
    public static final Creator<FilePushBean> CREATOR = new Creator<FilePushBean>() {
        @Override
        public FilePushBean createFromParcel(Parcel source) {
            return new FilePushBean(source);
        }

        @Override
        public FilePushBean[] newArray(int size) {
            return new FilePushBean[size];
        }
    };
}
