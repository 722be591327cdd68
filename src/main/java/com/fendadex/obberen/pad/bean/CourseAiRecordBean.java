/*
 * Holds a course record with its chapter list, and turns a chapter into a display bean plus the
 * download entries its config JSON describes. getCourseAdapterClassBean copies the chapter's name,
 * times, ids and status into a CourseAdapterClassBean. It then asks the nested CourseConfigBean
 * for two lists, one built from the live JSON part and one from the record JSON part. Each list
 * entry is a ResourceConfigBean carrying a url, md5, version, resource key, ResourceType and a
 * target directory that ResourceDownloader derives from the url. An entry is added only when its
 * url, md5 and version are all non-empty.
 */
package com.fendadex.obberen.pad.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.blankj.utilcode.util.StringUtils;
import app.course.enums.ResourceType;
import app.course.enums.CourseStatus;
import app.course.download.ResourceDownloader;
import app.common.support.JsonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level record of one course: ids, counts, cover and the chapter list. The outer class only
 * stores values; all the logic lives in the nested chapter and config classes.
 */
public class CourseAiRecordBean {

    private int campEvalId;
    private int campEvalStatus;
    private int campId;
    /**
     * Stays null until set. The getter and setter hand over the list reference itself, so any edit
     * made through either one is seen by this bean.
     */
    private List<ChapterListBean> chapterList;
    private int chapterNum;
    private String coverUrl;
    private int getCert;
    private int hourTotal;
    private int id;
    private int medalType;
    private String name;
    private int pid;
    private int presetNum;
    private int recordCourseId;
    private int status;
    private int useHour;

    public int getCampEvalId() {
        return campEvalId;
    }

    public int getCampEvalStatus() {
        return campEvalStatus;
    }

    public int getCampId() {
        return campId;
    }

