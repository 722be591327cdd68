/*
 * Holds a homework result as read from JSON: counts, accuracy, per-question entries, an optional
 * challenge result, the little-teacher state and help media URLs. Most fields have only getters,
 * and the SerializedName mapping on helpPicUrl shows that Gson field names are expected. Several
 * string getters turn null into an empty string. Both question-list getters create and keep an
 * empty list on first call, so callers can skip null checks for those lists.
 */
package com.fendadex.obberen.pad.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeworkResultBean {

    private String name;
    private int chapterId;
    private int liveId;
    private String time;
    private int onlineWorkId;
    private int trueCount;
    private int userId;
    private int errorCount;
    private int accuracy;
    private int finishCount;

    /**
     * May be null after parsing; getQuestionList replaces null with a stored empty list.
     */
    private List<QuestionListBean> questionList;
    private String finishTime;
    private String gameUrl;
    private String courseResourceId;
    private String courseCategory;
    private String courseStep;
    private String avgAccuracy;
    private String lastAccuracy;
    private ChallengeBean challenge;
    private LittleTeacherBean littleTeacher;
    /**
     * Gson reads this field from the JSON key helpPicUrlPad, not helpPicUrl.
     */
    @SerializedName(value = "helpPicUrlPad")
    private String helpPicUrl;
    private String newMessage;
    public String studyInfoData;

    public String getCourseResourceId() {
        return courseResourceId;
    }

    /**
     * The field is declared below this getter and has no setter in this class.
     */
    public String getHelpAudioUrl() {
        return helpAudioUrl;
    }

    private String helpAudioUrl;//语音辅导地址

    private String helpVideoUrl;//视频辅导地址

    private long firstFinishTime;

    public long getFirstFinishTime() {
        return firstFinishTime;
    }

    /**
     * Returns the same newMessage value as getNewMessage.
     */
    public String getMessage() {
        return newMessage;
    }

    public LittleTeacherBean getLittleTeacher() {
        return littleTeacher;
    }

    /**
     * Returns an empty string for null or empty input, which gives the same result as the
     * null2Length0 call used in getAvgAccuracy.
     */
    public String getLastAccuracy() {
        return TextUtils.isEmpty(lastAccuracy) ? "" : lastAccuracy;
    }

    public String getAvgAccuracy() {
        return StringUtils.null2Length0(avgAccuracy);
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getCourseCategory() {
        return courseCategory;
    }

    public String getCourseStep() {
        return courseStep;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public int getChapterId() {
        return chapterId;
    }

    public ChallengeBean getChallenge() {
        return challenge;
    }

    /**
     * A null finishTime becomes an empty string, while getTime returns the separate time field
     * unchanged.
     */
    public String getFinishTime() {
        return StringUtils.null2Length0(finishTime);
    }

    public String getName() {
        return StringUtils.null2Length0(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public int getLiveId() {
        return liveId;
    }

    public String getNewMessage() {
        return newMessage;
    }

    public int getOnlineWorkId() {

        return onlineWorkId;
    }

    public int getTrueCount() {
        return trueCount;
    }

    public int getUserId() {
        return userId;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public int getFinishCount() {
        return finishCount;
    }

    /**
     * Creates and stores an empty list on first call when the field is null, so items a caller
     * adds stay on this bean.
     */
    public List<QuestionListBean> getQuestionList() {
        if (questionList == null) {
            questionList = new ArrayList<>();
        }
        return questionList;
    }

    public String getHelpPicUrl() {
        return helpPicUrl;
    }

    public String getHelpVideoUrl() {
        return helpVideoUrl;
    }

    /**
     * Result of the challenge part, separate from HomeWorkDetailBean.ChallengeBean; here startNum
     * is a String, not an int.
     */
    public static class ChallengeBean {

        private int getScore;
        private int accuracy;
        private int trueCount;
        private int errorCount;
        private String finish;
        private String over;
        private int finishChallenge;
        private String startNum;
        private String time;
        private List<QuestionListBean> questionList;

        public String getFinish() {
            return finish;
        }

        public String getOver() {
            return over;
        }

        public int getGetScore() {
            return getScore;
        }

        public int getAccuracy() {
            return accuracy;
        }

        public int getTrueCount() {
            return trueCount;
        }

        public int getFinishChallenge() {
            return finishChallenge;
        }

        public int getErrorCount() {
            return errorCount;
        }

        public List<QuestionListBean> getQuestionList() {
            if (questionList == null) {
                questionList = new ArrayList<>();
            }
            return questionList;
        }

        public String getStartNum() {
            return startNum;
        }

        public String getTime() {
            return time;
        }
    }

    public void setStudyInfoData(String studyInfoData) {
        this.studyInfoData = studyInfoData;
    }

    public String getStudyInfoData() {
        return studyInfoData;
    }

    /**
     * One question's outcome. Only title, status, gameUrl and challenge have setters; the image
     * and guide media fields are read-only here.
     */
    public static class QuestionListBean {

        /**
         * title : withnull
         * id : 8191
         * guideVideoPath : null
         * status : 1
         * answerDesc : null
         */

        public int id = -1;
        private String title;
        private int status;
        private String answerDesc;
        private boolean challenge;
        private int onlineWorkId;
        private int trueImgId;
        private String trueImg;
        private int answerImgId;
        private String answerImg;
        private int level;
        private String guideVideoPath;
        private int guideVideoId;
        private String gameUrl;

        public boolean isChallenge() {
            return challenge;
        }

        public void setChallenge(boolean challenge) {
            this.challenge = challenge;
        }

        public int getTrueImgId() {
            return trueImgId;
        }

        public int getAnswerImgId() {
            return answerImgId;
        }

        public int getLevel() {
            return level;
        }

        public String getGuideVoicePath() {
            return guideVoicePath;
        }

        /**
         * Declared after its getter; like guideVideoPath, it has no setter.
         */
        private String guideVoicePath;

        public void setGameUrl(String gameUrl) {
            this.gameUrl = gameUrl;
        }

        public String getGameUrl() {
            return gameUrl;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getOnlineWorkId() {
            return onlineWorkId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Returns -1 when the field was never assigned, because it starts at -1.
         */
        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getAnswerDesc() {
            return answerDesc;
        }

        public String getGuideVideoPath() {
            return guideVideoPath;
        }

        public int getGuideVideoId() {
            return guideVideoId;
        }

        public String getTrueImg() {
            return trueImg;
        }

        public String getAnswerImg() {
            return answerImg;
        }
    }

    /**
     * Little-teacher state. Each of the four LittleTeacherStatusBean fields pairs a star count
     * with a status string, as in the example on that class.
     */
    public static class LittleTeacherBean {

        private long limitTime;
        /**
         * 0：未解锁 1：已解锁
         */
        private int littleTeacherStatus, isUnlock;

        private LittleTeacherStatusBean prepareStatus, teacherVideoStatus, onlineWorkStatus, liveStatus;

        private int uploadStatus;

        public int getUploadStatus() {
            return uploadStatus;
        }

        public int getLittleTeacherStatus() {
            return littleTeacherStatus;
        }

        public void setLittleTeacherStatus(int littleTeacherStatus) {
            this.littleTeacherStatus = littleTeacherStatus;
        }

        public long getLimitTime() {
            return limitTime;
        }

        public int getIsUnlock() {
            return isUnlock;
        }

        public LittleTeacherStatusBean getPrepareStatus() {
            return prepareStatus;
        }

        public LittleTeacherStatusBean getTeacherVideoStatus() {
            return teacherVideoStatus;
        }

        public LittleTeacherStatusBean getOnlineWorkStatus() {
            return onlineWorkStatus;
        }

        public LittleTeacherStatusBean getLiveStatus() {
            return liveStatus;
        }

        public void setIsUnlock(int isUnlock) {
            this.isUnlock = isUnlock;
        }

        public void setLimitTime(long limitTime) {
            this.limitTime = limitTime;
        }

        public void setUploadStatus(int uploadStatus) {
            this.uploadStatus = uploadStatus;
        }
    }

    public static class LittleTeacherStatusBean {
        /**
         * star : 2
         * status : locked
         */

        private int star;
        /**
         * Neither star nor status has a setter, so both keep whatever value parsing gave them.
         */
        private String status;

        public int getStar() {
            return star;
        }

        public String getStatus() {
            return status;
        }
    }
}
