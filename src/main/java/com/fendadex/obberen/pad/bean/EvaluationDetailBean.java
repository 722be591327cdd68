/*
 * Models one evaluation item's details as Gson reads them from JSON, and turns its raw course
 * configuration into download resource descriptions. The raw `courseConfig` tree feeds both
 * resource paths: `getLiveChapterConfigs` turns `liveChapterConfig.thisConfig` into at most one
 * course resource, and `initPublicResourceConfig` writes `liveChapterConfig.publicConfig` into the
 * public-resource list in the shared `AppConfigStore`. `createCourseAdapterBean` runs both and
 * leaves the public resources in that store. `getResources` builds on that call, copies the
 * store's contents out and then clears the store. `reBuildCourseConfig` keeps a JSON string copy
 * of the raw tree so the object can be restored, while the nested DTO classes give a typed shape
 * to a course configuration bound to the separate `courseConfigX` key.
 */
package com.fendadex.obberen.pad.bean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import app.course.enums.CourseStatus;
import app.course.enums.ResourceType;
import app.torravio.AppConfigStore;
import app.course.download.CoursePathUtils;
import app.common.support.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no explicit constructor or custom adapter here. Gson fills the fields by name, so
 * renaming a field that has no SerializedName changes which JSON key it reads.
 */
public class EvaluationDetailBean {

    /**
     * Gson accepts either "id" or "ID" when reading and writes it back as "id". As a primitive it
     * stays 0 when neither key is present.
     */
    @SerializedName(value = "id", alternate = {"ID"})
    private int id;
    /**
     * Bound to the JSON key "code" (or "CODE"), not to the field name. getLiveChapterConfigs needs
     * it non-empty and uses it as the prefix of the course resource key.
     */
    @SerializedName(value = "code", alternate = {"CODE"})
    private String courseResourceId;
    private String name;
    /**
     * Kept as plain text; nothing in this class parses it.
     */
    private String params;
    private String imgUrl;
    /**
     * The Integer fields from here down are boxed, so an absent JSON key stays null rather than
     * becoming 0. Callers must null-check them before unboxing.
     */
    private Integer count;
    private Integer status;
    private Integer subjectType;
    private Integer unLockStatus;
    private Integer evaId;
    private Integer categoryId;
    /**
     * Raw configuration tree read by both resource-building methods through JsonHelper. It is null
     * when the JSON lacks the key, and in that case getLiveChapterConfigs returns an empty list.
     */
    private JsonObject courseConfig;

    /**
     * Typed configuration bound by Gson to the key "courseConfigX". The resource methods below
     * read the raw courseConfig instead, so values placed here do not change which resources are
     * produced.
     */
    private CourseConfigDTO courseConfigX;

    /**
     * Gson leaves this null when the key is missing, so the getter can return null instead of an
     * empty list.
     */
    private List<CourseListDTO> courseList;

    /**
     * Filled from the key "answserInfo", spelled as the field is. A JSON key spelled "answerInfo"
     * would not bind here.
     */
    private List<AnswserInfoBean> answserInfo;

    /**
     * Top-level gameUrl, separate from the gameUrl fields inside the nested DTO items.
     */
    private String gameUrl;

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public List<AnswserInfoBean> getAnswserInfo() {
        return answserInfo;
    }

    public void setAnswserInfo(List<AnswserInfoBean> answserInfo) {
        this.answserInfo = answserInfo;
    }

    /**
     * JSON text of courseConfig, written by reBuildCourseConfig(true) and parsed back by
     * reBuildCourseConfig(false). It has no annotation or transient marker, so Gson also reads and
     * writes it under the key "configString".
     */
    private String configString;

