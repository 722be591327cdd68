/*
 * Holds one course listing: a top-level game host, a shared public config and a list of chapter
 * entries, and turns parts of it into adapter items and download descriptors.
 * ListBean.getCourseAdapterClassBean copies a chapter's fields into a CourseAdapterClassBean
 * tagged CourseStatus.CLASS. When a CourseConfigBean is present, it also attaches the live and
 * record ResourceConfigBean lists that the CourseConfigBean builds from raw JSON.
 * PublicConfigBean.initPublicResourceConfig writes the shared courseSdk, courseShare and
 * courseVersion triples into the app-wide AppConfigStore config, the only state shared beyond
 * these objects.
 */
package com.fendadex.obberen.pad.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.torravio.AppConfigStore;
import app.common.support.JsonHelper;
import app.util.CommonUtils;
import app.course.download.ResourceDownloader;
import app.course.enums.CourseStatus;
import app.course.enums.ResourceType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of the structure. Every field stays null until its setter runs, and setList stores the
 * given list reference itself, so later changes to that list show through getList.
 */
public class CourseMainBean {

    /**
     * Course-wide host string. Each ListBean has its own gameHost as well, and
     * getCourseAdapterClassBean copies the entry's value, not this one.
     */
    private String gameHost;

    /**
     * Shared library config. Nothing in this class calls its initPublicResourceConfig, so the
     * caller must invoke it after this field is filled.
     */
    private PublicConfigBean publicConfig;
    private List<ListBean> list;

    public String getGameHost() {
        return gameHost;
    }

