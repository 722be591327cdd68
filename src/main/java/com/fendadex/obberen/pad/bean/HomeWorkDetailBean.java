/*
 * Carries one homework item between screens and turns its course configuration into download
 * descriptors. The raw config lives in courseConfig, a JsonObject that is not parceled, so
 * reBuildCourseConfig(true) copies it into configString, which is parceled, and
 * reBuildCourseConfig(false) restores it after unparceling. createCourseAdapterBean builds the
 * adapter bean from the homework package and then refills the shared AppConfigStore resource list
 * through initPublicResourceConfig. getResources reads that list together with the homework
 * package and clears it again. writeToParcel and the Parcel constructor must keep the same field
 * order, including the nested ChallengeBean.
 */
package com.fendadex.obberen.pad.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.course.enums.CourseStatus;
import app.course.enums.PracticeMode;
import app.course.enums.ResourceType;
import app.torravio.AppConfigStore;
import app.course.download.CoursePathUtils;
import app.common.support.JsonHelper;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * logId, preLogId, setp and playId start at -1 rather than 0, and parceling keeps whatever value
 * they hold because all four are written as plain ints.
 */
public class HomeWorkDetailBean implements Parcelable {

    /**
     * 首页作业类型
     */
    private int homeType;
    /**
     * 班课答疑ID
     */
    private int logId = -1;
    /**
     * 小班课答疑ID
     */
    private int preLogId = -1;
    /**
     * 期数
     */
    private String name;
    /**
     * 作业id
     */
    private int onlineWorkId;
    /**
     * 课程id
     */
    private int liveChapterId;
    /**
     * 作业chapterId
     */
    private int chapterId;
    /**
     * 作业名字
     */
    private String chapterName;
    /**
     * 作业课件游戏地址
     */
    private String gameUrl;
    /**
     * 封面url
     */
    private String coverUrl;
    /**
     * 科目id
     */
    private int subject;
    /**
     * 作业是否完成
     */
    private int onlineWorkStatus;
    /**
     * 作业结果的API接口
     */
    private String answerApi;
    /**
     * 课件资源Id
     */
    private String courseResourceId;
    /**
     * 首页直播id
     */
    private int liveId;
    /**
     * testId and testSort are parceled between setp and challengeType, so their position in
     * writeToParcel and in the Parcel constructor must stay matched.
     */
    private int testId;
    private int testSort;
    /**
     * 营课程id
     */
    private int campChapterId;
    /**
     * 题目的步骤
     */
    private int setp = -1;
    /**
     * 播放id
     */
    private int playId = -1;
    /**
     * 图形类型
     */
    private int challengeType;
    /**
     * 课程挑战业务盒子
     */
    private ChallengeBean challenge;
    /**
     * 课程配置，需要自己处理
     */
   private JsonObject courseConfig;
  /**
   * Written with writeList and read back into a freshly created ArrayList, so after unparceling
   * this list is non-null.
   */
  private List<Integer> courseIndices;
  /**
   * Serialized copy of courseConfig and the only form of the config that crosses a Parcel. Apart
   * from setConfigString, it is refreshed from courseConfig only by reBuildCourseConfig(true).
   */
  private String configString;
  /**
   * Set from the includeMedia argument of createCourseAdapterBean; getResources passes true.
   */
  private boolean cleanIndices;
   private String courseCategory;
   private String courseStep;
   /**
    * 部分作业用到的题目类型
    */
   private PracticeMode partHomeEnum = PracticeMode.NORMAL;

    private int tid;

    private int cid;

    private String grade;

    private String stage;

    private String difficulty;

    private int questId;

 /**
  * Public, yet also reachable through its getter and setter; it is parceled as a plain string near
  * the end of the layout.
  */
 public    String studyInfoData;


    /**
     * 兼容类型的bean转换方法
     */
   public CourseAdapterClassBean createCourseAdapterBean(boolean  includeMedia){

       // Order matters here: the homework package list is computed first, then
       // initPublicResourceConfig clears and refills AppConfigStore. That refill is left in the
       // store for the caller to read, as getResources does.
       CourseAdapterClassBean ch = new CourseAdapterClassBean(CourseStatus.ONLINE_HOMEWORK);
       ch.setChapterConfigs(true,getLiveChapterConfigs());
       // includeMedia has no other effect in this method; it is only stored in cleanIndices, which
       // is parceled.
       setCleanIndices(includeMedia);
       ch.setId(getLiveId());
       ch.setFlag(this);
       // Replaces the shared public resource list in AppConfigStore, so anything another bean
       // registered there before is discarded.
       initPublicResourceConfig();

       return ch;

    }

