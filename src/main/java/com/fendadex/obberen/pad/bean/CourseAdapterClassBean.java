/*
 * Holds one course lesson entry for an adapter, extending CourseAdapterBean with scheduling,
 * resource, homework and subject data, and copies it between Android components as a Parcelable.
 * Most members are plain accessors. getSubjectName derives a display label from subjectType, and
 * setChapterConfigs routes a config list to the live or record slot. Four resource-config lists
 * are static, so every instance shares them and they are never written to the parcel; the
 * per-instance lists travel with it. writeToParcel, the Parcel constructor used by CREATOR and
 * readFromParcel must handle the same fields in the same order, each after the parent class's own
 * part.
 */
package com.fendadex.obberen.pad.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CommonUtils;
import app.course.enums.CourseStatus;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapterClassBean extends CourseAdapterBean implements Parcelable {
    /**
     * Static, so one list is shared by all instances, even though it is read and replaced through
     * the instance methods getH5ResourceConfigs and setH5ResourceConfigs. It is not parceled.
     * volatile makes a replaced reference visible to other threads but does not guard the list's
     * contents.
     */
    private static volatile List<ResourceConfigBean> H5ResourceConfigs = new ArrayList<>();
    /**
     * Shared across instances and reached only through the static accessors below. A null passed
     * to the setter is stored as is, unlike setDemoChapterConfigs, which swaps null for an empty
     * list.
     */
    private static volatile ArrayList<ResourceConfigBean> buildCourseResourceListConfigs = new ArrayList<>();
    /**
     * Shared. The static setter replaces it and the instance method getBuildRecordChapterConfigs
     * reads it, so every instance sees the same list. It is separate from the per-instance
     * recordChapterConfigs.
     */
    private static volatile ArrayList<ResourceConfigBean> buildRecordChapterConfigs = new ArrayList<>();
    /**
     * Shared. It is written by the instance method setDemoChapterConfigs, so calling that on any
     * one object changes what all instances return from getBuildDemoChapterConfigs.
     */
    private static volatile ArrayList<ResourceConfigBean> buildDemoChapterConfigs = new ArrayList<>();
    /**
     * Opaque tag kept for callers. It is not written to the parcel, so a copy built through
     * CREATOR has it null, and readFromParcel leaves it unchanged.
     */
    private Object flag;
    private int cnId;                    //课程课节表ID
    private int catePid;                //课程分类
    private int prepareId;                //预习ID
    private int readSummary;            //是否已读
    private int summaryStatus;            //是否有课前学习资料
    private String summaryUrl;            //课前预习
    private String level;                //班级级别
    private String linkType;
    private boolean isLittleTeacher = false;        //是否小课老师
    private String classDate;            //上课日期
    private String startTime;            //开始时间
    private String endTime;                //结束时间
    private int status;                    //可选参数
    private int sort;                    //可选参数
    private int checkStatus;            // 签到状态
    private String courseResourceId;    //可选参数
    private String demoCourseResourceId;    //可选参数
    private String currentTime;
    /**
     * The only long field, so it is the one value the parcel code moves with writeLong/readLong.
     * Changing its type means changing the matching call in all three parcel methods, or every
     * later read is misaligned.
     */
    private long currentResponseTime;
    private String remedialGameUrl;
    private String gameHost;
    private int missedLessonStatus;

    private int score;
    private int chapterId;
    private String chapterName;

    private int courseType;
    private int workType;
    /**
     * Explicitly 0, the same as the int default. It keeps that value until a setter or a parcel
     * read replaces it.
     */
    private int liveId = 0;
    private int onlineWorkId;
    private int campId;
    private int relationId;
    private int remedialTeachChapterId;

    private String roomId;
    private String publicVersion;
    /**
     * Starts as an empty string, so backgroundImg() and getBackgroundImg() return non-null until a
     * caller or the parcel stores null.
     */
    private String backgroundImg = "";
    private String recordPathDirs;
    private int prepareLessons;
    /**
     * 是否支持补听录播课
     */
    private int recordStatus;

    //录播课分享状态
    private int reviewStatus;
    //在线作业状态
    private int onlineWorkStatus;
    private int liveStudentId;
    private int liveCnListId;
    private int isEvaluate;

    private int isEvaluateDimension;
    private int UnitID;
    private String UnitName;
    private int campChapterId;

    private int subjectId;
    private String resourceMsg;
    private String courseCategory;
    private String courseStep;

    private int reviewType;//是否有随堂测试

    private int finishCount;//已学习的课次数

    private int boutiqueIndex;//已学习过几个精品录播
    /**
     * Drives getSubjectName. It has no setter in this class, so after construction it changes only
     * when read from a parcel.
     */
    private int subjectType;

    //课件类型
    private int businessCourseware;
    /**
     * Free text set through the fluent setSubjectStr. It is separate from getSubjectName, which
     * derives its label from subjectType alone.
     */
    private String subjectStr;

    /**
     * 精品录播课数据
     */
    private ArrayList<CourseBoutiqueRecordBean.ChapterListBean> boutiqueList;
    /**
     * Like businessCourseware, supportPreclass and parentLiveId, this field has no accessor in
     * this class. It is set only by the parcel-reading code and is carried along when the object
     * is copied.
     */
    private int mode;

    //是否支持课前准备
    private boolean supportPreclass;

    private int parentLiveId;

    /**
     * Along with onlyLayaFlag, a plain flag with a getter and setter here. Each is parceled as a
     * single byte, right after courseResourceListConfigs.
     */
    private boolean layaEmptyFlag;

    private boolean onlyLayaFlag;

    /**
     * Per-instance list, where volatile guards only the reference. Both parcel readers replace it
     * with a fresh list, while setCourseResourceListConfigs stores whatever it receives, null
     * included.
     */
    private volatile ArrayList<ResourceConfigBean> courseResourceListConfigs = new ArrayList<>();

    /**
     * Public and also exposed through hasCloudResource() and the fluent setter, so code can change
     * it directly without calling either.
     */
    public boolean hasCloudResource;

    /**
     * Filled through setChapterConfigs(true, ...), which never stores null. The parcel readers
     * also always leave a non-null list here.
     */
    private volatile ArrayList<ResourceConfigBean> liveChapterConfigs = new ArrayList<>();
    /**
     * Filled through setChapterConfigs(false, ...) under the same null rule as liveChapterConfigs.
     * It is distinct from the static buildRecordChapterConfigs.
     */
    private volatile ArrayList<ResourceConfigBean> recordChapterConfigs = new ArrayList<>();


    /**
     * Returns the shared list itself, not a copy, so changes a caller makes to it are seen through
     * every instance.
     */
    public static ArrayList<ResourceConfigBean> getBuildCourseResourceListConfigs() {
        return buildCourseResourceListConfigs;
    }

    /**
     * Replaces the shared reference for all instances. Null is stored unchanged, so later calls to
     * the getter would return null.
     */
    public static void setBuildCourseResourceListConfigs(ArrayList<ResourceConfigBean> buildCourseResourceListConfigs) {
        CourseAdapterClassBean.buildCourseResourceListConfigs = buildCourseResourceListConfigs;
    }

    /**
     * Replaces the shared record list for every instance, with no null substitution.
     */
    public static void setBuildRecordChapterConfigs(ArrayList<ResourceConfigBean> buildRecordChapterConfigs) {
        CourseAdapterClassBean.buildRecordChapterConfigs = buildRecordChapterConfigs;
    }

    /**
     * Creates an entry whose own fields keep their declared defaults. Only the status is passed
     * on, to the parent constructor.
     */
    public CourseAdapterClassBean(CourseStatus status) {
        super(status);
    }

    /**
     * Returns this so the fluent setters can be chained, e.g. new
     * CourseAdapterClassBean(s).setCatePid(3).setSubjectStr(x). The other setters return void.
     */
    public CourseAdapterClassBean setCatePid(int catePid) {
        this.catePid = catePid;
        return this;
    }

    public CourseAdapterClassBean setHasCloudResource(boolean hasCloudResource) {
        this.hasCloudResource = hasCloudResource;
        return this;
    }

    public CourseAdapterClassBean setSubjectStr(String subjectStr) {
        this.subjectStr = subjectStr;
        return this;
    }

    /**
     * Returns the same field as getBackgroundImg.
     */
    public String backgroundImg() {
        return backgroundImg;
    }

    /**
     * The only getter for catePid in this class. There is no getCatePid.
     */
    public int catePid() {
        return catePid;
    }

    public String subjectStr() {
        return subjectStr;
    }

    /**
     * Maps subjectType to a display label. Types 2 and 6 share a label, and 0 (the value before
     * any parcel read) or any value outside 1 to 6 falls to the default branch. For example,
     * subjectType 6 returns "魔力" and 9 returns "益智".
     */
    public String getSubjectName() {
        switch (subjectType) {
            case 1:
                return "口才";
            case 2:
            case 6:
                return "魔力";
            case 3:
                return "编程";
            case 4:
                return "美术";
            case 5:
                return "围棋";
            default:
                return "益智";
        }
    }

    /**
     * Returns the stored list itself. It can be null when none was set, or when a null list was
     * parceled, since createTypedArrayList yields null for a list written as null.
     */
    public ArrayList<CourseBoutiqueRecordBean.ChapterListBean> getBoutiqueList() {
        return boutiqueList;
    }

    public void setBoutiqueList(ArrayList<CourseBoutiqueRecordBean.ChapterListBean> boutiqueList) {
        this.boutiqueList = boutiqueList;
    }

    public int getBoutiqueIndex() {
        return boutiqueIndex;
    }

    public void setBoutiqueIndex(int boutiqueIndex) {
        this.boutiqueIndex = boutiqueIndex;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public int getUnitID() {
        return UnitID;
    }

    public void setUnitID(int unitID) {
        UnitID = unitID;
    }


    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getRemedialGameUrl() {
        return remedialGameUrl;
    }

    public void setRemedialGameUrl(String remedialGameUrl) {
        this.remedialGameUrl = remedialGameUrl;
    }

    /**
     * Unlike most string getters here, it passes the field through CommonUtils.nullToEmpty instead
     * of returning it raw. The setter stores whatever it is given.
     */
    public String getRecordPathDirs() {
        return CommonUtils.nullToEmpty(recordPathDirs);
    }

    public void setRecordPathDirs(String recordPathDirs) {
        this.recordPathDirs = recordPathDirs;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public int getReviewType() {
        return reviewType;
    }

    public void setReviewType(int reviewType) {
        this.reviewType = reviewType;
    }

    public int getCampId() {
        return campId;
    }

    public void setCampId(int campId) {
        this.campId = campId;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public int getMissedLessonStatus() {
        return missedLessonStatus;
    }

    public void setMissedLessonStatus(int missedLessonStatus) {
        this.missedLessonStatus = missedLessonStatus;
    }

    public boolean isLittleTeacher() {
        return isLittleTeacher;
    }

    /**
     * Stores into isLittleTeacher. The bean-style name drops the "is" prefix.
     */
    public void setLittleTeacher(boolean littleTeacher) {
        isLittleTeacher = littleTeacher;
    }

    public int getReadSummary() {
        return readSummary;
    }

    public void setReadSummary(int readSummary) {
        this.readSummary = readSummary;
    }

    public int getCnId() {
        return cnId;
    }

    public void setCnId(int cnId) {
        this.cnId = cnId;
    }

    public int getPrepareId() {
        return prepareId;
    }

    public void setPrepareId(int prepareId) {
        this.prepareId = prepareId;
    }

    public int getSummaryStatus() {
        return summaryStatus;
    }

    public void setSummaryStatus(int summaryStatus) {
        this.summaryStatus = summaryStatus;
    }

    public String getSummaryUrl() {
        return summaryUrl;
    }

    public void setSummaryUrl(String summaryUrl) {
        this.summaryUrl = summaryUrl;
    }

    /**
     * Like getRecordPathDirs, it routes the raw field through CommonUtils.nullToEmpty. setLevel
     * stores null unchanged.
     */
    public String getLevel() {
        return CommonUtils.nullToEmpty(level);
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }


    public String getClassDate() {
        return classDate;
    }

    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCourseResourceId() {
        return courseResourceId;
    }

    public void setCourseResourceId(String courseResourceId) {
        this.courseResourceId = courseResourceId;
    }


    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public long getCurrentResponseTime() {
        return currentResponseTime;
    }

    public void setCurrentResponseTime(long currentResponseTime) {
        this.currentResponseTime = currentResponseTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getPublicVersion() {
        return publicVersion;
    }

    public void setPublicVersion(String publicVersion) {
        this.publicVersion = publicVersion;
    }

    public String getDemoCourseResourceId() {
        return demoCourseResourceId;
    }

    public void setDemoCourseResourceId(String demoCourseResourceId) {
        this.demoCourseResourceId = demoCourseResourceId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setFlag(Object flag) {
        this.flag = flag;
    }

    public Object getFlag() {
        return flag;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getGameHost() {
        return gameHost;
    }

    public void setGameHost(String gameHost) {
        this.gameHost = gameHost;
    }

    public int getOnlineWorkStatus() {
        return onlineWorkStatus;
    }

    public void setOnlineWorkStatus(int onlineWorkStatus) {
        this.onlineWorkStatus = onlineWorkStatus;
    }

    public int getOnlineWorkId() {
        return onlineWorkId;
    }

    public void setOnlineWorkId(int onlineWorkId) {
        this.onlineWorkId = onlineWorkId;
    }

    public int getLiveStudentId() {
        return liveStudentId;
    }

    public void setLiveStudentId(int liveStudentId) {
        this.liveStudentId = liveStudentId;
    }


    public int getRelationId() {
        return relationId;
    }

    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    public int getLiveCnListId() {
        return liveCnListId;
    }

    public void setLiveCnListId(int liveCnListId) {
        this.liveCnListId = liveCnListId;
    }

    public int getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(int isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public int getIsEvaluateDimension() {
        return isEvaluateDimension;
    }

    public void setIsEvaluateDimension(int isEvaluateDimension) {
        this.isEvaluateDimension = isEvaluateDimension;
    }


    public int getCampChapterId() {
        return campChapterId;
    }

    public void setCampChapterId(int campChapterId) {
        this.campChapterId = campChapterId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getResourceMsg() {
        return resourceMsg;
    }

    public void setResourceMsg(String resourceMsg) {
        this.resourceMsg = resourceMsg;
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

    public ArrayList<ResourceConfigBean> getCourseResourceListConfigs() {
        return courseResourceListConfigs;
    }

    /**
     * Stores the list as given, null included; unlike setChapterConfigs, there is no empty-list
     * substitution. The parcel readers still assign a new list to this field, so a copy always
     * holds a non-null list.
     */
    public void setCourseResourceListConfigs(ArrayList<ResourceConfigBean> courseResourceListConfigs) {
        this.courseResourceListConfigs = courseResourceListConfigs;
    }

    public boolean isLayaEmptyFlag() {
        return layaEmptyFlag;
    }

    public void setLayaEmptyFlag(boolean layaEmptyFlag) {
        this.layaEmptyFlag = layaEmptyFlag;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    /**
     * Instance accessor over a static field. The list returned is the one shared by all instances.
     */
    public List<ResourceConfigBean> getH5ResourceConfigs() {
        return H5ResourceConfigs;
    }

    /**
     * Assigns the static field, so calling it on one object replaces the list that every instance
     * sees. Null is stored unchanged.
     */
    public void setH5ResourceConfigs(List<ResourceConfigBean> h5ResourceConfigs) {
        H5ResourceConfigs = h5ResourceConfigs;
    }

    public boolean isOnlyLayaFlag() {
        return onlyLayaFlag;
    }

    public void setOnlyLayaFlag(boolean onlyLayaFlag) {
        this.onlyLayaFlag = onlyLayaFlag;
    }

    public int getRemedialTeachChapterId() {
        return remedialTeachChapterId;
    }

    public void setRemedialTeachChapterId(int remedialTeachChapterId) {
        this.remedialTeachChapterId = remedialTeachChapterId;
    }

    public int getPrepareLessons() {
        return prepareLessons;
    }

    public void setPrepareLessons(int prepareLessons) {
        this.prepareLessons = prepareLessons;
    }


    /**
     * Reads the same public field that callers can access directly, so the two always agree.
     */
    public boolean hasCloudResource() {
        return hasCloudResource;
    }

    /**
     * 更新课程相关资源配置
     */
    public void setChapterConfigs(boolean isLive, ArrayList<ResourceConfigBean> configs) {
        // isLive picks the slot: true stores into liveChapterConfigs, false into
        // recordChapterConfigs. A null list becomes a new empty list, so both getters keep
        // returning non-null. A non-null list is stored by reference, so later changes the caller
        // makes to it show through here.
        if (isLive) {
            liveChapterConfigs = configs == null ? new ArrayList<>() : configs;
        } else {
            recordChapterConfigs = configs == null ? new ArrayList<>() : configs;
        }
    }

    public ArrayList<ResourceConfigBean> getLiveChapterConfigs() {
        return liveChapterConfigs;
    }

    public ArrayList<ResourceConfigBean> getRecordChapterConfigs() {
        return recordChapterConfigs;
    }

    /**
     * Despite being an instance method, it writes the static buildDemoChapterConfigs, replacing
     * null with an empty list.
     */
    public void setDemoChapterConfigs(ArrayList<ResourceConfigBean> demoChapterConfigs) {
        buildDemoChapterConfigs = demoChapterConfigs == null ? new ArrayList<>() : demoChapterConfigs;
    }

    /**
     * Instance method returning the shared static list, the same object for every instance.
     */
    public ArrayList<ResourceConfigBean> getBuildRecordChapterConfigs() {
        return buildRecordChapterConfigs;
    }

    /**
     * Returns the shared demo list. setDemoChapterConfigs keeps it non-null, but the field itself
     * starts as an empty list too.
     */
    public ArrayList<ResourceConfigBean> getBuildDemoChapterConfigs() {
        return buildDemoChapterConfigs;
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        // Refills this existing object from a parcel. The parent reads its part first, then each
        // field is read in exactly the order writeToParcel wrote it. Adding, removing or
        // reordering a field in one of the three parcel methods without the others shifts every
        // later value.
        super.readFromParcel(parcel);
        cnId = parcel.readInt();
        catePid = parcel.readInt();
        prepareId = parcel.readInt();
        readSummary = parcel.readInt();
        summaryStatus = parcel.readInt();
        summaryUrl = parcel.readString();
        level = parcel.readString();
        linkType = parcel.readString();
        // Booleans travel as one byte, and any nonzero byte reads back as true.
        isLittleTeacher = parcel.readByte() != 0;
        classDate = parcel.readString();
        startTime = parcel.readString();
        endTime = parcel.readString();
        status = parcel.readInt();
        sort = parcel.readInt();
        checkStatus = parcel.readInt();
        courseResourceId = parcel.readString();
        demoCourseResourceId = parcel.readString();
        currentTime = parcel.readString();
        currentResponseTime = parcel.readLong();
        remedialGameUrl = parcel.readString();
        gameHost = parcel.readString();
        missedLessonStatus = parcel.readInt();

        score = parcel.readInt();
        chapterId = parcel.readInt();
        chapterName = parcel.readString();

        courseType = parcel.readInt();
        workType = parcel.readInt();

        liveId = parcel.readInt();
        onlineWorkId = parcel.readInt();
        campId = parcel.readInt();
        relationId = parcel.readInt();
        remedialTeachChapterId = parcel.readInt();
        roomId = parcel.readString();
        publicVersion = parcel.readString();
        recordPathDirs = parcel.readString();
        prepareLessons = parcel.readInt();
        recordStatus = parcel.readInt();
        reviewStatus = parcel.readInt();
        onlineWorkStatus = parcel.readInt();
        liveStudentId = parcel.readInt();
        liveCnListId = parcel.readInt();
        isEvaluate = parcel.readInt();
        isEvaluateDimension = parcel.readInt();
        UnitID = parcel.readInt();
        UnitName = parcel.readString();
        campChapterId = parcel.readInt();
        subjectId = parcel.readInt();
        resourceMsg = parcel.readString();
        courseCategory = parcel.readString();
        courseStep = parcel.readString();
        reviewType = parcel.readInt();
        finishCount = parcel.readInt();
        boutiqueIndex = parcel.readInt();
        subjectType = parcel.readInt();
        businessCourseware = parcel.readInt();
        backgroundImg = parcel.readString();
        subjectStr = parcel.readString();
        // Yields null when the writer stored a null boutiqueList, and otherwise a new list of
        // entries rebuilt through their CREATOR.
        boutiqueList = parcel.createTypedArrayList(CourseBoutiqueRecordBean.ChapterListBean.CREATOR);
        mode = parcel.readInt();
        supportPreclass = parcel.readByte() != 0;
        parentLiveId = parcel.readInt();
        // A new list is created before readList because readList appends to the list it is given;
        // reusing the old list would mix earlier entries with the parceled ones. The class loader
        // lets ResourceConfigBean entries be rebuilt.
        courseResourceListConfigs = new ArrayList<>();
        parcel.readList(courseResourceListConfigs, ResourceConfigBean.class.getClassLoader());
        layaEmptyFlag = parcel.readByte() != 0;
        onlyLayaFlag = parcel.readByte() != 0;
        hasCloudResource = parcel.readByte() != 0;

        // Same fresh-list rule for both chapter lists. They are the last two entries in the
        // parcel, read after the three flag bytes.
        liveChapterConfigs = new ArrayList<>();
        parcel.readList(liveChapterConfigs, ResourceConfigBean.class.getClassLoader());
        recordChapterConfigs = new ArrayList<>();
        parcel.readList(recordChapterConfigs, ResourceConfigBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the parent's part first, then every instance field except flag, in the order both
        // readers expect. The four static lists are not written, so a receiver sees whatever its
        // own process holds in them.
        super.writeToParcel(dest, flags);
        dest.writeInt(cnId);
        dest.writeInt(catePid);
        dest.writeInt(prepareId);
        dest.writeInt(readSummary);
        dest.writeInt(summaryStatus);
        dest.writeString(summaryUrl);
        dest.writeString(level);
        dest.writeString(linkType);
        // Written as a 1 or 0 byte to match readByte() != 0 on the reading side.
        dest.writeByte(isLittleTeacher ? (byte) 1 : (byte) 0);
        dest.writeString(classDate);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(status);
        dest.writeInt(sort);
        dest.writeInt(checkStatus);
        dest.writeString(courseResourceId);
        dest.writeString(demoCourseResourceId);
        dest.writeString(currentTime);
        // The single long in the stream. The readers must use readLong at exactly this position.
        dest.writeLong(currentResponseTime);
        dest.writeString(remedialGameUrl);
        dest.writeString(gameHost);
        dest.writeInt(missedLessonStatus);
        dest.writeInt(score);
        dest.writeInt(chapterId);
        dest.writeString(chapterName);
        dest.writeInt(courseType);
        dest.writeInt(workType);
        dest.writeInt(liveId);
        dest.writeInt(onlineWorkId);
        dest.writeInt(campId);
        dest.writeInt(relationId);
        dest.writeInt(remedialTeachChapterId);
        dest.writeString(roomId);
        dest.writeString(publicVersion);
        dest.writeString(recordPathDirs);
        dest.writeInt(prepareLessons);
        dest.writeInt(recordStatus);
        dest.writeInt(reviewStatus);
        dest.writeInt(onlineWorkStatus);
        dest.writeInt(liveStudentId);
        dest.writeInt(liveCnListId);
        dest.writeInt(isEvaluate);
        dest.writeInt(isEvaluateDimension);
        dest.writeInt(UnitID);
        dest.writeString(UnitName);
        dest.writeInt(campChapterId);
        dest.writeInt(subjectId);
        dest.writeString(resourceMsg);
        dest.writeString(courseCategory);
        dest.writeString(courseStep);
        dest.writeInt(reviewType);
        dest.writeInt(finishCount);
        dest.writeInt(boutiqueIndex);
        dest.writeInt(subjectType);
        dest.writeInt(businessCourseware);
        dest.writeString(backgroundImg);
        dest.writeString(subjectStr);
        // writeTypedList accepts a null list and marks it, so the reader gets null back instead of
        // an empty list.
        dest.writeTypedList(boutiqueList);
        dest.writeInt(mode);
        dest.writeByte((byte) (supportPreclass ? 1 : 0));
        dest.writeInt(parentLiveId);
        // writeList stores each element with its type information, which is why both readers pass
        // ResourceConfigBean's class loader when reading it back.
        dest.writeList(courseResourceListConfigs);
        dest.writeByte((byte) (layaEmptyFlag ? 1 : 0));
        dest.writeByte((byte) (onlyLayaFlag ? 1 : 0));
        dest.writeByte((byte) (hasCloudResource ? 1 : 0));
        dest.writeList(liveChapterConfigs);
        dest.writeList(recordChapterConfigs);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the written data holds no file descriptors.
        return 0;
    }

    /**
     * Framework entry point for unparceling. It builds new instances through the Parcel
     * constructor, not readFromParcel, so both must stay in step with writeToParcel.
     */
    public static final Creator<CourseAdapterClassBean> CREATOR = new Creator<CourseAdapterClassBean>() {
        @Override
        public CourseAdapterClassBean createFromParcel(Parcel in) {
            return new CourseAdapterClassBean(in);
        }

        @Override
        public CourseAdapterClassBean[] newArray(int size) {
            // Allocates an array of nulls of the requested size, as Parcelable.Creator expects.
            return new CourseAdapterClassBean[size];
        }
    };

    /**
     * Builds a new instance from a parcel, repeating readFromParcel field for field. super(in)
     * must consume exactly what super.writeToParcel wrote before the first readInt below.
     */
    public CourseAdapterClassBean(Parcel in) {
        super(in);
        cnId = in.readInt();
        catePid = in.readInt();
        prepareId = in.readInt();
        readSummary = in.readInt();
        summaryStatus = in.readInt();
        summaryUrl = in.readString();
        level = in.readString();
        linkType = in.readString();
        isLittleTeacher = in.readByte() != 0;
        classDate = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        status = in.readInt();
        sort = in.readInt();
        checkStatus = in.readInt();
        courseResourceId = in.readString();
        demoCourseResourceId = in.readString();
        currentTime = in.readString();
        currentResponseTime = in.readLong();
        remedialGameUrl = in.readString();
        gameHost = in.readString();
        missedLessonStatus = in.readInt();
        score = in.readInt();
        chapterId = in.readInt();
        chapterName = in.readString();
        courseType = in.readInt();
        workType = in.readInt();

        liveId = in.readInt();
        onlineWorkId = in.readInt();
        campId = in.readInt();
        relationId = in.readInt();
        remedialTeachChapterId = in.readInt();
        roomId = in.readString();
        publicVersion = in.readString();
        recordPathDirs = in.readString();
        prepareLessons = in.readInt();
        recordStatus = in.readInt();
        reviewStatus = in.readInt();
        onlineWorkStatus = in.readInt();
        liveStudentId = in.readInt();
        liveCnListId = in.readInt();
        isEvaluate = in.readInt();
        isEvaluateDimension = in.readInt();
        UnitID = in.readInt();
        UnitName = in.readString();
        campChapterId = in.readInt();
        subjectId = in.readInt();
        resourceMsg = in.readString();
        courseCategory = in.readString();
        courseStep = in.readString();
        reviewType = in.readInt();
        finishCount = in.readInt();
        boutiqueIndex = in.readInt();
        subjectType = in.readInt();
        businessCourseware = in.readInt();
        backgroundImg = in.readString();
        subjectStr = in.readString();
        boutiqueList = in.createTypedArrayList(CourseBoutiqueRecordBean.ChapterListBean.CREATOR);
        mode = in.readInt();
        supportPreclass = in.readByte() != 0;
        parentLiveId = in.readInt();
        // Assigning new lists here guarantees the three config fields are non-null after
        // unparceling, whatever the writer held.
        courseResourceListConfigs = new ArrayList<>();
        in.readList(courseResourceListConfigs, ResourceConfigBean.class.getClassLoader());
        layaEmptyFlag = in.readByte() != 0;
        onlyLayaFlag = in.readByte() != 0;
        hasCloudResource = in.readByte() != 0;
        liveChapterConfigs = new ArrayList<>();
        in.readList(liveChapterConfigs, ResourceConfigBean.class.getClassLoader());
        recordChapterConfigs = new ArrayList<>();
        in.readList(recordChapterConfigs, ResourceConfigBean.class.getClassLoader());
    }
}