    public List<ChapterListBean> getChapterList() {
        return chapterList;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getGetCert() {
        return getCert;
    }

    public int getHourTotal() {
        return hourTotal;
    }

    public int getId() {
        return id;
    }

    public int getMedalType() {
        return medalType;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    public int getPresetNum() {
        return presetNum;
    }

    public int getRecordCourseId() {
        return recordCourseId;
    }

    public int getStatus() {
        return status;
    }

    public int getUseHour() {
        return useHour;
    }

    public void setCampEvalId(int campEvalId) {
        this.campEvalId = campEvalId;
    }

    public void setCampEvalStatus(int campEvalStatus) {
        this.campEvalStatus = campEvalStatus;
    }

    public void setCampId(int campId) {
        this.campId = campId;
    }

    public void setChapterList(List<ChapterListBean> chapterList) {
        this.chapterList = chapterList;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setGetCert(int getCert) {
        this.getCert = getCert;
    }

    public void setHourTotal(int hourTotal) {
        this.hourTotal = hourTotal;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMedalType(int medalType) {
        this.medalType = medalType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPresetNum(int presetNum) {
        this.presetNum = presetNum;
    }

    public void setRecordCourseId(int recordCourseId) {
        this.recordCourseId = recordCourseId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUseHour(int useHour) {
        this.useHour = useHour;
    }

    /**
     * One chapter of the course. Besides its accessors it can build the display bean for a class
     * entry. Its time fields are kept as the strings they were set to, with no parsing.
     */
    public static class ChapterListBean {
        private int campChapterId;
        private int chapterId;
        private String chapterName;
        private int checkStatus;
        private String checkStatusStr;
        private CourseConfigBean courseConfig;
        /**
         * getCourseAdapterClassBean does not read this field. It takes its resource id as a
         * parameter instead.
         */
        private String courseResourceId;
        private String coverUrl;
        private String endTime;
        private String gameHost;
        private String gameUrl;
        private int liveId;
        private int liveStatus;
        private String liveStatusStr;
        private int lockStatus;
        private int onlineWorkId;
        private int onlineWorkStatus;
        private int previewId;
        private int previewStatus;
        private int relationId;
        private int reserveCount;
        private int reviewChapterId;
        private int sort;
        private int starNum;
        private String startTime;
        private int studyStatus;
        private String studyTime;
        private int subjectId;
        private String tableName;
        private int type;
        private String unlockTime;
        /**
         * Starts at 0, which is what the adapter bean receives unless setCourseType is called
         * first.
         */
        private int courseType = 0;

        public int getCampChapterId() {
            return campChapterId;
        }

        public int getChapterId() {
            return chapterId;
        }

        public String getChapterName() {
            return chapterName;
        }

        public int getCheckStatus() {
            return checkStatus;
        }

        public String getCheckStatusStr() {
            return checkStatusStr;
        }

        /**
         * Builds a CourseAdapterClassBean of kind CourseStatus.CLASS from this chapter. Both the
         * adapter id and its live id come from liveId, so two chapters with the same liveId give
         * beans with equal ids. The courseResourceId argument is stored on the bean and also
         * becomes the resource key of every config entry. This chapter's own courseResourceId
         * field plays no part.
         */
        public CourseAdapterClassBean getCourseAdapterClassBean(String courseResourceId) {
            CourseAdapterClassBean courseAdapterBean = new CourseAdapterClassBean(CourseStatus.CLASS);
            courseAdapterBean.setTitle(getChapterName());
            courseAdapterBean.setSubtitle(getStartTime());//subtitle 返回原始时间
            courseAdapterBean.setId(getLiveId());
            courseAdapterBean.setLiveId(getLiveId());
            courseAdapterBean.setStartTime(getStartTime());
            courseAdapterBean.setEndTime(getEndTime());
            courseAdapterBean.setCheckStatus(getCheckStatus());
            courseAdapterBean.setCourseResourceId(courseResourceId);
            courseAdapterBean.setGameHost(getGameHost());
            courseAdapterBean.setChapterId(getChapterId());
            // Comes from the field that defaults to 0, so chapters that never had a course type
            // set report 0 here.
            courseAdapterBean.setCourseType(getCourseType());
            courseAdapterBean.setOnlineWorkStatus(getOnlineWorkStatus());
            courseAdapterBean.setSubjectId(getSubjectId());
            courseAdapterBean.setCampChapterId(getCampChapterId());
            // The config lists are attached only when a course config exists. The live list goes
            // in with flag true and the record list with flag false. A missing live or record part
            // yields an empty list for that flag.
            if (getCourseConfig() != null) {
                // Each call parses its JSON part afresh. Calling this method twice builds new,
                // independent lists rather than reusing earlier ones.
                courseAdapterBean.setChapterConfigs(true, getCourseConfig().getLiveChapterConfigs(courseResourceId));
                courseAdapterBean.setChapterConfigs(false, getCourseConfig().getRecordChapterConfigs(courseResourceId));
            }
            // A new bean is returned on every call, and nothing is cached on the chapter.
            return courseAdapterBean;
        }

        public CourseConfigBean getCourseConfig() {
            return courseConfig;
        }

        public String getCourseResourceId() {
            return courseResourceId;
        }

        public int getCourseType() {
            return courseType;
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

        public int getOnlineWorkId() {
            return onlineWorkId;
        }

        public int getOnlineWorkStatus() {
            return onlineWorkStatus;
        }

        public int getPreviewId() {
            return previewId;
        }

        public int getPreviewStatus() {
            return previewStatus;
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

        public int getSubjectId() {
            return subjectId;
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

        public void setCampChapterId(int campChapterId) {
            this.campChapterId = campChapterId;
        }

        public void setChapterId(int chapterId) {
            this.chapterId = chapterId;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public void setCheckStatus(int checkStatus) {
            this.checkStatus = checkStatus;
        }

        public void setCheckStatusStr(String checkStatusStr) {
            this.checkStatusStr = checkStatusStr;
        }

        public void setCourseConfig(CourseConfigBean courseConfig) {
            this.courseConfig = courseConfig;
        }

        public void setCourseType(int courseType) {
            this.courseType = courseType;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setGameHost(String gameHost) {
            this.gameHost = gameHost;
        }

        public void setGameUrl(String gameUrl) {
            this.gameUrl = gameUrl;
        }

        public void setLiveId(int liveId) {
            this.liveId = liveId;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        public void setLiveStatusStr(String liveStatusStr) {
            this.liveStatusStr = liveStatusStr;
        }

        public void setLockStatus(int lockStatus) {
            this.lockStatus = lockStatus;
        }

        public void setOnlineWorkId(int onlineWorkId) {
            this.onlineWorkId = onlineWorkId;
        }

        public void setOnlineWorkStatus(int onlineWorkStatus) {
            this.onlineWorkStatus = onlineWorkStatus;
        }

        public void setRelationId(int relationId) {
            this.relationId = relationId;
        }

        public void setReserveCount(int reserveCount) {
            this.reserveCount = reserveCount;
        }

        public void setReviewChapterId(int reviewChapterId) {
            this.reviewChapterId = reviewChapterId;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStarNum(int starNum) {
            this.starNum = starNum;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStudyStatus(int studyStatus) {
            this.studyStatus = studyStatus;
        }

        public void setStudyTime(String studyTime) {
            this.studyTime = studyTime;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUnlockTime(String unlockTime) {
            this.unlockTime = unlockTime;
        }

        /**
         * Wraps the live and record config JSON of one chapter. Each part is kept as a raw
         * JsonElement and is read only when one of the list methods runs.
         */
        public static class CourseConfigBean {
            private LiveChapterConfigBean liveChapterConfig;
            private RecordChapterConfigBean recordChapterConfig;

            public LiveChapterConfigBean getLiveChapterConfig() {
                return liveChapterConfig;
            }

            /**
             * Produces zero or one entry. For example, a thisConfig object holding non-empty url,
             * md5 and version gives one COURSE_LIVE entry keyed by courseResourceId, with its
             * target directory taken from getClassParentDir(url). If any of the three values is
             * empty, or thisConfig is not a JSON object, the list is empty.
             */
            public ArrayList<ResourceConfigBean> getLiveChapterConfigs(String courseResourceId) {
                // A course config whose live part is absent returns an empty list. Its thisConfig
                // is dereferenced without a null check.
                if (this.liveChapterConfig == null) {
                    return new ArrayList<>();
                }
                JsonElement liveChapterConfig = this.liveChapterConfig.getThisConfig();
                ArrayList<ResourceConfigBean> chapterResourceConfigs = new ArrayList<>();
                // isJsonObject guards the cast below. Arrays, primitives and JsonNull skip
                // straight to returning the empty list.
                if (liveChapterConfig.isJsonObject()) {
                    JsonObject liveChapterJsonObject = (JsonObject) liveChapterConfig;
                    String url = JsonHelper.getString(liveChapterJsonObject, "url");
                    String md5 = JsonHelper.getString(liveChapterJsonObject, "md5");
                    String version = JsonHelper.getString(liveChapterJsonObject, "version");
                    // StringUtils.isEmpty treats null and "" alike, so a missing key and a blank
                    // value both drop the entry.
                    if (!StringUtils.isEmpty(url) &&
                            !StringUtils.isEmpty(md5) &&
                            !StringUtils.isEmpty(version)) {
                        ResourceConfigBean liveChapterConfigBean = new ResourceConfigBean();
                        liveChapterConfigBean.setUrl(url);
                        liveChapterConfigBean.setMd5(md5);
                        liveChapterConfigBean.setVersion(version);
                        liveChapterConfigBean.setResourceKey(courseResourceId);
                        liveChapterConfigBean.setChapterConfigEnum(ResourceType.COURSE_LIVE);
                        // The live target directory has no publicVersion segment in front, unlike
                        // every record entry.
                        liveChapterConfigBean.setTagetDir(ResourceDownloader.getClassParentDir(url));

                        chapterResourceConfigs.add(liveChapterConfigBean);
                    }
                }
                return chapterResourceConfigs;
            }

            public RecordChapterConfigBean getRecordChapterConfig() {
                return recordChapterConfig;
            }

            /**
             * Produces up to four entries in a fixed order: the main COURSE_RECORD entry, then the
             * courseSdk, courseShare and courseVersion library entries. The library entries are
             * looked at only after the main entry passes its url, md5 and version check. A record
             * part that fails that check therefore yields an empty list even when all its
             * libraries are complete.
             */
            public ArrayList<ResourceConfigBean> getRecordChapterConfigs(String courseResourceId) {
                // A course config lacking recordChapterConfig returns an empty list. A JsonNull or
                // array thisConfig only yields an empty list.
                if (this.recordChapterConfig == null) {
                    return new ArrayList<>();
                }
                JsonElement recordChapterJsonElement1 = this.recordChapterConfig.getThisConfig();
                ArrayList<ResourceConfigBean> chapterResourceConfigs = new ArrayList<>();
                if (recordChapterJsonElement1.isJsonObject()) {
                    JsonObject recordChapterJsonObject = (JsonObject) recordChapterJsonElement1;
                    String url = JsonHelper.getString(recordChapterJsonObject, "url");
                    String md5 = JsonHelper.getString(recordChapterJsonObject, "md5");
                    String version = JsonHelper.getString(recordChapterJsonObject, "version");
                    // publicVersion is read but never checked for emptiness. It becomes the first
                    // directory segment of every record and library entry built below.
                    String publicVersion = JsonHelper.getString(recordChapterJsonObject, "publicVersion");
                    if (!StringUtils.isEmpty(url) &&
                            !StringUtils.isEmpty(md5) &&
                            !StringUtils.isEmpty(version)) {
                        ResourceConfigBean recordChapterConfigBean = new ResourceConfigBean();
                        recordChapterConfigBean.setUrl(url);
                        recordChapterConfigBean.setMd5(md5);
                        recordChapterConfigBean.setResourceKey(courseResourceId);
                        recordChapterConfigBean.setChapterConfigEnum(ResourceType.COURSE_RECORD);
                        // The target directory is separator + publicVersion + the record parent
                        // directory of the url. With publicVersion "2" and separator "/", it
                        // starts with "/2", followed by whatever getRecordParentDir returns for
                        // this url.
                        recordChapterConfigBean.setTagetDir(File.separator + publicVersion + ResourceDownloader.getRecordParentDir(url));
                        recordChapterConfigBean.setVersion(version);
                        // The main entry is added before any library entry, so in a non-empty list
                        // index 0 is always the record entry.
                        chapterResourceConfigs.add(recordChapterConfigBean);

                        // shared libraries are placed directly under the public version directory
                        JsonObject courseSdkJsonObject = JsonHelper.getJsonObject(recordChapterJsonObject, "courseSdk");
                        // Only a courseSdk object that has at least one member is examined, since
                        // size counts its members. It must then pass the same url, md5 and version
                        // check as the main entry.
                        int sdksize = courseSdkJsonObject.size();
                        if (sdksize > 0) {
                            String url1 = JsonHelper.getString(courseSdkJsonObject, "url");
                            String md51 = JsonHelper.getString(courseSdkJsonObject, "md5");
                            String version1 = JsonHelper.getString(courseSdkJsonObject, "version");
                            if (!StringUtils.isEmpty(url1) &&
                                    !StringUtils.isEmpty(md51) &&
                                    !StringUtils.isEmpty(version1)) {
                                ResourceConfigBean courseSdkConfigBean = new ResourceConfigBean();
                                // downloadKey is set only on the library entries. The main record
                                // entry and the live entry leave it unset.
                                courseSdkConfigBean.setDownloadKey("courseSdk");
                                courseSdkConfigBean.setUrl(url1);
                                courseSdkConfigBean.setMd5(md51);
                                // The suffix keeps library keys distinct from the main entry's
                                // key. For example, resource id "42" becomes "42_courseSdk" while
                                // the record entry stays "42".
                                courseSdkConfigBean.setResourceKey(courseResourceId + "_courseSdk");
                                courseSdkConfigBean.setChapterConfigEnum(ResourceType.COURSE_RECORD_LIBS);
                                // This directory has no url-derived part. Two record chapters with
                                // the same publicVersion therefore point their courseSdk entries
                                // at one directory.
                                courseSdkConfigBean.setTagetDir(File.separator + publicVersion);
                                courseSdkConfigBean.setVersion(version1);
                                chapterResourceConfigs.add(courseSdkConfigBean);
                            }
                        }

                        // courseShare follows the same rules as courseSdk but uses its own key
                        // suffix. Its check is independent, so a courseSdk that fails does not
                        // stop a valid courseShare from being added.
                        JsonObject courseShareJsonObject = JsonHelper.getJsonObject(recordChapterJsonObject, "courseShare");
                        int shareSize = courseShareJsonObject.size();
                        if (shareSize > 0) {
                            String url2 = JsonHelper.getString(courseShareJsonObject, "url");
                            String md52 = JsonHelper.getString(courseShareJsonObject, "md5");
                            String version2 = JsonHelper.getString(courseShareJsonObject, "version");
                            if (!StringUtils.isEmpty(url2) &&
                                    !StringUtils.isEmpty(md52) &&
                                    !StringUtils.isEmpty(version2)) {
                                ResourceConfigBean courseShareConfigBean = new ResourceConfigBean();
                                courseShareConfigBean.setDownloadKey("courseShare");
                                courseShareConfigBean.setUrl(url2);
                                courseShareConfigBean.setMd5(md52);
                                courseShareConfigBean.setResourceKey(courseResourceId + "_courseShare");
                                courseShareConfigBean.setChapterConfigEnum(ResourceType.COURSE_RECORD_LIBS);
                                courseShareConfigBean.setTagetDir(File.separator + publicVersion);
                                courseShareConfigBean.setVersion(version2);
                                chapterResourceConfigs.add(courseShareConfigBean);
                            }
                        }

                        // courseVersion is also checked on its own. When all three libraries are
                        // valid the list ends up with four entries, and courseVersion is the last.
                        JsonObject courseVersionJsonObject = JsonHelper.getJsonObject(recordChapterJsonObject, "courseVersion");
                        int versionSize = courseVersionJsonObject.size();
                        if (versionSize > 0) {
                            String url3 = JsonHelper.getString(courseVersionJsonObject, "url");
                            String md53 = JsonHelper.getString(courseVersionJsonObject, "md5");
                            String version3 = JsonHelper.getString(courseVersionJsonObject, "version");
                            if (!StringUtils.isEmpty(url3) &&
                                    !StringUtils.isEmpty(md53) &&
                                    !StringUtils.isEmpty(version3)) {
                                ResourceConfigBean courseVersionConfigBean = new ResourceConfigBean();
                                courseVersionConfigBean.setDownloadKey("courseVersion");
                                courseVersionConfigBean.setUrl(url3);
                                courseVersionConfigBean.setMd5(md53);
                                courseVersionConfigBean.setResourceKey(courseResourceId + "_courseVersion");
                                courseVersionConfigBean.setChapterConfigEnum(ResourceType.COURSE_RECORD_LIBS);
                                // Like the other two libraries, its directory is separator +
                                // publicVersion, so all three land together.
                                courseVersionConfigBean.setTagetDir(File.separator + publicVersion);
                                courseVersionConfigBean.setVersion(version3);
                                chapterResourceConfigs.add(courseVersionConfigBean);
                            }
                        }
                    }
                }
                // A fresh list is returned on every call. Callers may change it without affecting
                // this bean.
                return chapterResourceConfigs;
            }

            public void setLiveChapterConfig(LiveChapterConfigBean liveChapterConfig) {
                this.liveChapterConfig = liveChapterConfig;
            }

            public void setRecordChapterConfig(RecordChapterConfigBean recordChapterConfig) {
                this.recordChapterConfig = recordChapterConfig;
            }

            /**
             * Holds the raw JSON of the live part. There is no setter here, so thisConfig is
             * assigned only through direct field access from the enclosing classes or through
             * reflection.
             */
            public static class LiveChapterConfigBean {
                private JsonElement thisConfig;

                public JsonElement getThisConfig() {
                    return thisConfig;
                }
            }

            /**
             * Holds the raw JSON of the record part, which getRecordChapterConfigs reads through
             * getThisConfig.
             */
            public static class RecordChapterConfigBean {
                private JsonElement thisConfig;

                /**
                 * Casts thisConfig to JsonObject, so any other JsonElement, such as an array,
                 * primitive or JsonNull, makes the cast throw ClassCastException.
                 * getRecordChapterConfigs does not call this method; it reads publicVersion from
                 * the object itself after its isJsonObject check.
                 */
                public String getPublicVersion() {
                    String publicVersion = JsonHelper.getString((JsonObject) thisConfig, "publicVersion");
                    return publicVersion;
                }

                public JsonElement getThisConfig() {
                    return thisConfig;
                }

                /**
                 * The record part can be replaced through this setter. The next call to
                 * getRecordChapterConfigs then reads the new element, because nothing derived from
                 * the old one is stored.
                 */
                public void setThisConfig(JsonElement thisConfig) {
                    this.thisConfig = thisConfig;
                }
            }
        }
    }
}