    /**
     * 获取此时的作课件
     */
    public ArrayList<ResourceConfigBean> getLiveChapterConfigs(){

        // This local shadows the field but holds the same reference, so the null check below also
        // covers the field that reBuildCourseConfig reads.
        JsonObject courseConfig =getCourseConfig();

        ArrayList<ResourceConfigBean> temp = new ArrayList<>();
        // Yields an empty list when either the config or the resource id is missing; the resource
        // id is needed because it forms the download key.
        if (courseConfig != null&&!StringUtils.isEmpty(getCourseResourceId())) {


            // Snapshots the current config into configString so that a later parcel carries it.
            // This happens only on this path, so a bean whose config or resource id is missing
            // never refreshes configString here.
            reBuildCourseConfig(true);



            JsonObject liveChapterConfig = JsonHelper.getJsonObject(courseConfig, "liveChapterConfig");


            // Only liveChapterConfig.thisConfig is read here; publicConfig under the same parent
            // is handled by initPublicResourceConfig.
            JsonObject theConfig = JsonHelper.getJsonObject(liveChapterConfig, "thisConfig");

            if (theConfig != null) {
                String url = JsonHelper.getString(theConfig, "url");
                String md5 = JsonHelper.getString(theConfig, "md5");
                String version = JsonHelper.getString(theConfig, "version");
                // All three of url, md5 and version must be non-empty or no entry is produced, so
                // the returned list holds at most one element.
                if (!StringUtils.isEmpty(url)&&!StringUtils.isEmpty(md5)&&!StringUtils.isEmpty(version)) {
                    {//course  liveChapterConfig是对象 包含两个成员publicConfig thisConfig 都是对象
                        ResourceConfigBean liveChapterSDK = new ResourceConfigBean();
                        liveChapterSDK.setResourceType("courseResource");
                        liveChapterSDK.setUrl(url);
                        liveChapterSDK.setMd5(md5);
                        liveChapterSDK.setVersion(version);
                        // The key appends _hw to the resource id; for example, resource id 1024
                        // gives the key 1024_hw.
                        liveChapterSDK.setResourceKey(getCourseResourceId()+"_hw");
                        liveChapterSDK.setChapterConfigEnum(ResourceType.COURSE_LIVE);
                        // Files go to the parent directory of the URL, as computed by
                        // CoursePathUtils.
                        liveChapterSDK.setTagetDir(CoursePathUtils.parentDirectory(url));
                        temp.add(liveChapterSDK);
                    }
                }
            }
        }
        return  temp;

    }

    /**
     * 获取此时的所有资源包
     */
    public ArrayList<ResourceConfigBean> getResources(){
        // Restores courseConfig from configString first, which matters for a bean rebuilt from a
        // Parcel, whose courseConfig is null; an existing courseConfig is left unchanged.
        reBuildCourseConfig(false);
        // Passing true sets cleanIndices and, as a side effect, refills AppConfigStore with the
        // public resources that the next line reads.
        CourseAdapterClassBean courseAdapterClassBean =  createCourseAdapterBean(true);
      ArrayList<ResourceConfigBean> temp = new ArrayList<>();
        // Public resources come first in the result, followed by the homework package list.
        temp.addAll(AppConfigStore.getConfig().getPublicResources());
        temp.addAll(courseAdapterClassBean.getLiveChapterConfigs());
       // Clearing after copying leaves the shared store empty, so the public entries then exist
       // only in the returned list.
       AppConfigStore.getConfig().clearResources();
        return temp;
    }