    public PublicConfigBean getPublicConfig() {
        return publicConfig;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setGameHost(String gameHost) {
        this.gameHost = gameHost;
    }

    public void setPublicConfig(PublicConfigBean publicConfig) {
        this.publicConfig = publicConfig;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int chapterId;
        private String chapterName;
        /**
         * Date and time values are kept as strings exactly as given; nothing here parses or checks
         * them before they are copied into the adapter item.
         */
        private String classDate;
        private int classHour;
        private CourseConfigBean courseConfig;
        private String courseResourceId;
        private int courseType;
        private String endTime;
        private String gameHost;
        private int liveId;
        private String startTime;
        /**
         * The status-like ints are passed through unchanged into the adapter item; no code here
         * maps them to named states.
         */
        private int status;
        private int missedLessonStatus;
        private int score;
        private int remedialTeachChapterId;
        private int reviewStatus;
        private int onlineWorkId;
        private int onlineWorkStatus;
        private int liveCnListId;
        private int liveStudentId;
        private int prepareLessons;
        private int checkStatus;
        private String subjectStr;
        private String roomId;
        private String remedialGameUrl;
        private String remedialChapterName;
        /**
         * Public, so it can be set directly as well as through setHasCloudResource.
         * getCourseAdapterClassBean does not read this field; the item's cloud flag comes from
         * courseConfig instead.
         */
        public boolean hasCloudResource;
        /**
         * Has a getter, and getCourseAdapterClassBean copies it straight into the adapter item.
         */
        private int campChapterId;
        private int catePid;

        /**
         * Accessor without a get prefix, like subjectStr(); the conversion to the adapter item
         * calls these forms.
         */
        public int catePid() {
            return catePid;
        }

        /**
         * Returns this so calls can chain, for example new
         * ListBean().setCatePid(3).setSubjectStr(s); most other setters here return void and
         * cannot chain.
         */
        public ListBean setCatePid(int value) {
            catePid = value;
            return this;
        }

        public String subjectStr() {
            return subjectStr;
        }

        public ListBean setSubjectStr(String value) {
            subjectStr = value;
            return this;
        }

        public int getChapterId() {
            return chapterId;
        }

        public String getChapterName() {
            return chapterName;
        }

        public String getClassDate() {
            return classDate;
        }

        public int getClassHour() {
            return classHour;
        }

        /**
         * Null when absent. getCourseAdapterClassBean checks for that before it asks the config
         * for chapter lists.
         */
        public CourseConfigBean getCourseConfig() {
            return courseConfig;
        }

        /**
         * Passed as the resource key to both chapter builders, so a null id goes through as a null
         * key on the live and main record entries.
         */
        public String getCourseResourceId() {
            return courseResourceId;
        }

        public int getCourseType() {
            return courseType;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getGameHost() {
            return gameHost;
        }

        public int getLiveId() {
            return liveId;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public int getMissedLessonStatus() {
            return missedLessonStatus;
        }

        public int getScore() {
            return score;
        }

        public int getRemedialTeachChapterId() {
            return remedialTeachChapterId;
        }

        public int getReviewStatus() {
            return reviewStatus;
        }

        public int getOnlineWorkId() {
            return onlineWorkId;
        }

        public int getOnlineWorkStatus() {
            return onlineWorkStatus;
        }

        public int getLiveCnListId() {
            return liveCnListId;
        }

        public int getLiveStudentId() {
            return liveStudentId;
        }

        public int getPrepareLessons() {
            return prepareLessons;
        }

        public int getCheckStatus() {
            return checkStatus;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getRemedialGameUrl() {
            return remedialGameUrl;
        }

        public String getRemedialChapterName() {
            return remedialChapterName;
        }

        public boolean hasCloudResource() {
            return hasCloudResource;
        }

        /**
         * Chainable like setCatePid. It sets only this entry's flag, which the adapter conversion
         * does not consult.
         */
        public ListBean setHasCloudResource(boolean hasCloudResource) {
            this.hasCloudResource = hasCloudResource;
            return this;
        }

        public void setChapterId(int chapterId) {
            this.chapterId = chapterId;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public void setClassDate(String classDate) {
            this.classDate = classDate;
        }

        public void setClassHour(int classHour) {
            this.classHour = classHour;
        }

        public void setCourseConfig(CourseConfigBean courseConfig) {
            this.courseConfig = courseConfig;
        }

        public void setCourseResourceId(String courseResourceId) {
            this.courseResourceId = courseResourceId;
        }

        public void setCourseType(int courseType) {
            this.courseType = courseType;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setGameHost(String gameHost) {
            this.gameHost = gameHost;
        }

        public void setLiveId(int liveId) {
            this.liveId = liveId;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setMissedLessonStatus(int missedLessonStatus) {
            this.missedLessonStatus = missedLessonStatus;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setRemedialTeachChapterId(int remedialTeachChapterId) {
            this.remedialTeachChapterId = remedialTeachChapterId;
        }

        public void setReviewStatus(int reviewStatus) {
            this.reviewStatus = reviewStatus;
        }

        public void setOnlineWorkId(int onlineWorkId) {
            this.onlineWorkId = onlineWorkId;
        }

        public void setOnlineWorkStatus(int onlineWorkStatus) {
            this.onlineWorkStatus = onlineWorkStatus;
        }

        public void setLiveCnListId(int liveCnListId) {
            this.liveCnListId = liveCnListId;
        }

        public void setLiveStudentId(int liveStudentId) {
            this.liveStudentId = liveStudentId;
        }

        public void setPrepareLessons(int prepareLessons) {
            this.prepareLessons = prepareLessons;
        }

        public void setCheckStatus(int checkStatus) {
            this.checkStatus = checkStatus;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setRemedialGameUrl(String remedialGameUrl) {
            this.remedialGameUrl = remedialGameUrl;
        }

        public void setRemedialChapterName(String remedialChapterName) {
            this.remedialChapterName = remedialChapterName;
        }

        public int getCampChapterId() {
            return campChapterId;
        }

        /**
         * Builds a new adapter item on every call, so changing the result does not touch this
         * entry. Values copy one-to-one, with three exceptions: title takes chapterName, subtitle
         * repeats startTime, and liveId fills both id and liveId. For an entry with liveId 9 and
         * startTime "10:00", the item gets id 9, liveId 9 and subtitle "10:00".
         */
        public CourseAdapterClassBean getCourseAdapterClassBean() {
            // CLASS is fixed here, so every item made by this method carries that status whatever
            // this entry's own status int holds.
            CourseAdapterClassBean classBean = new CourseAdapterClassBean(CourseStatus.CLASS);
            classBean.setTitle(getChapterName());
            classBean.setSubtitle(getStartTime());
            classBean.setId(getLiveId());
            classBean.setLiveId(getLiveId());
            classBean.setClassDate(getClassDate());
            classBean.setStartTime(getStartTime());
            classBean.setEndTime(getEndTime());
            classBean.setStatus(getStatus());
            classBean.setCheckStatus(getCheckStatus());
            classBean.setCourseResourceId(getCourseResourceId());
            classBean.setGameHost(getGameHost());
            classBean.setMissedLessonStatus(getMissedLessonStatus());
            classBean.setScore(getScore());
            classBean.setChapterId(getChapterId());
            classBean.setCourseType(getCourseType());
            classBean.setOnlineWorkId(getOnlineWorkId());
            classBean.setRemedialTeachChapterId(getRemedialTeachChapterId());
            classBean.setRoomId(getRoomId());
            classBean.setPrepareLessons(getPrepareLessons());
            classBean.setReviewStatus(getReviewStatus());
            classBean.setOnlineWorkStatus(getOnlineWorkStatus());
            classBean.setLiveStudentId(getLiveStudentId());
            classBean.setLiveCnListId(getLiveCnListId());
            classBean.setCatePid(catePid());
            classBean.setSubjectStr(subjectStr());
            // Without a courseConfig, no chapter-config setter and no cloud-flag setter runs on
            // the item. The fields copied above and campChapterId are still set.
            if (getCourseConfig() != null) {
                // A missing live or record chapter config gives an empty list for that flag; a
                // present one must carry a non-null thisConfig.
                classBean.setChapterConfigs(true, getCourseConfig().getLiveChapterConfigs(getCourseResourceId()));
                // Both calls pass this entry's courseResourceId, which becomes the resource key of
                // the main live and record entries and the prefix of the library keys.
                classBean.setChapterConfigs(false, getCourseConfig().getRecordChapterConfigs(getCourseResourceId()));
                // Reached only when a config is present, so the item's cloud flag is set only in
                // that case.
                classBean.setHasCloudResource(getCourseConfig().hasCloudResource());
            }
            // Set outside the null check, so it is copied whether or not courseConfig exists.
            classBean.setCampChapterId(campChapterId);
            return classBean;
        }

        /**
         * Per-chapter config. Three builders turn it into ResourceConfigBean lists: live and
         * record entries from raw JSON in the chapter config beans, and course resources from
         * courseResourceList. Each call allocates a fresh list.
         */
        public static class CourseConfigBean {

            private String backgroundImg;
            /**
             * Plain flags exposed by getLayaEmptyFlag and getOnlyLayaFlag. They default to false
             * until set.
             */
            private boolean layaEmptyFlag;
            private LiveChapterConfigBeanX liveChapterConfig;
            private boolean onlyLayaFlag;
            private RecordChapterConfigBeanX recordChapterConfig;
            /**
             * Source for getCourseResourceConfigs; null or empty gives an empty result.
             */
            private List<CourseResourceBean> courseResourceList;
            /**
             * The value getCourseAdapterClassBean copies into the item's cloud flag. Being public,
             * it can be set without the setter.
             */
            public boolean hasCloudResource;

            public boolean hasCloudResource() {
                return hasCloudResource;
            }

            public void setHasCloudResource(boolean hasCloudResource) {
                this.hasCloudResource = hasCloudResource;
            }

            public String getBackgroundImg() {
                return backgroundImg;
            }

            public boolean getLayaEmptyFlag() {
                return layaEmptyFlag;
            }

            public LiveChapterConfigBeanX getLiveChapterConfig() {
                return liveChapterConfig;
            }

            /**
             * Returns at most one COURSE_LIVE entry, built from thisConfig when it is a JSON
             * object holding non-empty url, md5 and version. Any other JSON kind (array,
             * primitive, JsonNull), a missing liveChapterConfig or a missing field yields an empty
             * list, never null. Requires thisConfig to be non-null.
             */
            public ArrayList<ResourceConfigBean> getLiveChapterConfigs(String courseResourceId) {
                ArrayList<ResourceConfigBean> list = new ArrayList<>();
                if (liveChapterConfig == null) {
                    return list;
                }
                JsonElement config = liveChapterConfig.getThisConfig();
                // isJsonObject filters out arrays, primitives and JsonNull before the cast below,
                // so the cast only runs on a real JsonObject.
                if (config.isJsonObject()) {
                    JsonObject o = (JsonObject) config;
                    String url = JsonHelper.getString(o, "url");
                    String md5 = JsonHelper.getString(o, "md5");
                    String version = JsonHelper.getString(o, "version");
                    // All three strings must be non-empty, and one empty field drops the whole
                    // entry rather than producing a partial one. For example, url and md5 set but
                    // version empty gives an empty list.
                    if (!CommonUtils.isEmpty(url) && !CommonUtils.isEmpty(md5) && !CommonUtils.isEmpty(version)) {
                        ResourceConfigBean resourceConfigBean = new ResourceConfigBean();
                        resourceConfigBean.setUrl(url);
                        resourceConfigBean.setMd5(md5);
                        resourceConfigBean.setVersion(version);
                        // The key is the caller's courseResourceId, so the live entry and the main
                        // record entry of one chapter share the same key.
                        resourceConfigBean.setResourceKey(courseResourceId);
                        resourceConfigBean.setChapterConfigEnum(ResourceType.COURSE_LIVE);
                        // Live entries get a target dir derived from the url by
                        // ResourceDownloader. The main record entry built below sets none.
                        resourceConfigBean.setTagetDir(ResourceDownloader.getClassParentDir(url));
                        list.add(resourceConfigBean);
                    }
                }
                return list;
            }

            public boolean getOnlyLayaFlag() {
                return onlyLayaFlag;
            }

            public RecordChapterConfigBeanX getRecordChapterConfig() {
                return recordChapterConfig;
            }

            /**
             * Builds one COURSE_NOLAYA entry for each courseResourceList item whose download url,
             * md5 and version are all non-empty, in list order, and skips the others silently.
             * Unlike the live and record builders, the key is each item's own resource id, and
             * each entry also carries a file size and a zip flag. A null or empty list gives an
             * empty result, never null.
             */
            public ArrayList<ResourceConfigBean> getCourseResourceConfigs(String courseResourceIdTmp) {
                ArrayList<ResourceConfigBean> list = new ArrayList<>();
                List<CourseResourceBean> configs = this.courseResourceList;
                // The null check guards the for-each, which would throw on a null list.
                if (configs != null && configs.size() > 0) {
                    for (CourseResourceBean config : configs) {
                        String url = config.getDownloadUrl();
                        String md5 = config.getMd5();
                        String version = config.getVersion();
                        if (!CommonUtils.isEmpty(url) && !CommonUtils.isEmpty(md5) && !CommonUtils.isEmpty(version)) {
                            ResourceConfigBean resourceConfigBean = new ResourceConfigBean();
                            resourceConfigBean.setUrl(url);
                            resourceConfigBean.setMd5(md5);
                            // String.valueOf turns the item's id into the key; a resource id of 7
                            // gives the key "7".
                            resourceConfigBean.setResourceKey(String.valueOf(config.getResourceId()));
                            resourceConfigBean.setChapterConfigEnum(ResourceType.COURSE_NOLAYA);
                            resourceConfigBean.setVersion(version);
                            // The target dir is the separator, the caller's id, the separator
                            // again, then the resource id. With courseResourceIdTmp "42" and
                            // resource id 7 on a '/' system, it is "/42/7". A null
                            // courseResourceIdTmp would appear as the text "null" in that path.
                            resourceConfigBean.setTagetDir(File.separator + courseResourceIdTmp + File.separator + config.getResourceId());
                            // Zip handling is chosen only by suffix and is case-sensitive: "a.zip"
                            // sets it, while "a.ZIP" and "a.zip?x=1" do not.
                            resourceConfigBean.isUseZip(url.endsWith(".zip"));
                            resourceConfigBean.setFileSize(config.getFileSize());
                            list.add(resourceConfigBean);
                        }
                    }
                }
                return list;
            }

            public void setBackgroundImg(String backgroundImg) {
                this.backgroundImg = backgroundImg;
            }

            public void setLayaEmptyFlag(boolean layaEmptyFlag) {
                this.layaEmptyFlag = layaEmptyFlag;
            }

            public void setLiveChapterConfig(LiveChapterConfigBeanX liveChapterConfig) {
                this.liveChapterConfig = liveChapterConfig;
            }

            public void setOnlyLayaFlag(boolean onlyLayaFlag) {
                this.onlyLayaFlag = onlyLayaFlag;
            }

            public void setRecordChapterConfig(RecordChapterConfigBeanX recordChapterConfig) {
                this.recordChapterConfig = recordChapterConfig;
            }

            /**
             * Returns the COURSE_RECORD entry first, then up to three COURSE_RECORD_LIBS entries
             * in the fixed order courseSdk, courseShare, courseVersion. The library entries are
             * looked at only when the main url, md5 and version are all non-empty, so an
             * incomplete main entry, like a missing recordChapterConfig, gives an empty list.
             * Requires thisConfig to be non-null.
             */
            public ArrayList<ResourceConfigBean> getRecordChapterConfigs(String courseResourceId) {
                ArrayList<ResourceConfigBean> list = new ArrayList<>();
                if (recordChapterConfig == null) {
                    return list;
                }
                JsonElement config = recordChapterConfig.getThisConfig();
                // Uses the same object filter as the live builder, so a non-object thisConfig
                // yields an empty list.
                if (config.isJsonObject()) {
                    JsonObject o = (JsonObject) config;
                    String url = JsonHelper.getString(o, "url");
                    String md5 = JsonHelper.getString(o, "md5");
                    String version = JsonHelper.getString(o, "version");
                    // The library lookups sit inside this check, so a library is never added
                    // unless the main entry is already at index 0.
                    if (!CommonUtils.isEmpty(url) && !CommonUtils.isEmpty(md5) && !CommonUtils.isEmpty(version)) {
                        ResourceConfigBean resourceConfigBean = new ResourceConfigBean();
                        resourceConfigBean.setUrl(url);
                        resourceConfigBean.setMd5(md5);
                        resourceConfigBean.setResourceKey(courseResourceId);
                        resourceConfigBean.setChapterConfigEnum(ResourceType.COURSE_RECORD);
                        resourceConfigBean.setVersion(version);
                        // The main record entry gets no target dir and no download key, unlike the
                        // live entry and the library entries.
                        list.add(resourceConfigBean);

                        // A courseSdk object with no members (size 0) is skipped before its fields
                        // are read. One with members still needs all three strings non-empty.
                        JsonObject sdk_o = JsonHelper.getJsonObject(o, "courseSdk");
                        if (sdk_o.size() > 0) {
                            String sdk_url = JsonHelper.getString(sdk_o, "url");
                            String sdk_md5 = JsonHelper.getString(sdk_o, "md5");
                            String sdk_version = JsonHelper.getString(sdk_o, "version");
                            if (!CommonUtils.isEmpty(sdk_url) && !CommonUtils.isEmpty(sdk_md5) && !CommonUtils.isEmpty(sdk_version)) {
                                ResourceConfigBean sdk_resourceConfigBean = new ResourceConfigBean();
                                // The download key names the library, and the resource key joins
                                // the course id with that name: course id "42" gives
                                // "42_courseSdk".
                                sdk_resourceConfigBean.setDownloadKey("courseSdk");
                                sdk_resourceConfigBean.setUrl(sdk_url);
                                sdk_resourceConfigBean.setMd5(sdk_md5);
                                sdk_resourceConfigBean.setResourceKey(courseResourceId + "_courseSdk");
                                sdk_resourceConfigBean.setChapterConfigEnum(ResourceType.COURSE_RECORD_LIBS);
                                sdk_resourceConfigBean.setVersion(sdk_version);
                                list.add(sdk_resourceConfigBean);
                            }
                        }

                        // Same pattern as courseSdk. Each library is checked on its own, so an
                        // incomplete courseShare does not stop courseVersion from being added.
                        JsonObject share_o = JsonHelper.getJsonObject(o, "courseShare");
                        if (share_o.size() > 0) {
                            String share_url = JsonHelper.getString(share_o, "url");
                            String share_md5 = JsonHelper.getString(share_o, "md5");
                            String share_version = JsonHelper.getString(share_o, "version");
                            if (!CommonUtils.isEmpty(share_url) && !CommonUtils.isEmpty(share_md5) && !CommonUtils.isEmpty(share_version)) {
                                ResourceConfigBean share_resourceConfigBean = new ResourceConfigBean();
                                share_resourceConfigBean.setDownloadKey("courseShare");
                                share_resourceConfigBean.setUrl(share_url);
                                share_resourceConfigBean.setMd5(share_md5);
                                share_resourceConfigBean.setResourceKey(courseResourceId + "_courseShare");
                                share_resourceConfigBean.setChapterConfigEnum(ResourceType.COURSE_RECORD_LIBS);
                                share_resourceConfigBean.setVersion(share_version);
                                list.add(share_resourceConfigBean);
                            }
                        }

                        // With all three libraries valid, the list ends with four entries, and a
                        // caller can still find the main entry at index 0.
                        JsonObject version_o = JsonHelper.getJsonObject(o, "courseVersion");
                        if (version_o.size() > 0) {
                            String version_url = JsonHelper.getString(version_o, "url");
                            String version_md5 = JsonHelper.getString(version_o, "md5");
                            String version_version = JsonHelper.getString(version_o, "version");
                            if (!CommonUtils.isEmpty(version_url) && !CommonUtils.isEmpty(version_md5) && !CommonUtils.isEmpty(version_version)) {
                                ResourceConfigBean version_resourceConfigBean = new ResourceConfigBean();
                                version_resourceConfigBean.setDownloadKey("courseVersion");
                                version_resourceConfigBean.setUrl(version_url);
                                version_resourceConfigBean.setMd5(version_md5);
                                // The "_courseVersion" suffix keeps this key distinct from the
                                // main entry, whose key is the bare course id.
                                version_resourceConfigBean.setResourceKey(courseResourceId + "_courseVersion");
                                version_resourceConfigBean.setChapterConfigEnum(ResourceType.COURSE_RECORD_LIBS);
                                version_resourceConfigBean.setVersion(version_version);
                                list.add(version_resourceConfigBean);
                            }
                        }
                    }
                }
                return list;
            }

            public List<CourseResourceBean> getCourseResourceList() {
                return courseResourceList;
            }

            public void setCourseResourceList(List<CourseResourceBean> courseResourceList) {
                this.courseResourceList = courseResourceList;
            }

            /**
             * Holds the raw live config as a JsonElement so that any JSON kind can be stored;
             * getLiveChapterConfigs decides what counts as usable.
             */
            public static class LiveChapterConfigBeanX {

                private JsonElement thisConfig;

                public JsonElement getThisConfig() {
                    return thisConfig;
                }

                public void setThisConfig(JsonElement thisConfig) {
                    this.thisConfig = thisConfig;
                }

                /**
                 * Typed shape of url, md5 and version. The builders above read these three keys
                 * straight from the JsonElement rather than through this class.
                 */
                public static class ThisConfigBean {

                    private String md5;
                    private String url;
                    private String version;

                    public String getMd5() {
                        return md5;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public String getVersion() {
                        return version;
                    }

                    public void setMd5(String md5) {
                        this.md5 = md5;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public void setVersion(String version) {
                        this.version = version;
                    }
                }
            }

            /**
             * Record counterpart. Its JSON object may also carry courseSdk, courseShare and
             * courseVersion child objects, which getRecordChapterConfigs reads.
             */
            public static class RecordChapterConfigBeanX {

                private JsonElement thisConfig;

                public JsonElement getThisConfig() {
                    return thisConfig;
                }

                public void setThisConfig(JsonElement thisConfig) {
                    this.thisConfig = thisConfig;
                }

                /**
                 * Same three strings as the live ThisConfigBean, with no fields for the libraries.
                 */
                public static class ThisConfigBean {

                    private String url;
                    private String md5;
                    private String version;

                    public String getMd5() {
                        return md5;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public String getVersion() {
                        return version;
                    }

                    public void setMd5(String md5) {
                        this.md5 = md5;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public void setVersion(String version) {
                        this.version = version;
                    }
                }
            }
        }
    }

    /**
     * Shared library configuration for live and record. liveVersion and recordVersion are stored
     * strings that initPublicResourceConfig does not read.
     */
    public static class PublicConfigBean {

        private LiveChapterConfigBean liveChapterConfig;
        private String liveVersion;
        private RecordChapterConfigBean recordChapterConfig;
        private String recordVersion;

        public LiveChapterConfigBean getLiveChapterConfig() {
            return liveChapterConfig;
        }

        public String getLiveVersion() {
            return liveVersion;
        }

        public RecordChapterConfigBean getRecordChapterConfig() {
            return recordChapterConfig;
        }

        public String getRecordVersion() {
            return recordVersion;
        }

        public void setLiveChapterConfig(LiveChapterConfigBean liveChapterConfig) {
            this.liveChapterConfig = liveChapterConfig;
        }

        public void setLiveVersion(String liveVersion) {
            this.liveVersion = liveVersion;
        }

        public void setRecordChapterConfig(RecordChapterConfigBean recordChapterConfig) {
            this.recordChapterConfig = recordChapterConfig;
        }

        public void setRecordVersion(String recordVersion) {
            this.recordVersion = recordVersion;
        }

        /**
         * Stores the shared library configs: true marks the live set and false the record set,
         * each under the keys courseSdk, courseShare and courseVersion. Both chapter configs must
         * be non-null; a missing sub-bean is skipped.
         */
        public void initPublicResourceConfig() {
            // Live entries are written first. Each present sub-bean's url, md5 and version are
            // passed as stored, with no emptiness check, unlike the chapter builders.
            LiveChapterConfigBean config = getLiveChapterConfig();
            // Each library is checked on its own: with courseSdk and courseVersion present and
            // courseShare missing, two live calls are made.
            if (config.getCourseSdk() != null) {
                AppConfigStore.getConfig().addResource(true, "courseSdk", config.getCourseSdk().getUrl(), config.getCourseSdk().getMd5(), config.getCourseSdk().getVersion());
            }
            if (config.getCourseShare() != null) {
                AppConfigStore.getConfig().addResource(true, "courseShare", config.getCourseShare().getUrl(), config.getCourseShare().getMd5(), config.getCourseShare().getVersion());
            }
            if (config.getCourseVersion() != null) {
                AppConfigStore.getConfig().addResource(true, "courseVersion", config.getCourseVersion().getUrl(), config.getCourseVersion().getMd5(), config.getCourseVersion().getVersion());
            }

            // Record libraries follow, reusing the same three key names with false in place of
            // true.
            RecordChapterConfigBean recordChapterConfigBean = getRecordChapterConfig();
            if (recordChapterConfigBean.getCourseSdk() != null) {
                AppConfigStore.getConfig().addResource(false, "courseSdk", recordChapterConfigBean.getCourseSdk().getUrl(), recordChapterConfigBean.getCourseSdk().getMd5(), recordChapterConfigBean.getCourseSdk().getVersion());
            }
            if (recordChapterConfigBean.getCourseShare() != null) {
                AppConfigStore.getConfig().addResource(false, "courseShare", recordChapterConfigBean.getCourseShare().getUrl(), recordChapterConfigBean.getCourseShare().getMd5(), recordChapterConfigBean.getCourseShare().getVersion());
            }
            // At most six addResource calls run in all, three for live and three for record.
            if (recordChapterConfigBean.getCourseVersion() != null) {
                AppConfigStore.getConfig().addResource(false, "courseVersion", recordChapterConfigBean.getCourseVersion().getUrl(), recordChapterConfigBean.getCourseVersion().getMd5(), recordChapterConfigBean.getCourseVersion().getVersion());
            }

        }

        /**
         * Typed holder for the three live libraries. The sub-bean classes differ only in type, and
         * each holds md5, url and version strings.
         */
        public static class LiveChapterConfigBean {

            private CourseSdkBean courseSdk;
            private CourseShareBean courseShare;
            private CourseVersionBean courseVersion;

            public CourseSdkBean getCourseSdk() {
                return courseSdk;
            }

            public CourseShareBean getCourseShare() {
                return courseShare;
            }

            public CourseVersionBean getCourseVersion() {
                return courseVersion;
            }

            public void setCourseSdk(CourseSdkBean courseSdk) {
                this.courseSdk = courseSdk;
            }

            public void setCourseShare(CourseShareBean courseShare) {
                this.courseShare = courseShare;
            }

            public void setCourseVersion(CourseVersionBean courseVersion) {
                this.courseVersion = courseVersion;
            }

            /**
             * These values go to addResource in the argument order url, md5, version, which
             * differs from the field order here.
             */
            public static class CourseSdkBean {

                private String md5;
                private String url;
                private String version;

                public String getMd5() {
                    return md5;
                }

                public String getUrl() {
                    return url;
                }

                public String getVersion() {
                    return version;
                }

                public void setMd5(String md5) {
                    this.md5 = md5;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setVersion(String version) {
                    this.version = version;
                }
            }

            public static class CourseShareBean {

                private String md5;
                private String url;
                private String version;

                public String getMd5() {
                    return md5;
                }

                public String getUrl() {
                    return url;
                }

                public String getVersion() {
                    return version;
                }

                public void setMd5(String md5) {
                    this.md5 = md5;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setVersion(String version) {
                    this.version = version;
                }
            }

            public static class CourseVersionBean {

                private String md5;
                private String url;
                private String version;

                public String getMd5() {
                    return md5;
                }

                public String getUrl() {
                    return url;
                }

                public String getVersion() {
                    return version;
                }

                public void setMd5(String md5) {
                    this.md5 = md5;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setVersion(String version) {
                    this.version = version;
                }
            }
        }

        /**
         * Record mirror of LiveChapterConfigBean, using X-suffixed sub-bean types of the same
         * shape.
         */
        public static class RecordChapterConfigBean {

            private CourseSdkBeanX courseSdk;
            private CourseShareBeanX courseShare;
            private CourseVersionBeanX courseVersion;

            public CourseSdkBeanX getCourseSdk() {
                return courseSdk;
            }

            public CourseShareBeanX getCourseShare() {
                return courseShare;
            }

            public CourseVersionBeanX getCourseVersion() {
                return courseVersion;
            }

            public void setCourseSdk(CourseSdkBeanX courseSdk) {
                this.courseSdk = courseSdk;
            }

            public void setCourseShare(CourseShareBeanX courseShare) {
                this.courseShare = courseShare;
            }

            public void setCourseVersion(CourseVersionBeanX courseVersion) {
                this.courseVersion = courseVersion;
            }

            /**
             * Same fields as the live CourseSdkBean. initPublicResourceConfig reads them for the
             * entries flagged false.
             */
            public static class CourseSdkBeanX {

                private String md5;
                private String url;
                private String version;

                public String getMd5() {
                    return md5;
                }

                public String getUrl() {
                    return url;
                }

                public String getVersion() {
                    return version;
                }

                public void setMd5(String md5) {
                    this.md5 = md5;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setVersion(String version) {
                    this.version = version;
                }
            }

            public static class CourseShareBeanX {

                private String md5;
                private String url;
                private String version;

                public String getMd5() {
                    return md5;
                }

                public String getUrl() {
                    return url;
                }

                public String getVersion() {
                    return version;
                }

                public void setMd5(String md5) {
                    this.md5 = md5;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setVersion(String version) {
                    this.version = version;
                }
            }

            public static class CourseVersionBeanX {

                private String md5;
                private String url;
                private String version;

                public String getMd5() {
                    return md5;
                }

                public String getUrl() {
                    return url;
                }

                public String getVersion() {
                    return version;
                }

                public void setMd5(String md5) {
                    this.md5 = md5;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setVersion(String version) {
                    this.version = version;
                }
            }
        }
    }
}
