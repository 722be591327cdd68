/*
 * Holds a user's profile and account state as a mutable bean, with a nested EntranceBean for entry
 * settings. Every field has a plain getter and setter with no validation and no derived values.
 * Int flags and counts therefore start at 0, strings and entrance at null, and sameDevice at false
 * until set. toString lists all fields in declaration order. Unlike MissCourseBean, it does not
 * implement Serializable, and neither does EntranceBean.
 */
package com.fendadex.obberen.pad.bean;

public class MyInfoBean {
    /**
     * Numeric id kept separately from idPrefix; nothing here joins the two into one string.
     */
    private int id;
    /**
     * name, nickName and wxName are three separate fields, and none falls back to another when it
     * is null.
     */
    private String name;
    /**
     * As a String, any leading zeros or plus sign are kept as given; nothing checks the format.
     */
    private String mobile;
    /**
     * Plain int with no bound or accumulation logic; setScore overwrites it.
     */
    private int score;
    /**
     * 补全性别
     */
    private int sex;
    /**
     * 补全生日
     */
    private String birthday;
    /**
     * 补全家长姓名
     */
    private String parentName;
    /**
     * 家长与孩子的关系
     */
    private int relation;
    /**
     * 孩子头像
     */
    private String avatar;
    /**
     * 顾问id
     */
    private int counselorId;
    /**
     * 微信openid
     */
    private String openid;
    /**
     * 付款状态
     */
    private int payStatus;
    /**
     * 进入教室状态
     */
    private int attendClass;
    /**
     * 设备id
     */
    private String deviceId;
    /**
     * 区域编号（国家地区）
     */
    private int areaCode;
    /**
     * 微信名
     */
    private String wxName;
    /**
     * 微信unionid
     */
    private String unionid;
    /**
     * 用户分类
     */
    private int userClassType;
    /**
     * 省
     */
    private String province;
    /**
     * 市
     */
    private String city;
    /**
     * 地区
     */
    private String area;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 总课程
     */
    private int courseTotal;
    /**
     * 正式直播总课时
     */
    private int liveCount;
    /**
     * 剩余课程
     */
    private int remainCourse;
    /**
     * 学号前缀
     */
    private String idPrefix;
    /**
     * 学生类型
     */
    private int studentType;
    /**
     * 是否注册成功后是同一台设备
     */
    private boolean sameDevice;
    /**
     * 购买录播标识
     */
    private int buyRecord;
    /**
     * 是否在入口处直接跳转录播课表
     */
    private int canRecord;
    /**
     * 体验视频入口配置
     */
    private EntranceBean entrance;
    /**
     * 检测是否购买苹果单
     */
    private int appleOrder;

    /**
     * 是否显示年级测评
     */
    private int isGradeEvaluation;

    /**
     * 新用户标识
     */
    private int isNewUser;
    /**
     * The only field without a description; like the other int markers it holds whatever the
     * setter last stored, and 0 by default.
     */
    private int formalLive;


    public int getAppleOrder() {
        return appleOrder;
    }