    /**
     * Rebuilds the shared public resource list in AppConfigStore from
     * courseConfig.liveChapterConfig.publicConfig.
     */
    public void initPublicResourceConfig() {



        // Clearing first keeps repeated calls from stacking duplicate entries, and it leaves the
        // store empty when publicConfig is absent.
        AppConfigStore.getConfig().clearResources();
        {

            //处理公用的作业包资源
            JsonObject liveChapterConfig = JsonHelper.getJsonObject(getCourseConfig(), "liveChapterConfig");
            JsonObject publicConfigC = JsonHelper.getJsonObject(liveChapterConfig, "publicConfig");

            // If publicConfigC is null, Gson's fromJson returns null and nothing is registered.
            CourseMainBean.PublicConfigBean.LiveChapterConfigBean liveChapterConfigBean = GsonUtils.getGson().fromJson(publicConfigC, CourseMainBean.PublicConfigBean.LiveChapterConfigBean.class);


            if (liveChapterConfigBean != null) {

                // Each of courseSdk, courseShare and courseVersion is registered only when present.
                if (liveChapterConfigBean.getCourseSdk() != null) {
                    AppConfigStore.getConfig().addResource(true, "courseSdk", liveChapterConfigBean.getCourseSdk().getUrl(), liveChapterConfigBean.getCourseSdk().getMd5(), liveChapterConfigBean.getCourseSdk().getVersion());
                }
                if (liveChapterConfigBean.getCourseShare() != null) {
                    AppConfigStore.getConfig().addResource(true, "courseShare", liveChapterConfigBean.getCourseShare().getUrl(), liveChapterConfigBean.getCourseShare().getMd5(), liveChapterConfigBean.getCourseShare().getVersion());
                }
                if (liveChapterConfigBean.getCourseVersion() != null) {
                    AppConfigStore.getConfig().addResource(true, "courseVersion", liveChapterConfigBean.getCourseVersion().getUrl(), liveChapterConfigBean.getCourseVersion().getMd5(), liveChapterConfigBean.getCourseVersion().getVersion());
                }


            }// 公共配置项


        }

    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no flag bits are set.
        return 0;
    }

    /**
     * Moves the config between its two forms: true serializes courseConfig into configString, and
     * false parses configString back only when courseConfig is null.
     */
    public void reBuildCourseConfig(boolean  fromCourseConfig){


        if (fromCourseConfig){
            // Overwrites configString unconditionally; among the shown callers, this branch runs
            // only after getLiveChapterConfigs has checked courseConfig for null.
            configString =  GsonUtils.toJson(courseConfig);
        }else {

            // A config already in memory wins over the stored string, and a null or empty string
            // leaves courseConfig as it is.
            if (!StringUtils.isEmpty(configString)&&getCourseConfig()==null){
                courseConfig = new Gson().fromJson(configString,JsonObject.class);
            }

       }

    }

    /**
     * Challenge progress that travels with the homework. Its fields all have getters, but only
     * isFirst and getScore have setters.
     */
    public static class ChallengeBean implements Parcelable {
        /**
         * 是否解锁挑战题,是否首次挑战
         */
        private boolean unlock, isFirst;
        /**
         * 挑战进度,开始数,开始下标,总数pageNum,得分
         */
        private int finishPercent, startNum, startIndex, pageNum, getScore;

        public boolean isFirst() {
            return isFirst;
        }

        public void setFirst(boolean first) {
            isFirst = first;
        }

        public int getGetScore() {
            return getScore;
        }

        public void setGetScore(int getScore) {
            this.getScore = getScore;
        }

        public boolean isUnlock() {
            return unlock;
        }

        public int getFinishPercent() {
            return finishPercent;
        }

        public int getStartNum() {
            return startNum;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public int getPageNum() {
            return pageNum;
        }

        public ChallengeBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Booleans are written as single bytes, 1 for true and 0 for false, and the Parcel
            // constructor reads them back in the same order.
            dest.writeByte(this.unlock ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isFirst ? (byte) 1 : (byte) 0);
            dest.writeInt(this.finishPercent);
            dest.writeInt(this.startNum);
            dest.writeInt(this.startIndex);
            dest.writeInt(this.pageNum);
            dest.writeInt(this.getScore);
        }

        public ChallengeBean(Parcel in) {
            // Any non-zero byte reads as true.
            this.unlock = in.readByte() != 0;
            this.isFirst = in.readByte() != 0;
            this.finishPercent = in.readInt();
            this.startNum = in.readInt();
            this.startIndex = in.readInt();
            this.pageNum = in.readInt();
            this.getScore = in.readInt();
        }

