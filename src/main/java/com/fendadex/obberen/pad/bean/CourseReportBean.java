/*
 * Holds one course report for display: learner and progress values, an optional next chapter, a QR
 * code image and a list of chapter entries. Every field is private, and all but two have only a
 * getter, so their values reach an instance only through code that writes private fields directly,
 * such as reflection. Only the next chapter and the QR code can be replaced afterwards. The two
 * chapter-name getters are the only accessors that pass their value through
 * CommonUtils.nullToEmpty instead of returning it as stored.
 */
package com.fendadex.obberen.pad.bean;

import android.graphics.Bitmap;

import app.util.CommonUtils;

import java.util.List;

public class CourseReportBean {

    private int id;
    private int studyTotal;
    private int studyNum;
    private String over;
    private int starNum;
    private String starTotal;
    private String readTotal;
    private int operNum;
    private int onlineWorkId;
    private int onlineWorkStatus;
    private String name;
    private String avatar;
    private String mobile;
    private String encourage;
    private String createTime;
    private int status;
    private int badge;
    private String coverUrl;
    private int userId;
    private int campId;
    private int day;
    private float finishP;
    private int pointTotal;
    /**
     * Typed as the chapter entry nested in CourseAiRecordBean, not the ChapterListBean nested
     * below, so moving an entry from chapterList into this field needs a conversion rather than a
     * plain assignment.
     */
    private CourseAiRecordBean.ChapterListBean nextChapter;
    private int isFirstFinish;
    private int isConsume;
    private int campChapterId;
    private int chapterId;
    private String chapterName;
    private int reportId;
    private int recordCid;
    private int newRole;
    private int recordChapterId;

    /**
     * An in-memory Bitmap kept beside the parsed values; setQrCode is its only writer in this
     * class.
     */
    private Bitmap qrCode;
    private String shareUrl;// 学段总结页浏览地址

    private String learningTime;
    private String learningTimeTotal;
    private String learningTip;

    /**
     * Holds entries of the nested ChapterListBean below; it has no initializer, so it stays null
     * until something writes it.
     */
    private List<ChapterListBean> chapterList;

    public String getAvatar() {
        return avatar;
    }

    public int getBadge() {
        return badge;
    }

    public int getCampChapterId() {
        return campChapterId;
    }

    public int getCampId() {
        return campId;
    }

    public int getChapterId() {
        return chapterId;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it is seen by every later
     * caller of this getter.
     */
    public List<ChapterListBean> getChapterList() {
        return chapterList;
    }

    /**
     * Unlike the other String getters here, this one routes the name through
     * CommonUtils.nullToEmpty instead of returning the field as stored.
     */
    public String getChapterName() {
        return CommonUtils.nullToEmpty(chapterName);
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDay() {
        return day;
    }

    public String getEncourage() {
        return encourage;
    }

    /**
     * Returned unchanged; this class puts no bound on the value's range.
     */
    public float getFinishP() {
        return finishP;
    }

    public int getId() {
        return id;
    }

    public int getIsConsume() {
        return isConsume;
    }

    public int getIsFirstFinish() {
        return isFirstFinish;
    }

    public String getLearningTime() {
        return learningTime;
    }

    public String getLearningTimeTotal() {
        return learningTimeTotal;
    }

    public String getLearningTip() {
        return learningTip;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public int getNewRole() {
        return newRole;
    }

    /**
     * Null until the field is filled or setNextChapter is called.
     */
    public CourseAiRecordBean.ChapterListBean getNextChapter() {
        return nextChapter;
    }

    public int getOnlineWorkId() {
        return onlineWorkId;
    }

    public int getOnlineWorkStatus() {
        return onlineWorkStatus;
    }

    public int getOperNum() {
        return operNum;
    }

    public String getOver() {
        return over;
    }

    public int getPointTotal() {
        return pointTotal;
    }

    public Bitmap getQrCode() {
        return qrCode;
    }

    public String getReadTotal() {
        return readTotal;
    }

    public int getRecordChapterId() {
        return recordChapterId;
    }

    public int getRecordCid() {
        return recordCid;
    }

    public int getReportId() {
        return reportId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getStarNum() {
        return starNum;
    }

    public String getStarTotal() {
        return starTotal;
    }

    public int getStatus() {
        return status;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public int getStudyTotal() {
        return studyTotal;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * One of only two setters, so a caller can attach the chapter to open next after the report is
     * built; passing null clears it.
     */
    public void setNextChapter(CourseAiRecordBean.ChapterListBean nextChapter) {
        this.nextChapter = nextChapter;
    }

    /**
     * Lets a caller attach a QR code image made after the data arrives; the same Bitmap reference
     * is stored.
     */
    public void setQrCode(Bitmap qrCode) {
        this.qrCode = qrCode;
    }

    /**
     * One entry of the report's chapterList; like the outer class it offers getters only, so its
     * fields are filled the same way.
     */
    public static class ChapterListBean {

        private int chapterId;
        private String chapterName;
        private String startTime;
        private String endTime;
        private int liveId;
        private String courseResourceId;
        private String coverUrl;
        private int type;
        private int lockStatus;
        private String unlockTime;
        private int studyStatus;
        private int checkStatus;
        private int starNum;
        private int reviewChapterId;
        private int sort;
        private int reserveCount;
        private int liveStatus;
        private String liveStatusStr;
        private String checkStatusStr;
        private String gameHost;
        private String gameUrl;
        private String studyTime;
        private int campChapterId;
        private int relationId;
        private String tableName;

        public int getCampChapterId() {
            return campChapterId;
        }

        public int getChapterId() {
            return chapterId;
        }

        /**
         * Same nullToEmpty handling as the outer getChapterName; every other getter here returns
         * its field as stored.
         */
        public String getChapterName() {
            return CommonUtils.nullToEmpty(chapterName);
        }

        public int getCheckStatus() {
            return checkStatus;
        }

        public String getCheckStatusStr() {
            return checkStatusStr;
        }

        public String getCourseResourceId() {
            return courseResourceId;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getGameHost() {
            return gameHost;
        }

        public String getGameUrl() {
            return gameUrl;
        }

        public int getLiveId() {
            return liveId;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public String getLiveStatusStr() {
            return liveStatusStr;
        }

        public int getLockStatus() {
            return lockStatus;
        }

        public int getRelationId() {
            return relationId;
        }

        public int getReserveCount() {
            return reserveCount;
        }

        public int getReviewChapterId() {
            return reviewChapterId;
        }

        public int getSort() {
            return sort;
        }

        public int getStarNum() {
            return starNum;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getStudyStatus() {
            return studyStatus;
        }

        public String getStudyTime() {
            return studyTime;
        }

        public String getTableName() {
            return tableName;
        }

        public int getType() {
            return type;
        }

        public String getUnlockTime() {
            return unlockTime;
        }
    }
}