    /**
     * Rebuilds the shared public-resource list from liveChapterConfig.publicConfig. The store is
     * cleared first, so resources registered earlier are dropped even when this config supplies
     * none. When publicConfig is absent or parses to null, the store is left empty. The getters on
     * each present sub-object are passed through unchecked, so a missing url, md5 or version
     * reaches addResource as null.
     */
    private void initPublicResourceConfig() {
        //初始化共用commonResource
        AppConfigStore.getConfig().clearResources();
        // Reads through the getter, which is the same source getLiveChapterConfigs uses, so both
        // methods see one tree.
        JsonObject courseConfig = getCourseConfig();
        // The two lookups walk courseConfig, then liveChapterConfig, then publicConfig. What a
        // missing key yields at each step is decided by JsonHelper.
        JsonObject liveChapterConfig = JsonHelper.getJsonObject(courseConfig, "liveChapterConfig");
        JsonObject config = JsonHelper.getJsonObject(liveChapterConfig, "publicConfig");
        // Gson's fromJson on a JsonElement returns null for a null element, and the check below
        // handles that case. The target type comes from CourseMainBean, not from this class's
        // PublicConfigDTO.
        CourseMainBean.PublicConfigBean.LiveChapterConfigBean bean = GsonUtils.getGson().fromJson(config, CourseMainBean.PublicConfigBean.LiveChapterConfigBean.class);
        if (bean != null) {
            // Each resource that is present is registered under a fixed key with its url, md5 and
            // version, taken from the matching sub-object of publicConfig. The first argument is
            // passed as true for all three.
            if (bean.getCourseSdk() != null) {
                // The three registrations run in the order courseSdk, courseShare, courseVersion.
                // Each one is skipped on its own when its sub-object is absent.
                AppConfigStore.getConfig().addResource(true, "courseSdk",
                        bean.getCourseSdk().getUrl(), bean.getCourseSdk().getMd5(), bean.getCourseSdk().getVersion());
            }
            if (bean.getCourseShare() != null) {
                AppConfigStore.getConfig().addResource(true, "courseShare",
                        bean.getCourseShare().getUrl(), bean.getCourseShare().getMd5(), bean.getCourseShare().getVersion());
            }
            if (bean.getCourseVersion() != null) {
                AppConfigStore.getConfig().addResource(true, "courseVersion",
                        bean.getCourseVersion().getUrl(), bean.getCourseVersion().getMd5(), bean.getCourseVersion().getVersion());
            }
        }
    }

    /**
     * 摘取课程Adapter
     */
    public CourseAdapterClassBean createCourseAdapterBean() {
        // The adapter is created with the EVALUATION status. Its chapter list is a fresh list
        // computed from courseConfig at this point, so later edits to the config do not alter that
        // list.
        CourseAdapterClassBean bean = new CourseAdapterClassBean(CourseStatus.EVALUATION);
        bean.setChapterConfigs(true, getLiveChapterConfigs());
        bean.setId(id);
        bean.setCourseResourceId(courseResourceId);
        bean.setFlag(this);

        // This runs last and changes shared state: after it, AppConfigStore holds only this
        // evaluation's public resources. getResources depends on this step running inside this
        // method.
        initPublicResourceConfig();
        return bean;
    }

    public CourseConfigDTO getCourseConfigX() {
        return courseConfigX;
    }

    public void setCourseConfigX(CourseConfigDTO courseConfigX) {
        this.courseConfigX = courseConfigX;
    }