        /**
         * Used by readParcelable in the outer Parcel constructor to rebuild this nested bean.
         */
        public static final Creator<ChallengeBean> CREATOR = new Creator<ChallengeBean>() {
            @Override
            public ChallengeBean createFromParcel(Parcel source) {
                return new ChallengeBean(source);
            }

            @Override
            public ChallengeBean[] newArray(int size) {
                return new ChallengeBean[size];
            }
        };
    }

    public int getHomeType() {
        return homeType;
    }

    public int getLogId() {
        return logId;
    }

    public int getPreLogId() {
        return preLogId;
    }


    /**
     * Routed through StringUtils.null2Length0 rather than returned raw, unlike most getters here.
     */
    public String getName() {
        return StringUtils.null2Length0(name);
    }

    public int getOnlineWorkId() {
        return onlineWorkId;
    }

    public int getLiveChapterId() {
        return liveChapterId;
    }

    public int getChapterId() {
        return chapterId;
    }

    /**
     * Like getName, returns an empty string instead of null.
     */
    public String getChapterName() {
        return StringUtils.null2Length0(chapterName);
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getSubject() {
        return subject;
    }

    public int getOnlineWorkStatus() {
        return onlineWorkStatus;
    }

    public String getAnswerApi() {
        return answerApi;
    }

    public String getCourseResourceId() {
        return courseResourceId;
    }

    public int getLiveId() {
        return liveId;
    }

    public int getCampChapterId() {
        return campChapterId;
    }

    public int getSetp() {
        return setp;
    }

    public int getPlayId() {
        return playId;
    }

    public int getChallengeType() {
        return challengeType;
    }

    public ChallengeBean getChallenge() {
        return challenge;
    }

    public void setHomeType(int homeType) {
        this.homeType = homeType;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public void setPreLogId(int preLogId) {
        this.preLogId = preLogId;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineWorkId(int onlineWorkId) {
        this.onlineWorkId = onlineWorkId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public void setOnlineWorkStatus(int onlineWorkStatus) {
        this.onlineWorkStatus = onlineWorkStatus;
    }

    public void setAnswerApi(String answerApi) {
        this.answerApi = answerApi;
    }

    public void setCourseResourceId(String courseResourceId) {
        this.courseResourceId = courseResourceId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setCampChapterId(int campChapterId) {
        this.campChapterId = campChapterId;
    }

    public void setSetp(int setp) {
        this.setp = setp;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }

    public void setChallengeType(int challengeType) {
        this.challengeType = challengeType;
    }

    public HomeWorkDetailBean() {
    }

    /**
     * After unparceling this is null until reBuildCourseConfig(false) runs, since only
     * configString is parceled.
     */
    public JsonObject getCourseConfig() {
        return courseConfig;
    }

    /**
     * Setting this does not update configString; that happens only when reBuildCourseConfig(true)
     * is called.
     */
    public void setCourseConfig(JsonObject courseConfig) {
        this.courseConfig = courseConfig;
    }

    /**
     * Thirty-five values are written in a fixed order, and the Parcel constructor must read the
     * same sequence, so a new field has to be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.onlineWorkId);
        dest.writeInt(this.liveChapterId);
        dest.writeInt(this.chapterId);
        dest.writeString(this.chapterName);
        dest.writeString(this.gameUrl);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.subject);
        dest.writeInt(this.onlineWorkStatus);
        dest.writeString(this.answerApi);
        dest.writeString(this.courseResourceId);
        dest.writeInt(this.liveId);
        dest.writeInt(this.campChapterId);
        dest.writeInt(this.homeType);
        dest.writeInt(this.playId);
        dest.writeInt(this.logId);
        dest.writeInt(this.preLogId);
        dest.writeInt(this.setp);
        dest.writeInt(this.testId);
        dest.writeInt(this.testSort);
        dest.writeInt(this.challengeType);
        dest.writeParcelable(this.challenge, flags);
        // courseConfig itself is not written; this string carries it instead and is only as fresh
        // as the last reBuildCourseConfig(true) or setConfigString call.
        dest.writeString(this.configString);
        dest.writeByte(this.cleanIndices ? (byte) 1 : (byte) 0);
        dest.writeString(this.courseCategory);
        dest.writeString(this.courseStep);
        // The enum is stored by its ordinal, with -1 for null, so reordering the PracticeMode
        // constants changes which value a written ordinal reads back as.
        dest.writeInt(this.partHomeEnum == null ? -1 : this.partHomeEnum.ordinal());
        dest.writeInt(this.tid);
        dest.writeInt(this.cid);
        dest.writeString(this.grade);
        dest.writeString(this.stage);
        dest.writeString(this.difficulty);
        dest.writeInt(this.questId);
        dest.writeString(this.studyInfoData);
        // Written last, so the constructor reads it last into a fresh ArrayList.
        dest.writeList(this.courseIndices);
    }

    public HomeWorkDetailBean(Parcel in) {
        this.name = in.readString();
        this.onlineWorkId = in.readInt();
        this.liveChapterId = in.readInt();
        this.chapterId = in.readInt();
        this.chapterName = in.readString();
        this.gameUrl = in.readString();
        this.coverUrl = in.readString();
        this.subject = in.readInt();
        this.onlineWorkStatus = in.readInt();
        this.answerApi = in.readString();
        this.courseResourceId = in.readString();
        this.liveId = in.readInt();
        this.campChapterId = in.readInt();
        this.homeType = in.readInt();
        this.playId = in.readInt();
        this.logId = in.readInt();
        this.preLogId = in.readInt();
        this.setp = in.readInt();
        this.testId = in.readInt();
        this.testSort = in.readInt();
        this.challengeType = in.readInt();
        // ChallengeBean's class loader lets readParcelable find its CREATOR, and a null challenge
        // written by writeParcelable comes back as null.
        this.challenge = in.readParcelable(ChallengeBean.class.getClassLoader());
        this.configString = in.readString();
        this.cleanIndices = in.readByte() != 0;
        this.courseCategory = in.readString();
        this.courseStep = in.readString();
        int tmpPartHomeEnum = in.readInt();
        // -1, written for a null value, maps back to null, so partHomeEnum can be null after
        // unparceling even though the field defaults to NORMAL.
        this.partHomeEnum = tmpPartHomeEnum == -1 ? null : PracticeMode.values()[tmpPartHomeEnum];
        this.tid = in.readInt();
        this.cid = in.readInt();
        this.grade = in.readString();
        this.stage = in.readString();
        this.difficulty = in.readString();
        this.questId = in.readInt();
        this.studyInfoData = in.readString();
        // Created here so readList has a target; as a result, courseIndices is non-null on every
        // unparceled bean.
        this.courseIndices = new ArrayList<Integer>();
        in.readList(this.courseIndices, Integer.class.getClassLoader());
    }

    /**
     * Lets Android rebuild this bean from a Parcel through the constructor above.
     */
    public static final Creator<HomeWorkDetailBean> CREATOR = new Creator<HomeWorkDetailBean>() {
        @Override
        public HomeWorkDetailBean createFromParcel(Parcel source) {
            return new HomeWorkDetailBean(source);
        }

        @Override
        public HomeWorkDetailBean[] newArray(int size) {
            return new HomeWorkDetailBean[size];
        }
    };

    /**
     * Also set by createCourseAdapterBean from its includeMedia argument.
     */
    public void setCleanIndices(boolean cleanIndices) {
        this.cleanIndices = cleanIndices;
    }

    public boolean isCleanIndices() {
        return cleanIndices;
    }

    public List<Integer> getCourseIndices() {
        return courseIndices;
    }

    public void setCourseIndices(List<Integer> courseIndices) {
        this.courseIndices = courseIndices;
    }


    public String getConfigString() {
        return configString;
    }

    public void setConfigString(String configString) {
        this.configString = configString;
    }

    public String getCourseCategory() {
        return courseCategory;
    }

    public void setCourseCategory(String courseCategory) {
        this.courseCategory = courseCategory;
    }

    public String getCourseStep() {
        return courseStep;
    }

    public void setCourseStep(String courseStep) {
        this.courseStep = courseStep;
    }

    public PracticeMode getPartHomeEnum() {
        return partHomeEnum;
    }

    public void setPartHomeEnum(PracticeMode partHomeEnum) {
        this.partHomeEnum = partHomeEnum;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public int getTestSort() {
        return testSort;
    }

    public void setTestSort(int testSort) {
        this.testSort = testSort;
    }

    public String getStudyInfoData() {
        return studyInfoData;
    }

    public void setStudyInfoData(String studyInfoData) {
        this.studyInfoData = studyInfoData;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public int getQuestId() {
        return questId;
    }

    public void setQuestId(int questId) {
        this.questId = questId;
    }
}