    public String getArea() {
        return area;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public int getAttendClass() {
        return attendClass;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getBuyRecord() {
        return buyRecord;
    }

    public int getCanRecord() {
        return canRecord;
    }

    public String getCity() {
        return city;
    }

    public int getCounselorId() {
        return counselorId;
    }

    public int getCourseTotal() {
        return courseTotal;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns the stored EntranceBean itself, so callers that change its record or video values
     * change this object's entrance too; returns null when none was set.
     */
    public EntranceBean getEntrance() {
        return entrance;
    }

    public int getFormalLive() {
        return formalLive;
    }

    public int getId() {
        return id;
    }

    public String getIdPrefix() {
        return idPrefix;
    }

    /**
     * Because the field itself starts with is, the getter is named getIsGradeEvaluation, and bean
     * tools that derive names from getters see a property called isGradeEvaluation, not
     * gradeEvaluation.
     */
    public int getIsGradeEvaluation() {
        return isGradeEvaluation;
    }

    /**
     * Same naming as getIsGradeEvaluation: the derived bean property is isNewUser.
     */
    public int getIsNewUser() {
        return isNewUser;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenid() {
        return openid;
    }

    public String getParentName() {
        return parentName;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getProvince() {
        return province;
    }

    public int getRelation() {
        return relation;
    }

    public int getRemainCourse() {
        return remainCourse;
    }

    public int getScore() {
        return score;
    }

    public int getSex() {
        return sex;
    }

    public int getStudentType() {
        return studentType;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getUserClassType() {
        return userClassType;
    }

    public String getWxName() {
        return wxName;
    }

    /**
     * This boolean getter uses the is prefix per the JavaBeans convention, so the property is
     * sameDevice; the int flags use get instead.
     */
    public boolean isSameDevice() {
        return sameDevice;
    }

    public void setAppleOrder(int appleOrder) {
        this.appleOrder = appleOrder;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public void setAttendClass(int attendClass) {
        this.attendClass = attendClass;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBuyRecord(int buyRecord) {
        this.buyRecord = buyRecord;
    }

    public void setCanRecord(int canRecord) {
        this.canRecord = canRecord;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounselorId(int counselorId) {
        this.counselorId = counselorId;
    }

    /**
     * courseTotal, liveCount and remainCourse are stored independently, and no setter updates
     * another, so keeping them consistent is left to whoever fills the bean.
     */
    public void setCourseTotal(int courseTotal) {
        this.courseTotal = courseTotal;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Stores the reference as given without a copy; passing null clears the entrance.
     */
    public void setEntrance(EntranceBean entrance) {
        this.entrance = entrance;
    }

    public void setFormalLive(int formalLive) {
        this.formalLive = formalLive;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdPrefix(String idPrefix) {
        this.idPrefix = idPrefix;
    }

    public void setIsGradeEvaluation(int isGradeEvaluation) {
        this.isGradeEvaluation = isGradeEvaluation;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setLiveCount(int liveCount) {
        this.liveCount = liveCount;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * Accepts values above courseTotal or below zero without complaint.
     */
    public void setRemainCourse(int remainCourse) {
        this.remainCourse = remainCourse;
    }

    public void setSameDevice(boolean sameDevice) {
        this.sameDevice = sameDevice;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStudentType(int studentType) {
        this.studentType = studentType;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setUserClassType(int userClassType) {
        this.userClassType = userClassType;
    }

    public void setWxName(String wxName) {
        this.wxName = wxName;
    }

    @Override
    public String toString() {
        // Every field appears, including mobile, openid, unionid and deviceId, so wherever this
        // string is written those values go with it. entrance is printed with EntranceBean's
        // inherited Object.toString, as class name and hash code, or as null.
        return "MyInfoBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", score=" + score +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                ", parentName='" + parentName + '\'' +
                ", relation=" + relation +
                ", avatar='" + avatar + '\'' +
                ", counselorId=" + counselorId +
                ", openid='" + openid + '\'' +
                ", payStatus=" + payStatus +
                ", attendClass=" + attendClass +
                ", deviceId='" + deviceId + '\'' +
                ", areaCode=" + areaCode +
                ", wxName='" + wxName + '\'' +
                ", unionid='" + unionid + '\'' +
                ", userClassType=" + userClassType +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", nickName='" + nickName + '\'' +
                ", courseTotal=" + courseTotal +
                ", liveCount=" + liveCount +
                ", remainCourse=" + remainCourse +
                ", idPrefix='" + idPrefix + '\'' +
                ", studentType=" + studentType +
                ", sameDevice=" + sameDevice +
                ", buyRecord=" + buyRecord +
                ", canRecord=" + canRecord +
                ", entrance=" + entrance +
                ", appleOrder=" + appleOrder +
                ", isGradeEvaluation=" + isGradeEvaluation +
                ", isNewUser=" + isNewUser +
                ", formalLive=" + formalLive +
                '}';
    }

    /**
     * Static nested, so it can be created without a MyInfoBean instance; record and video are
     * plain ints with no fixed meanings enforced here, and both are 0 until set.
     */
    public static class EntranceBean {
        private int record;
        private int video;

        public int getRecord() {
            return record;
        }

        public int getVideo() {
            return video;
        }

        /**
         * Setters store any int, including negatives; no check limits them to flag values.
         */
        public void setRecord(int record) {
            this.record = record;
        }

        public void setVideo(int video) {
            this.video = video;
        }
    }
}