    public List<CourseListDTO> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListDTO> courseList) {
        this.courseList = courseList;
    }

    /**
     * Produces the course's own download resource from liveChapterConfig.thisConfig. A new list is
     * built on each call and holds zero or one entry. It is empty when courseConfig is null,
     * courseResourceId is empty, thisConfig is absent, or any of url, md5 and version is empty.
     * For example, with code "E12" and a complete thisConfig, the one entry gets key "E12_cp",
     * type "courseResource" and ResourceType.COURSE_LIVE.
     */
    public ArrayList<ResourceConfigBean> getLiveChapterConfigs() {
        JsonObject courseConfig = getCourseConfig();
        ArrayList<ResourceConfigBean> chapterConfigs = new ArrayList<>();
        if (courseConfig != null) {
            // StringUtils.isEmpty treats null and "" alike. Without this check a missing code
            // would produce the key "null_cp".
            if (!StringUtils.isEmpty(courseResourceId)) {
                JsonObject liveChapterConfig = JsonHelper.getJsonObject(courseConfig, "liveChapterConfig");
                // Here liveChapterConfig is read again from the same tree. Unlike the public path,
                // this side reads a flat object with no sub-objects.
                JsonObject thisConfig = JsonHelper.getJsonObject(liveChapterConfig, "thisConfig");
                if (thisConfig != null) {
                    // The three values are read as strings; the check below requires all of them.
                    String url = JsonHelper.getString(thisConfig, "url");
                    String md5 = JsonHelper.getString(thisConfig, "md5");
                    String version = JsonHelper.getString(thisConfig, "version");
                    // A partial thisConfig, such as one with a url but no md5, yields an empty
                    // list rather than an entry with missing fields.
                    if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(md5) && !StringUtils.isEmpty(version)) {
                        ResourceConfigBean bean = new ResourceConfigBean();
                        bean.setResourceType("courseResource");
                        bean.setUrl(url);
                        bean.setMd5(md5);
                        bean.setVersion(version);
                        bean.setResourceKey(courseResourceId + "_cp");
                        bean.setChapterConfigEnum(ResourceType.COURSE_LIVE);
                        // The target directory is derived from the url by CoursePathUtils, not
                        // from the resource id. Two urls with the same parent path therefore share
                        // a directory.
                        bean.setTagetDir(CoursePathUtils.parentDirectory(url));
                        chapterConfigs.add(bean);
                    }
                }
            }
        }

        // Never null; callers get an empty list when nothing qualifies.
        return chapterConfigs;
    }

    /**
     * Collects every resource this evaluation needs, with the public resources first and the
     * course's own entry last. It calls createCourseAdapterBean for its side effect of filling
     * AppConfigStore, copies the store's public list, then clears the store. After the call the
     * store is empty whatever it held before. With a complete thisConfig and code "E12", the last
     * entry is keyed "E12_cp".
     */
    public ArrayList<ResourceConfigBean> getResources() {
        CourseAdapterClassBean classBean = this.createCourseAdapterBean();
        ArrayList<ResourceConfigBean> resourceConfigs = new ArrayList<>();
        // The copy must happen before the clear below. addAll copies the elements into this new
        // list, so emptying the store afterwards leaves the result intact.
        resourceConfigs.addAll(AppConfigStore.getConfig().getPublicResources());
        // Takes the chapter list from the adapter bean built above. That list was computed from
        // the same courseConfig in createCourseAdapterBean.
        resourceConfigs.addAll(classBean.getLiveChapterConfigs());
        // Clearing here stops this evaluation's public entries from lingering in the shared store
        // for the next caller.
        AppConfigStore.getConfig().clearResources();
        return resourceConfigs;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourseResourceId() {
        return courseResourceId;
    }

    public void setCourseResourceId(String courseResourceId) {
        this.courseResourceId = courseResourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(Integer subjectType) {
        this.subjectType = subjectType;
    }

    public Integer getUnLockStatus() {
        return unLockStatus;
    }

    public void setUnLockStatus(Integer unLockStatus) {
        this.unLockStatus = unLockStatus;
    }

    public Integer getEvaId() {
        return evaId;
    }

    public void setEvaId(Integer evaId) {
        this.evaId = evaId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Returns the held JsonObject itself, so edits made through it change what the resource
     * methods and a later save read.
     */
    public JsonObject getCourseConfig() {
        return courseConfig;
    }

    // true: serialize courseConfig into configString; false: restore courseConfig from configString if missing
    public void reBuildCourseConfig(boolean isSave) {
        // Saving overwrites configString on every call, including when courseConfig is null at
        // that moment.
        if (isSave) {
            this.configString = GsonUtils.toJson(this.courseConfig);
        } else {
            // An empty or null configString leaves everything unchanged, so restoring before any
            // save does nothing.
            if (!StringUtils.isEmpty(configString)) {
                // Restoring only fills a missing courseConfig. An object already present is kept
                // even when it differs from the saved text.
                if (getCourseConfig() == null) {
                    // This parse uses a new default Gson instance rather than GsonUtils. Text that
                    // is not valid JSON makes Gson throw, and the exception leaves this method.
                    this.courseConfig = new Gson().fromJson(this.configString, JsonObject.class);
                }
            }
        }
    }

    /**
     * Typed form of a course configuration with a live branch and a record branch. Each branch
     * declares its own nested types, so same-named classes such as CourseVersionDTO under
     * different parents are distinct and cannot be assigned to each other.
     */
    public static class CourseConfigDTO {

        /**
         * Each branch is filled only when its key is present; otherwise it stays null.
         */
        private LiveChapterConfigDTO liveChapterConfig;
        private RecordChapterConfigDTO recordChapterConfig;

        public LiveChapterConfigDTO getLiveChapterConfig() {
            return liveChapterConfig;
        }

        public void setLiveChapterConfig(LiveChapterConfigDTO liveChapterConfig) {
            this.liveChapterConfig = liveChapterConfig;
        }

        public RecordChapterConfigDTO getRecordChapterConfig() {
            return recordChapterConfig;
        }

        public void setRecordChapterConfig(RecordChapterConfigDTO recordChapterConfig) {
            this.recordChapterConfig = recordChapterConfig;
        }

        /**
         * Record-branch config. Unlike the live branch, its thisConfig holds three resource
         * sub-objects plus a publicVersion string, not a flat url, md5 and version.
         */
        public static class RecordChapterConfigDTO {

            private String version;
            private ThisConfigDTO thisConfig;
            /**
             * Has the same three keys as the live publicConfig but uses types declared inside this
             * branch.
             */
            private PublicConfigDTO publicConfig;

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public ThisConfigDTO getThisConfig() {
                return thisConfig;
            }

            public void setThisConfig(ThisConfigDTO thisConfig) {
                this.thisConfig = thisConfig;
            }

            public PublicConfigDTO getPublicConfig() {
                return publicConfig;
            }

            public void setPublicConfig(PublicConfigDTO publicConfig) {
                this.publicConfig = publicConfig;
            }

            /**
             * Groups the course version, SDK and share items for the record branch with a
             * publicVersion string. Gson fills only the keys present and leaves the rest null.
             */
            public static class ThisConfigDTO {

                private CourseVersionDTO courseVersion;
                private CourseSdkDTO courseSdk;
                /**
                 * Plain text kept beside the three items; nothing in this class compares it to
                 * their versions.
                 */
                private String publicVersion;
                private CourseShareDTO courseShare;

                public CourseVersionDTO getCourseVersion() {
                    return courseVersion;
                }

                public void setCourseVersion(CourseVersionDTO courseVersion) {
                    this.courseVersion = courseVersion;
                }

                public CourseSdkDTO getCourseSdk() {
                    return courseSdk;
                }

                public void setCourseSdk(CourseSdkDTO courseSdk) {
                    this.courseSdk = courseSdk;
                }

                public String getPublicVersion() {
                    return publicVersion;
                }

                public void setPublicVersion(String publicVersion) {
                    this.publicVersion = publicVersion;
                }

                public CourseShareDTO getCourseShare() {
                    return courseShare;
                }

                public void setCourseShare(CourseShareDTO courseShare) {
                    this.courseShare = courseShare;
                }

                /**
                 * One downloadable item: url, md5 and version, plus optional game and video urls,
                 * a numeric fileId, a chapterSize held as text and extendParams as raw text.
                 */
                public static class CourseVersionDTO {

                    private String md5;
                    private String url;
                    private String version;
                    private String gameUrl;
                    private String videoUrl;
                    /**
                     * Boxed Long, so an absent fileId stays null instead of 0.
                     */
                    private Long fileId;
                    /**
                     * Held as a String, so a caller needing a number has to parse it and handle
                     * bad text.
                     */
                    private String chapterSize;
                    /**
                     * Kept as an unparsed string; any structure inside it is left to the caller.
                     */
                    private String extendParams;

                    public String getMd5() {
                        return md5;
                    }

                    public void setMd5(String md5) {
                        this.md5 = md5;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getVersion() {
                        return version;
                    }

                    public void setVersion(String version) {
                        this.version = version;
                    }

                    public String getGameUrl() {
                        return gameUrl;
                    }

                    public void setGameUrl(String gameUrl) {
                        this.gameUrl = gameUrl;
                    }

                    public String getVideoUrl() {
                        return videoUrl;
                    }

                    public void setVideoUrl(String videoUrl) {
                        this.videoUrl = videoUrl;
                    }

                    public Long getFileId() {
                        return fileId;
                    }

                    public void setFileId(Long fileId) {
                        this.fileId = fileId;
                    }

                    public String getChapterSize() {
                        return chapterSize;
                    }

                    public void setChapterSize(String chapterSize) {
                        this.chapterSize = chapterSize;
                    }

                    public String getExtendParams() {
                        return extendParams;
                    }

                    public void setExtendParams(String extendParams) {
                        this.extendParams = extendParams;
                    }
                }

                /**
                 * Same field set as the course version item, filled from the courseSdk key.
                 */
                public static class CourseSdkDTO {

                    private String md5;
                    private String url;
                    private String version;
                    private String gameUrl;
                    private String videoUrl;
                    private Long fileId;
                    private String chapterSize;
                    private String extendParams;

                    public String getMd5() {
                        return md5;
                    }

                    public void setMd5(String md5) {
                        this.md5 = md5;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getVersion() {
                        return version;
                    }

                    public void setVersion(String version) {
                        this.version = version;
                    }

                    public String getGameUrl() {
                        return gameUrl;
                    }

                    public void setGameUrl(String gameUrl) {
                        this.gameUrl = gameUrl;
                    }

                    public String getVideoUrl() {
                        return videoUrl;
                    }

                    public void setVideoUrl(String videoUrl) {
                        this.videoUrl = videoUrl;
                    }

                    public Long getFileId() {
                        return fileId;
                    }

                    public void setFileId(Long fileId) {
                        this.fileId = fileId;
                    }

                    public String getChapterSize() {
                        return chapterSize;
                    }

                    public void setChapterSize(String chapterSize) {
                        this.chapterSize = chapterSize;
                    }

                    public String getExtendParams() {
                        return extendParams;
                    }

                    public void setExtendParams(String extendParams) {
                        this.extendParams = extendParams;
                    }
                }

                /**
                 * Same field set again, filled from the courseShare key.
                 */
                public static class CourseShareDTO {

                    private String md5;
                    private String url;
                    private String version;
                    private String gameUrl;
                    private String videoUrl;
                    private Long fileId;
                    private String chapterSize;
                    private String extendParams;

                    public String getMd5() {
                        return md5;
                    }

                    public void setMd5(String md5) {
                        this.md5 = md5;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getVersion() {
                        return version;
                    }

                    public void setVersion(String version) {
                        this.version = version;
                    }

                    public String getGameUrl() {
                        return gameUrl;
                    }

                    public void setGameUrl(String gameUrl) {
                        this.gameUrl = gameUrl;
                    }

                    public String getVideoUrl() {
                        return videoUrl;
                    }

                    public void setVideoUrl(String videoUrl) {
                        this.videoUrl = videoUrl;
                    }

                    public Long getFileId() {
                        return fileId;
                    }

                    public void setFileId(Long fileId) {
                        this.fileId = fileId;
                    }

                    public String getChapterSize() {
                        return chapterSize;
                    }

                    public void setChapterSize(String chapterSize) {
                        this.chapterSize = chapterSize;
                    }

                    public String getExtendParams() {
                        return extendParams;
                    }

                    public void setExtendParams(String extendParams) {
                        this.extendParams = extendParams;
                    }
                }
            }

            /**
             * Record-branch public config. Its item types are declared again here with version
             * listed first, which Gson ignores because it binds by name, not order.
             */
            public static class PublicConfigDTO {

                private CourseVersionDTO courseVersion;
                private CourseSdkDTO courseSdk;
                private CourseShareDTO courseShare;

                public CourseVersionDTO getCourseVersion() {
                    return courseVersion;
                }

                public void setCourseVersion(CourseVersionDTO courseVersion) {
                    this.courseVersion = courseVersion;
                }

                public CourseSdkDTO getCourseSdk() {
                    return courseSdk;
                }

                public void setCourseSdk(CourseSdkDTO courseSdk) {
                    this.courseSdk = courseSdk;
                }

                public CourseShareDTO getCourseShare() {
                    return courseShare;
                }

                public void setCourseShare(CourseShareDTO courseShare) {
                    this.courseShare = courseShare;
                }

                /**
                 * Same fields as the record thisConfig items, declared as a separate type.
                 */
                public static class CourseVersionDTO {

                    private String version;
                    private String url;
                    private String md5;
                    private String gameUrl;
                    private String videoUrl;
                    private Long fileId;
                    private String chapterSize;
                    private String extendParams;

                    public String getVersion() {
                        return version;
                    }

                    public void setVersion(String version) {
                        this.version = version;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getMd5() {
                        return md5;
                    }

                    public void setMd5(String md5) {
                        this.md5 = md5;
                    }

                    public String getGameUrl() {
                        return gameUrl;
                    }

                    public void setGameUrl(String gameUrl) {
                        this.gameUrl = gameUrl;
                    }

                    public String getVideoUrl() {
                        return videoUrl;
                    }

                    public void setVideoUrl(String videoUrl) {
                        this.videoUrl = videoUrl;
                    }

                    public Long getFileId() {
                        return fileId;
                    }

                    public void setFileId(Long fileId) {
                        this.fileId = fileId;
                    }

                    public String getChapterSize() {
                        return chapterSize;
                    }

                    public void setChapterSize(String chapterSize) {
                        this.chapterSize = chapterSize;
                    }

                    public String getExtendParams() {
                        return extendParams;
                    }

                    public void setExtendParams(String extendParams) {
                        this.extendParams = extendParams;
                    }
                }

                /**
                 * Same field set, filled from this publicConfig's courseSdk key.
                 */
                public static class CourseSdkDTO {

                    private String version;
                    private String url;
                    private String md5;
                    private String gameUrl;
                    private String videoUrl;
                    private Long fileId;
                    private String chapterSize;
                    private String extendParams;

                    public String getVersion() {
                        return version;
                    }

                    public void setVersion(String version) {
                        this.version = version;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getMd5() {
                        return md5;
                    }

                    public void setMd5(String md5) {
                        this.md5 = md5;
                    }

                    public String getGameUrl() {
                        return gameUrl;
                    }

                    public void setGameUrl(String gameUrl) {
                        this.gameUrl = gameUrl;
                    }

                    public String getVideoUrl() {
                        return videoUrl;
                    }

                    public void setVideoUrl(String videoUrl) {
                        this.videoUrl = videoUrl;
                    }

                    public Long getFileId() {
                        return fileId;
                    }

                    public void setFileId(Long fileId) {
                        this.fileId = fileId;
                    }

                    public String getChapterSize() {
                        return chapterSize;
                    }

                    public void setChapterSize(String chapterSize) {
                        this.chapterSize = chapterSize;
                    }

                    public String getExtendParams() {
                        return extendParams;
                    }

                    public void setExtendParams(String extendParams) {
                        this.extendParams = extendParams;
                    }
                }

                /**
                 * Same field set, filled from this publicConfig's courseShare key.
                 */
                public static class CourseShareDTO {

                    private String version;
                    private String url;
                    private String md5;
                    private String gameUrl;
                    private String videoUrl;
                    private Long fileId;
                    private String chapterSize;
                    private String extendParams;

                    public String getVersion() {
                        return version;
                    }

                    public void setVersion(String version) {
                        this.version = version;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getMd5() {
                        return md5;
                    }

                    public void setMd5(String md5) {
                        this.md5 = md5;
                    }

                    public String getGameUrl() {
                        return gameUrl;
                    }

                    public void setGameUrl(String gameUrl) {
                        this.gameUrl = gameUrl;
                    }

                    public String getVideoUrl() {
                        return videoUrl;
                    }

                    public void setVideoUrl(String videoUrl) {
                        this.videoUrl = videoUrl;
                    }

                    public Long getFileId() {
                        return fileId;
                    }

                    public void setFileId(Long fileId) {
                        this.fileId = fileId;
                    }

                    public String getChapterSize() {
                        return chapterSize;
                    }

                    public void setChapterSize(String chapterSize) {
                        this.chapterSize = chapterSize;
                    }

                    public String getExtendParams() {
                        return extendParams;
                    }

                    public void setExtendParams(String extendParams) {
                        this.extendParams = extendParams;
                    }
                }
            }
        }

        /**
         * Live-branch config. Its JSON shape is the one the raw-JSON methods walk: thisConfig
         * supplies the course resource and publicConfig the shared ones.
         */
        public static class LiveChapterConfigDTO {

            /**
             * The branch-level version is separate from the per-item versions that the resource
             * methods read.
             */
            private String version;
            private ThisConfigDTO thisConfig;
            private PublicConfigDTO publicConfig;

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public ThisConfigDTO getThisConfig() {
                return thisConfig;
            }

            public void setThisConfig(ThisConfigDTO thisConfig) {
                this.thisConfig = thisConfig;
            }

            public PublicConfigDTO getPublicConfig() {
                return publicConfig;
            }

            public void setPublicConfig(PublicConfigDTO publicConfig) {
                this.publicConfig = publicConfig;
            }

            /**
             * Typed form of liveChapterConfig.publicConfig. initPublicResourceConfig parses the
             * same JSON into CourseMainBean's bean, so edits here do not change registration.
             */
            public static class PublicConfigDTO {

                private CourseVersionDTO courseVersion;
                private CourseSdkDTO courseSdk;
                private CourseShareDTO courseShare;

                public CourseVersionDTO getCourseVersion() {
                    return courseVersion;
                }

                public void setCourseVersion(CourseVersionDTO courseVersion) {
                    this.courseVersion = courseVersion;
                }

                public CourseSdkDTO getCourseSdk() {
                    return courseSdk;
                }

                public void setCourseSdk(CourseSdkDTO courseSdk) {
                    this.courseSdk = courseSdk;
                }

                public CourseShareDTO getCourseShare() {
                    return courseShare;
                }

                public void setCourseShare(CourseShareDTO courseShare) {
                    this.courseShare = courseShare;
                }

                /**
                 * Mirrors the courseVersion object registered under the "courseVersion" key by
                 * initPublicResourceConfig.
                 */
                public static class CourseVersionDTO {

                    private String version;
                    private String url;
                    private String md5;
                    private String gameUrl;
                    private String videoUrl;
                    private Long fileId;
                    private String chapterSize;
                    private String extendParams;

                    public String getVersion() {
                        return version;
                    }

                    public void setVersion(String version) {
                        this.version = version;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getMd5() {
                        return md5;
                    }

                    public void setMd5(String md5) {
                        this.md5 = md5;
                    }

                    public String getGameUrl() {
                        return gameUrl;
                    }

                    public void setGameUrl(String gameUrl) {
                        this.gameUrl = gameUrl;
                    }

                    public String getVideoUrl() {
                        return videoUrl;
                    }

                    public void setVideoUrl(String videoUrl) {
                        this.videoUrl = videoUrl;
                    }

                    public Long getFileId() {
                        return fileId;
                    }

                    public void setFileId(Long fileId) {
                        this.fileId = fileId;
                    }

                    public String getChapterSize() {
                        return chapterSize;
                    }

                    public void setChapterSize(String chapterSize) {
                        this.chapterSize = chapterSize;
                    }

                    public String getExtendParams() {
                        return extendParams;
                    }

                    public void setExtendParams(String extendParams) {
                        this.extendParams = extendParams;
                    }
                }

                /**
                 * Mirrors the courseSdk object registered under the "courseSdk" key.
                 */
                public static class CourseSdkDTO {

                    private String version;
                    private String url;
                    private String md5;
                    private String gameUrl;
                    private String videoUrl;
                    private Long fileId;
                    private String chapterSize;
                    private String extendParams;

                    public String getVersion() {
                        return version;
                    }

                    public void setVersion(String version) {
                        this.version = version;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getMd5() {
                        return md5;
                    }

                    public void setMd5(String md5) {
                        this.md5 = md5;
                    }

                    public String getGameUrl() {
                        return gameUrl;
                    }

                    public void setGameUrl(String gameUrl) {
                        this.gameUrl = gameUrl;
                    }

                    public String getVideoUrl() {
                        return videoUrl;
                    }

                    public void setVideoUrl(String videoUrl) {
                        this.videoUrl = videoUrl;
                    }

                    public Long getFileId() {
                        return fileId;
                    }

                    public void setFileId(Long fileId) {
                        this.fileId = fileId;
                    }

                    public String getChapterSize() {
                        return chapterSize;
                    }

                    public void setChapterSize(String chapterSize) {
                        this.chapterSize = chapterSize;
                    }

                    public String getExtendParams() {
                        return extendParams;
                    }

                    public void setExtendParams(String extendParams) {
                        this.extendParams = extendParams;
                    }
                }

                /**
                 * Mirrors the courseShare object registered under the "courseShare" key.
                 */
                public static class CourseShareDTO {

                    private String version;
                    private String url;
                    private String md5;
                    private String gameUrl;
                    private String videoUrl;
                    private Long fileId;
                    private String chapterSize;
                    private String extendParams;

                    public String getVersion() {
                        return version;
                    }

                    public void setVersion(String version) {
                        this.version = version;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getMd5() {
                        return md5;
                    }

                    public void setMd5(String md5) {
                        this.md5 = md5;
                    }

                    public String getGameUrl() {
                        return gameUrl;
                    }

                    public void setGameUrl(String gameUrl) {
                        this.gameUrl = gameUrl;
                    }

                    public String getVideoUrl() {
                        return videoUrl;
                    }

                    public void setVideoUrl(String videoUrl) {
                        this.videoUrl = videoUrl;
                    }

                    public Long getFileId() {
                        return fileId;
                    }

                    public void setFileId(Long fileId) {
                        this.fileId = fileId;
                    }

                    public String getChapterSize() {
                        return chapterSize;
                    }

                    public void setChapterSize(String chapterSize) {
                        this.chapterSize = chapterSize;
                    }

                    public String getExtendParams() {
                        return extendParams;
                    }

                    public void setExtendParams(String extendParams) {
                        this.extendParams = extendParams;
                    }
                }
            }

            /**
             * Flat course-resource entry. Its url, md5 and version are the three values
             * getLiveChapterConfigs requires to be non-empty before it builds a resource.
             */
            public static class ThisConfigDTO {

                private String md5;
                private String version;
                private String url;
                private String gameUrl;
                /**
                 * Boxed, so an absent fileId stays null.
                 */
                private Long fileId;
                private String chapterSize;

                public String getMd5() {
                    return md5;
                }

                public void setMd5(String md5) {
                    this.md5 = md5;
                }

                public String getVersion() {
                    return version;
                }

                public void setVersion(String version) {
                    this.version = version;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getGameUrl() {
                    return gameUrl;
                }

                public void setGameUrl(String gameUrl) {
                    this.gameUrl = gameUrl;
                }

                public Long getFileId() {
                    return fileId;
                }

                public void setFileId(Long fileId) {
                    this.fileId = fileId;
                }

                public String getChapterSize() {
                    return chapterSize;
                }

                public void setChapterSize(String chapterSize) {
                    this.chapterSize = chapterSize;
                }
            }
        }
    }

    /**
     * One chapter entry of courseList. Every numeric field is boxed, so absent keys stay null.
     */
    public static class CourseListDTO {

        private Integer chapterId;
        private Integer pid;
        private String chapterName;
        private String coverUrl;
        private Integer startTime;
        private Integer cnId;
        private Integer remedialTeachChapterId;
        private Integer liveId;
        /**
         * Declared as Object, so under Gson's default handling the JSON value sets the Java type.
         * A string becomes String, a number Double, an object a map and an array a list, and
         * callers must check the type before casting.
         */
        private Object subjectName;
        private Integer checkStatus;
        private Integer missedLessonStatus;

        public Integer getChapterId() {
            return chapterId;
        }

        public void setChapterId(Integer chapterId) {
            this.chapterId = chapterId;
        }

        public Integer getPid() {
            return pid;
        }

        public void setPid(Integer pid) {
            this.pid = pid;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public Integer getStartTime() {
            return startTime;
        }

        public void setStartTime(Integer startTime) {
            this.startTime = startTime;
        }

        public Integer getCnId() {
            return cnId;
        }

        public void setCnId(Integer cnId) {
            this.cnId = cnId;
        }

        public Integer getRemedialTeachChapterId() {
            return remedialTeachChapterId;
        }

        public void setRemedialTeachChapterId(Integer remedialTeachChapterId) {
            this.remedialTeachChapterId = remedialTeachChapterId;
        }

        public Integer getLiveId() {
            return liveId;
        }

        public void setLiveId(Integer liveId) {
            this.liveId = liveId;
        }

        public Object getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(Object subjectName) {
            this.subjectName = subjectName;
        }

        public Integer getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(Integer checkStatus) {
            this.checkStatus = checkStatus;
        }

        public Integer getMissedLessonStatus() {
            return missedLessonStatus;
        }

        public void setMissedLessonStatus(Integer missedLessonStatus) {
            this.missedLessonStatus = missedLessonStatus;
        }
    }

    /**
     * One answer record read from snake_case JSON keys. It has getters only, so Gson fills it by
     * reflection and other code cannot change it after parsing.
     */
    public static class AnswserInfoBean {

        @SerializedName("answer_desc")
        private String answerDesc;

        /**
         * The key value is held as a String even if the JSON sends it as a number.
         */
        @SerializedName("answer_prikey_id")
        private String answerPrikeyId;

        @SerializedName("answer_url")
        private String answerUrl;

        @SerializedName("courseware_id")
        private String coursewareId;

        @SerializedName("guide_video_url")
        private String guideVideoUrl;

        /**
         * Has no annotation, so it maps to the key "status". As a primitive it reads 0 when
         * absent.
         */
        private int status;

        @SerializedName("true_img_url")
        private String trueImgUrl;

        /**
         * Boxed, so a missing index is null, while a missing is_correct below reads 0.
         */
        @SerializedName("question_index")
        private Integer questionIndex;


        /**
         * Primitive int, so an absent key and a JSON 0 both give 0 and cannot be told apart.
         */
        @SerializedName("is_correct")
        private int isCorrect;

        public String getAnswerDesc() {
            return answerDesc;
        }

        public String getAnswerPrikeyId() {
            return answerPrikeyId;
        }

        public String getAnswerUrl() {
            return answerUrl;
        }

        public String getCoursewareId() {
            return coursewareId;
        }

        public String getGuideVideoUrl() {
            return guideVideoUrl;
        }

        public int getIsCorrect() {
            return isCorrect;
        }

        public Integer getQuestionIndex() {
            return questionIndex;
        }

        public int getStatus() {
            return status;
        }

        public String getTrueImgUrl() {
            return trueImgUrl;
        }
    }

}
