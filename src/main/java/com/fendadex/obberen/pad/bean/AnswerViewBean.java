/*
 * Parcelable holder for one question's answer view: counters, ids, level, texts and URLs, two
 * flags, a PracticeMode and a sensors string. writeToParcel and the Parcel constructor must handle
 * the fields in the same order: seven ints, seven strings, two bytes for the flags, an int for the
 * mode and a final string. A new field has to go in at the same position in both. CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package com.fendadex.obberen.pad.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.course.enums.PracticeMode;

public class AnswerViewBean implements Parcelable {
    private int position; //当前题目数
    private int listSize;    //总题目数
    private int total;//答对个数
    private int onlineWorkId;
    private int evdId;
    private int testId;
    private int level;
    private String title;
    private String mineUrl; //我的答案
    private String answerUrl; //官方答案
    private String gameUrl;
    private String answerDesc;
    private String guideVideoPath;
    private String guideVoicePath;
    private boolean answerResult;
    private boolean showRetry;

    private String sensors;

    /**
     * Starts as NORMAL. writeToParcel calls getType on it, so it must not be null when the bean is
     * parceled.
     */
    private PracticeMode partHomeEnum = PracticeMode.NORMAL;

    public PracticeMode getPartHomeEnum() {
        return partHomeEnum;
    }

    public void setPartHomeEnum(PracticeMode partHomeEnum) {
        this.partHomeEnum = partHomeEnum;
    }

    public String getSensors() {
        return sensors;
    }

    public void setSensors(String sensors) {
        this.sensors = sensors;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public int getOnlineWorkId() {
        return onlineWorkId;
    }

    public void setOnlineWorkId(int onlineWorkId) {
        this.onlineWorkId = onlineWorkId;
    }

    public String getAnswerDesc() {
        return answerDesc;
    }

    public void setAnswerDesc(String answerDesc) {
        this.answerDesc = answerDesc;
    }

    public boolean getAnswerResult() {
        return answerResult;
    }

    public void setAnswerResult(boolean answerResult) {
        this.answerResult = answerResult;
    }

    public String getAnswerUrl() {
        return answerUrl;
    }

    public void setAnswerUrl(String answerUrl) {
        this.answerUrl = answerUrl;
    }

    public int getEvdId() {
        return evdId;
    }

    public void setEvdId(int evdId) {
        this.evdId = evdId;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getGuideVideoPath() {
        return guideVideoPath;
    }

    public void setGuideVideoPath(String guideVideoPath) {
        this.guideVideoPath = guideVideoPath;
    }

    public String getGuideVoicePath() {
        return guideVoicePath;
    }

    public void setGuideVoicePath(String guideVoicePath) {
        this.guideVoicePath = guideVoicePath;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getListSize() {
        return listSize;
    }

    public void setListSize(int listSize) {
        this.listSize = listSize;
    }

    public String getMineUrl() {
        return mineUrl;
    }

    public void setMineUrl(String mineUrl) {
        this.mineUrl = mineUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getShowRetry() {
        return showRetry;
    }

    public void setShowRetry(boolean showRetry) {
        this.showRetry = showRetry;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Used by Android's Parcel machinery to rebuild beans, for example from Intent extras.
     */
    public static final Creator<AnswerViewBean> CREATOR = new Creator<AnswerViewBean>() {
        @Override
        public AnswerViewBean createFromParcel(Parcel in) {
            return new AnswerViewBean(in);
        }

        @Override
        public AnswerViewBean[] newArray(int size) {
            return new AnswerViewBean[size];
        }
    };

    /**
     * Each flag is written as one byte, 1 for true and 0 for false, and the mode is written as its
     * int type.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(position);
        parcel.writeInt(listSize);
        parcel.writeInt(total);
        parcel.writeInt(onlineWorkId);
        parcel.writeInt(evdId);
        parcel.writeInt(testId);
        parcel.writeInt(level);
        parcel.writeString(title);
        parcel.writeString(mineUrl);
        parcel.writeString(answerUrl);
        parcel.writeString(gameUrl);
        parcel.writeString(answerDesc);
        parcel.writeString(guideVideoPath);
        parcel.writeString(guideVoicePath);
        parcel.writeByte((byte) (answerResult ? 1 : 0));
        parcel.writeByte((byte) (showRetry ? 1 : 0));
        // The reader turns this int back into a mode with PracticeMode.getEnum.
        parcel.writeInt(partHomeEnum.getType());
        // Written after the mode and must stay last to match the constructor.
        parcel.writeString(sensors);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * For building the bean with setters; partHomeEnum still starts as NORMAL.
     */
    public AnswerViewBean() {
    }

    /**
     * Reads in exactly the write order; if one read is out of place, every later field gets the
     * wrong value.
     */
    public AnswerViewBean(Parcel in) {
        position = in.readInt();
        listSize = in.readInt();
        total = in.readInt();
        onlineWorkId = in.readInt();
        evdId = in.readInt();
        testId = in.readInt();
        level = in.readInt();
        title = in.readString();
        mineUrl = in.readString();
        answerUrl = in.readString();
        gameUrl = in.readString();
        answerDesc = in.readString();
        guideVideoPath = in.readString();
        guideVoicePath = in.readString();
        // Any non-zero byte reads as true.
        answerResult = in.readByte() != 0;
        showRetry = in.readByte() != 0;
        // Whatever getEnum returns for the stored int becomes the mode.
        partHomeEnum = PracticeMode.getEnum(in.readInt());
        sensors =in.readString();
    }
}
