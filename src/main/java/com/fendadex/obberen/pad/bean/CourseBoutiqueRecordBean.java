/*
 * Holds a course record as nested plain data objects: an outer holder with a course index and a
 * DataBean, the DataBean with course-level fields and a list of chapters, and each chapter with
 * its own schedule, status and an optional resource config. Chapters implement Parcelable by
 * writing and reading a fixed sequence of fields in matching order, so they can be passed between
 * Android components. A chapter converts itself into a CourseAdapterClassBean, and while doing so
 * asks its CourseConfigBean to turn raw JSON config into ResourceConfigBean download entries. The
 * live config yields at most one entry. The record config yields a main entry, then up to three
 * library entries that share one directory under publicVersion, all keyed by the chapter's
 * gameUrl.
 */
package com.fendadex.obberen.pad.bean;

import android.os.Parcel;
import android.os.Parcelable;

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
 * 精品课录课 数据模型
 */
public class CourseBoutiqueRecordBean {

    /**
     * Stored next to data and only read back through its getter; nothing in this file derives it
     * or checks it.
     */
    private int courseIndex;
    private DataBean data;

    public int getCourseIndex() {
        return courseIndex;
    }

    public DataBean getData() {
        return data;
    }

    public void setCourseIndex(int courseIndex) {
        this.courseIndex = courseIndex;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Course-level fields plus the chapter list. Every accessor stores or returns the field
     * unchanged, so a null name, coverUrl, description or chapterList comes back as null, and an
     * unset int reads as 0.
     */
    public static class DataBean {

        private int id;
        private String name;
        private int campId;
        private int pid;
        private int status;
        private int medalType;
        private int getCert;
        private int useHour;
        private String coverUrl;
        private int chapterNum;
        private int hourTotal;
        private int campEvalId;
        private int campEvalStatus;
        /**
         * Declared as Object, so its runtime type depends on what was assigned; callers need an
         * instanceof check before treating it as text or any other type.
         */
        private Object description;
        private int presetNum;
        private int recordCourseId;
        /**
         * The setter stores this list reference and the getter returns the same reference, so
         * changes made through the getter's result show up in this bean.
         */
        private List<ChapterListBean> chapterList;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCampId() {
            return campId;
        }

        public int getPid() {
            return pid;
        }

        public int getStatus() {
            return status;
        }

        public int getMedalType() {
            return medalType;
        }

        public int getGetCert() {
            return getCert;
        }

        public int getUseHour() {
            return useHour;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getChapterNum() {
            return chapterNum;
        }

        public int getHourTotal() {
            return hourTotal;
        }

        public int getCampEvalId() {
            return campEvalId;
        }

        public int getCampEvalStatus() {
            return campEvalStatus;
        }

        public Object getDescription() {
            return description;
        }

        public int getPresetNum() {
            return presetNum;
        }

        public int getRecordCourseId() {
            return recordCourseId;
        }

        public List<ChapterListBean> getChapterList() {
            return chapterList;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCampId(int campId) {
            this.campId = campId;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setMedalType(int medalType) {
            this.medalType = medalType;
        }

        public void setGetCert(int getCert) {
            this.getCert = getCert;
        }

        public void setUseHour(int useHour) {
            this.useHour = useHour;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setChapterNum(int chapterNum) {
            this.chapterNum = chapterNum;
        }

        public void setHourTotal(int hourTotal) {
            this.hourTotal = hourTotal;
        }

        public void setCampEvalId(int campEvalId) {
            this.campEvalId = campEvalId;
        }

        public void setCampEvalStatus(int campEvalStatus) {
            this.campEvalStatus = campEvalStatus;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public void setPresetNum(int presetNum) {
            this.presetNum = presetNum;
        }

        public void setRecordCourseId(int recordCourseId) {
            this.recordCourseId = recordCourseId;
        }

        public void setChapterList(List<ChapterListBean> chapterList) {
            this.chapterList = chapterList;
        }
    }

    /**
     * One chapter entry. It can travel in a Parcel, and getCourseAdapterClassBean maps it into the
     * adapter model together with any download configs derived from courseConfig.
     */
    public static class ChapterListBean implements Parcelable {

        /**
         * The factory the Parcelable mechanism uses to rebuild instances: createFromParcel
         * delegates to the Parcel constructor, and newArray returns an array of nulls of the
         * requested size.
         */
        public static final Creator<ChapterListBean> CREATOR = new Creator<ChapterListBean>() {
            @Override
            public ChapterListBean createFromParcel(Parcel in) {
                return new ChapterListBean(in);
            }

            @Override
            public ChapterListBean[] newArray(int size) {
                return new ChapterListBean[size];
            }
        };

        private int relationId;
        private int chapterId;
        private int sort;
        private int type;
        private int reviewChapterId;
        private String chapterName;
        private String coverUrl;
        private String gameUrl;
        private String tableName;
        private int campChapterId;
        private String unlockTime;
        private String gameHost;
        private int studyStatus;
        private int lockStatus;
        private int reserveCount;
        private int liveId;
        private int starNum;
        private String startTime;
        private String endTime;
        private int liveStatus;
        private String liveStatusStr;
        private int checkStatus;
        private String checkStatusStr;
        /**
         * The only field with no slot in either the Parcel constructor or writeToParcel, so an
         * instance rebuilt from a Parcel holds null here.
         */
        private CourseConfigBean courseConfig;
        private int onlineWorkId;
        private int onlineWorkStatus;
        private int isEvaluate;
        private String studyTime;

        /**
         * Reads values in exactly the order writeToParcel writes them, with ints and strings
         * interleaved. Adding, removing or reordering a field in one method but not the other
         * shifts every later read onto the wrong value.
         */
        public ChapterListBean(Parcel in) {
            relationId = in.readInt();
            chapterId = in.readInt();
            sort = in.readInt();
            type = in.readInt();
            reviewChapterId = in.readInt();
            chapterName = in.readString();
            coverUrl = in.readString();
            gameUrl = in.readString();
            tableName = in.readString();
            campChapterId = in.readInt();
            unlockTime = in.readString();
            gameHost = in.readString();
            studyStatus = in.readInt();
            lockStatus = in.readInt();
            reserveCount = in.readInt();
            liveId = in.readInt();
            starNum = in.readInt();
            startTime = in.readString();
            endTime = in.readString();
            liveStatus = in.readInt();
            liveStatusStr = in.readString();
            checkStatus = in.readInt();
            checkStatusStr = in.readString();
            onlineWorkId = in.readInt();
            onlineWorkStatus = in.readInt();
            isEvaluate = in.readInt();
            studyTime = in.readString();
        }

        /**
         * Leaves every field at 0 or null, so a chapter can be built through the setters.
         */
        public ChapterListBean() {
        }

        public int getRelationId() {
            return relationId;
        }

        public int getChapterId() {
            return chapterId;
        }

        public int getSort() {
            return sort;
        }

        public int getType() {
            return type;
        }

        public int getReviewChapterId() {
            return reviewChapterId;
        }

        /**
         * The value goes through StringUtils.null2Length0 before it is returned, unlike gameUrl, gameHost and the
         * other string getters, which return the stored field as it is.
         */
        public String getChapterName() {
            return StringUtils.null2Length0(chapterName);
        }

        /**
         * Like getChapterName, this maps a null field to an empty string. The stored field itself
         * stays null, and toString still prints it as null.
         */
        public String getCoverUrl() {
            return StringUtils.null2Length0(coverUrl);
        }

        /**
         * Returned as stored, so it may be null. getCourseAdapterClassBean uses it both as the
         * course resource id and as the resource key of every download entry. A null here makes
         * the main key null, and string concatenation turns the library keys into the literal text
         * null_courseSdk, null_courseShare and null_courseVersion.
         */
        public String getGameUrl() {
            return gameUrl;
        }

        public String getTableName() {
            return tableName;
        }

        public int getCampChapterId() {
            return campChapterId;
        }

        /**
         * Same null-to-empty mapping as getChapterName and getCoverUrl; the other time strings,
         * startTime and endTime, are returned raw.
         */
        public String getUnlockTime() {
            return StringUtils.null2Length0(unlockTime);
        }

        public String getGameHost() {
            return gameHost;
        }

        public int getStudyStatus() {
            return studyStatus;
        }

        public int getLockStatus() {
            return lockStatus;
        }

        public int getReserveCount() {
            return reserveCount;
        }

        public int getLiveId() {
            return liveId;
        }

        public int getStarNum() {
            return starNum;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public String getLiveStatusStr() {
            return liveStatusStr;
        }

        public int getCheckStatus() {
            return checkStatus;
        }

        public String getCheckStatusStr() {
            return checkStatusStr;
        }

        public CourseConfigBean getCourseConfig() {
            return courseConfig;
        }

        public int getOnlineWorkId() {
            return onlineWorkId;
        }

        public int getOnlineWorkStatus() {
            return onlineWorkStatus;
        }

        public int getIsEvaluate() {
            return isEvaluate;
        }

        public String getStudyTime() {
            return studyTime;
        }

        public void setRelationId(int relationId) {
            this.relationId = relationId;
        }

        public void setChapterId(int chapterId) {
            this.chapterId = chapterId;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setReviewChapterId(int reviewChapterId) {
            this.reviewChapterId = reviewChapterId;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setGameUrl(String gameUrl) {
            this.gameUrl = gameUrl;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }

        public void setCampChapterId(int campChapterId) {
            this.campChapterId = campChapterId;
        }

        public void setUnlockTime(String unlockTime) {
            this.unlockTime = unlockTime;
        }

        public void setGameHost(String gameHost) {
            this.gameHost = gameHost;
        }

        public void setStudyStatus(int studyStatus) {
            this.studyStatus = studyStatus;
        }

        public void setLockStatus(int lockStatus) {
            this.lockStatus = lockStatus;
        }

        public void setReserveCount(int reserveCount) {
            this.reserveCount = reserveCount;
        }

        public void setLiveId(int liveId) {
            this.liveId = liveId;
        }

        public void setStarNum(int starNum) {
            this.starNum = starNum;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        public void setLiveStatusStr(String liveStatusStr) {
            this.liveStatusStr = liveStatusStr;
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

        public void setOnlineWorkId(int onlineWorkId) {
            this.onlineWorkId = onlineWorkId;
        }

        public void setOnlineWorkStatus(int onlineWorkStatus) {
            this.onlineWorkStatus = onlineWorkStatus;
        }

        public void setIsEvaluate(int isEvaluate) {
            this.isEvaluate = isEvaluate;
        }

        public void setStudyTime(String studyTime) {
            this.studyTime = studyTime;
        }

        /**
         * Reads the fields directly, so null strings show as null even where the getter would give
         * an empty string. courseConfig prints through Object.toString, because CourseConfigBean
         * has no override.
         */
        @Override
        public String toString() {
            return "ChapterListBean{" +
                    "relationId=" + relationId +
                    ", chapterId=" + chapterId +
                    ", sort=" + sort +
                    ", type=" + type +
                    ", reviewChapterId=" + reviewChapterId +
                    ", chapterName='" + chapterName + '\'' +
                    ", coverUrl='" + coverUrl + '\'' +
                    ", gameUrl='" + gameUrl + '\'' +
                    ", tableName='" + tableName + '\'' +
                    ", campChapterId=" + campChapterId +
                    ", unlockTime='" + unlockTime + '\'' +
                    ", gameHost='" + gameHost + '\'' +
                    ", studyStatus=" + studyStatus +
                    ", lockStatus=" + lockStatus +
                    ", reserveCount=" + reserveCount +
                    ", liveId=" + liveId +
                    ", starNum=" + starNum +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", liveStatus=" + liveStatus +
                    ", liveStatusStr='" + liveStatusStr + '\'' +
                    ", checkStatus=" + checkStatus +
                    ", checkStatusStr='" + checkStatusStr + '\'' +
                    ", courseConfig=" + courseConfig +
                    ", onlineWorkId=" + onlineWorkId +
                    ", onlineWorkStatus=" + onlineWorkStatus +
                    ", studyTime='" + studyTime + '\'' +
                    '}';
        }

        /**
         * Builds a fresh CourseAdapterClassBean in CourseStatus.CLASS on each call. liveId fills
         * both id and liveId, startTime fills both subtitle and start time, and gameUrl becomes
         * the course resource id. The title comes from getChapterName, so a null name gives an
         * empty title.
         */
        public CourseAdapterClassBean getCourseAdapterClassBean() {
            CourseAdapterClassBean bean = new CourseAdapterClassBean(CourseStatus.CLASS);
            bean.setTitle(getChapterName());
            bean.setSubtitle(getStartTime());
            bean.setId(getLiveId());
            bean.setLiveId(getLiveId());
            bean.setStartTime(getStartTime());
            bean.setEndTime(getEndTime());
            bean.setCheckStatus(getCheckStatus());
            bean.setCourseResourceId(getGameUrl());
            bean.setGameHost(getGameHost());
            bean.setChapterId(getChapterId());
            bean.setOnlineWorkStatus(getOnlineWorkStatus());
            bean.setIsEvaluate(getIsEvaluate());
            // Without a course config, neither setChapterConfigs call is made. This is always the
            // case for a chapter rebuilt from a Parcel.
            if (getCourseConfig() != null) {
                // The boolean passed to setChapterConfigs tells a live list (true) from a record
                // list (false). Both lists are set even when empty, which happens when the
                // matching sub-config is null or incomplete.
                ArrayList<ResourceConfigBean> liveChapterConfigs = getCourseConfig().getLiveChapterConfigs(getGameUrl());
                bean.setChapterConfigs(true, liveChapterConfigs);
                // The record list is computed from the same gameUrl; its entries carry type
                // COURSE_RECORD or COURSE_RECORD_LIBS, never COURSE_LIVE.
                ArrayList<ResourceConfigBean> recordChapterConfigs = getCourseConfig().getRecordChapterConfigs(getGameUrl());
                bean.setChapterConfigs(false, recordChapterConfigs);
            }
            return bean;
        }

        /**
         * Returning 0 declares that the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the exact sequence the Parcel constructor reads back, so keep the two in step;
         * courseConfig is not written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(relationId);
            dest.writeInt(chapterId);
            dest.writeInt(sort);
            dest.writeInt(type);
            dest.writeInt(reviewChapterId);
            dest.writeString(chapterName);
            dest.writeString(coverUrl);
            dest.writeString(gameUrl);
            dest.writeString(tableName);
            dest.writeInt(campChapterId);
            dest.writeString(unlockTime);
            dest.writeString(gameHost);
            dest.writeInt(studyStatus);
            dest.writeInt(lockStatus);
            dest.writeInt(reserveCount);
            dest.writeInt(liveId);
            dest.writeInt(starNum);
            dest.writeString(startTime);
            dest.writeString(endTime);
            dest.writeInt(liveStatus);
            dest.writeString(liveStatusStr);
            dest.writeInt(checkStatus);
            dest.writeString(checkStatusStr);
            dest.writeInt(onlineWorkId);
            dest.writeInt(onlineWorkStatus);
            dest.writeInt(isEvaluate);
            dest.writeString(studyTime);
        }

        /**
         * Wraps the live and record sub-configs, whose payloads stay as raw JSON until
         * getLiveChapterConfigs or getRecordChapterConfigs turns them into ResourceConfigBean
         * entries.
         */
        public static class CourseConfigBean {

            private LiveChapterConfigBean liveChapterConfig;
            private RecordChapterConfigBean recordChapterConfig;

            public LiveChapterConfigBean getLiveChapterConfig() {
                return liveChapterConfig;
            }

            /**
             * 直播资源
             */
            public ArrayList<ResourceConfigBean> getLiveChapterConfigs(String gameUrl) {
                // A missing live sub-config gives a new empty list rather than null, so callers
                // can pass the result on without a null check.
                if (getLiveChapterConfig() == null) {
                    return new ArrayList<>();
                }
                // isJsonObject is called on this element below, so this path expects thisConfig to
                // be present whenever liveChapterConfig is set.
                JsonElement thisConfig = getLiveChapterConfig().getThisConfig();
                ArrayList<ResourceConfigBean> list = new ArrayList<>();
                // A JSON array, primitive or JsonNull here yields an empty list; only an object is
                // read.
                if (thisConfig.isJsonObject()) {
                    JsonObject object = (JsonObject) thisConfig;
                    String url = JsonHelper.getString(object, "url");
                    String md5 = JsonHelper.getString(object, "md5");
                    String version = JsonHelper.getString(object, "version");
                    // StringUtils.isEmpty is true for null and for length 0, so url, md5 and
                    // version must all be non-empty. If any one is missing the list stays empty;
                    // otherwise it holds exactly one entry.
                    if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(md5) && !StringUtils.isEmpty(version)) {
                        ResourceConfigBean bean = new ResourceConfigBean();
                        bean.setUrl(url);
                        bean.setMd5(md5);
                        bean.setVersion(version);
                        bean.setResourceKey(gameUrl);
                        bean.setChapterConfigEnum(ResourceType.COURSE_LIVE);
                        // The target directory comes from ResourceDownloader.getClassParentDir
                        // applied to the download url. The record entry instead prefixes
                        // publicVersion.
                        bean.setTagetDir(ResourceDownloader.getClassParentDir(url));
                        list.add(bean);
                    }
                }

                return list;
            }

            public RecordChapterConfigBean getRecordChapterConfig() {
                return recordChapterConfig;
            }

            /**
             * 录课资源
             */
            public ArrayList<ResourceConfigBean> getRecordChapterConfigs(String gameUrl) {
                // Same empty-list result as the live case when no record sub-config is set.
                if (getRecordChapterConfig() == null) {
                    return new ArrayList<>();
                }
                JsonElement thisConfig = getRecordChapterConfig().getThisConfig();
                ArrayList<ResourceConfigBean> list = new ArrayList<>();
                if (thisConfig.isJsonObject()) {
                    JsonObject object = (JsonObject) thisConfig;
                    String url = JsonHelper.getString(object, "url");
                    String md5 = JsonHelper.getString(object, "md5");
                    String version = JsonHelper.getString(object, "version");
                    // publicVersion is read but is not part of the completeness check; it only
                    // shapes the target directories.
                    String publicVersion = JsonHelper.getString(object, "publicVersion");
                    // The library entries below are only examined when this main entry is
                    // complete. An incomplete main config therefore yields an empty list even if
                    // courseSdk, courseShare or courseVersion are filled in.
                    if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(md5) && !StringUtils.isEmpty(version)) {
                        ResourceConfigBean bean = new ResourceConfigBean();
                        bean.setUrl(url);
                        bean.setMd5(md5);
                        bean.setResourceKey(gameUrl);
                        bean.setChapterConfigEnum(ResourceType.COURSE_RECORD);
                        // For example, with File.separator as / and publicVersion v3, the
                        // directory is /v3 followed by whatever getRecordParentDir returns for the
                        // url.
                        bean.setTagetDir(File.separator + publicVersion + ResourceDownloader.getRecordParentDir(url));
                        bean.setVersion(version);
                        list.add(bean);
                        // The main entry is already in the list, so the result holds one to four
                        // entries in the fixed order main, courseSdk, courseShare, courseVersion.
                        // Each library is added only if its own url, md5 and version are
                        // non-empty.
                        JsonObject courseSdk = JsonHelper.getJsonObject(object, "courseSdk");
                        // An empty object skips this library without reading any of its keys.
                        if (courseSdk.size() > 0) {
                            String url1 = JsonHelper.getString(courseSdk, "url");
                            String md51 = JsonHelper.getString(courseSdk, "md5");
                            String version1 = JsonHelper.getString(courseSdk, "version");
                            if (!StringUtils.isEmpty(url1) && !StringUtils.isEmpty(md51) && !StringUtils.isEmpty(version1)) {
                                ResourceConfigBean bean1 = new ResourceConfigBean();
                                // The download key equals the JSON key name, and the resource key
                                // is gameUrl plus an underscore and that name. For example,
                                // gameUrl c12 gives c12_courseSdk, which keeps library entries
                                // distinct from the main entry keyed c12.
                                bean1.setDownloadKey("courseSdk");
                                bean1.setUrl(url1);
                                bean1.setMd5(md51);
                                bean1.setResourceKey(gameUrl + "_courseSdk");
                                bean1.setChapterConfigEnum(ResourceType.COURSE_RECORD_LIBS);
                                // All libraries share the bare separator-plus-publicVersion
                                // directory, without the getRecordParentDir suffix that the main
                                // entry adds.
                                bean1.setTagetDir(File.separator + publicVersion);
                                bean1.setVersion(version1);
                                list.add(bean1);
                            }
                        }

                        // Same checks and key scheme as courseSdk, with courseShare as the
                        // download key and the suffix.
                        JsonObject courseShare = JsonHelper.getJsonObject(object, "courseShare");
                        if (courseShare.size() > 0) {
                            String url1 = JsonHelper.getString(courseShare, "url");
                            String md51 = JsonHelper.getString(courseShare, "md5");
                            String version1 = JsonHelper.getString(courseShare, "version");
                            if (!StringUtils.isEmpty(url1) && !StringUtils.isEmpty(md51) && !StringUtils.isEmpty(version1)) {
                                ResourceConfigBean bean1 = new ResourceConfigBean();
                                bean1.setDownloadKey("courseShare");
                                bean1.setUrl(url1);
                                bean1.setMd5(md51);
                                bean1.setResourceKey(gameUrl + "_courseShare");
                                bean1.setChapterConfigEnum(ResourceType.COURSE_RECORD_LIBS);
                                bean1.setTagetDir(File.separator + publicVersion);
                                bean1.setVersion(version1);
                                list.add(bean1);
                            }
                        }

                        // Same again for courseVersion, which is the last entry when present.
                        JsonObject courseVersion = JsonHelper.getJsonObject(object, "courseVersion");
                        if (courseVersion.size() > 0) {
                            String url1 = JsonHelper.getString(courseVersion, "url");
                            String md51 = JsonHelper.getString(courseVersion, "md5");
                            String version1 = JsonHelper.getString(courseVersion, "version");
                            if (!StringUtils.isEmpty(url1) && !StringUtils.isEmpty(md51) && !StringUtils.isEmpty(version1)) {
                                ResourceConfigBean bean1 = new ResourceConfigBean();
                                bean1.setDownloadKey("courseVersion");
                                bean1.setUrl(url1);
                                bean1.setMd5(md51);
                                bean1.setResourceKey(gameUrl + "_courseVersion");
                                bean1.setChapterConfigEnum(ResourceType.COURSE_RECORD_LIBS);
                                bean1.setTagetDir(File.separator + publicVersion);
                                bean1.setVersion(version1);
                                list.add(bean1);
                            }
                        }


                    }
                }

                return list;
            }

            public void setLiveChapterConfig(LiveChapterConfigBean liveChapterConfig) {
                this.liveChapterConfig = liveChapterConfig;
            }

            public void setRecordChapterConfig(RecordChapterConfigBean recordChapterConfig) {
                this.recordChapterConfig = recordChapterConfig;
            }

            /**
             * Holds the live config as an untyped JsonElement, so its shape is checked at the
             * point of use; the class has a getter but no setter.
             */
            public static class LiveChapterConfigBean {
                private JsonElement thisConfig;

                public JsonElement getThisConfig() {
                    return thisConfig;
                }

            }

            /**
             * Same shape as LiveChapterConfigBean. It is read by getRecordChapterConfigs, which
             * also looks for publicVersion and the three library objects inside it.
             */
            public static class RecordChapterConfigBean {
                private JsonElement thisConfig;

                public JsonElement getThisConfig() {
                    return thisConfig;
                }
            }
        }
    }
}
