/*
 * Holds a set of strings, each of which the field comments describe as an interface: live status,
 * going to class, app config, stay time, sign-in, leave, logins, star info, home page, lists,
 * courses and the two authorization steps. It also holds an int flag for informal users, two
 * domain strings, a cache time and a newCourse string. Every accessor only reads or writes its
 * field. Some fields already start with get or set, which gives doubled accessor names such as
 * getGetLiveStatus and setSetLiveStatus. toString prints every field in one line.
 */
package com.fendadex.obberen.pad.bean;

import androidx.annotation.NonNull;

public class ApiBean extends BaseJsonBean {


    // 推流信息
    private String getLiveStatus;

    //上下课信息
    private String setLiveStatus;

    private String goClass;

    //APP免审核配置
    private String appConfig;

    //获取用户当前在本次直播的停留时间
    private String getUserStayLiveTime;


    //获取签到相关信息
    private String signStatus;


    //离开接口
    private String leave;

    //老师登录
    private String teacherLogin;

    //学生回答问题后获取对应的星星接口
    private String sendStarInfo;

    //老师首页
    private String index;

    //课程 接口
    private String list;


    //我的课堂接口
    private String myGoClass;


    private String login;

    private String course;

    private String sends;

    /**
     * 以下为微信授权用到的接口
     */
    //获取接口调用凭据 获取授权用户code
    private String getWxOpenPlatformCode;
    //获取access_token
    private String getWxOpenPlatfomInfo;

    /**
     * 是否是非正式用户
     */
    private int isFz;

    /**
     * 获取常规域名
     */
    private String eduDomain;
    /**
     * 获取专属域名
     */
    private String gameDomain;

    /**
     * No unit is applied here; the value is returned exactly as stored.
     */
    private int cacheTime;
    private String newCourse;

    public String getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(String appConfig) {
        this.appConfig = appConfig;
    }

    /**
     * Returns the raw int; nothing in this class turns it into a boolean.
     */
    public int getIsFz() {
        return isFz;
    }

    public void setIsFz(int isFz) {
        this.isFz = isFz;
    }

    /**
     * The name has a doubled get because the field itself starts with get.
     */
    public String getGetWxOpenPlatformCode() {
        return getWxOpenPlatformCode;
    }

    public void setGetWxOpenPlatformCode(String getWxOpenPlatformCode) {
        this.getWxOpenPlatformCode = getWxOpenPlatformCode;
    }

    public String getGetWxOpenPlatfomInfo() {
        return getWxOpenPlatfomInfo;
    }

    public void setGetWxOpenPlatfomInfo(String getWxOpenPlatfomInfo) {
        this.getWxOpenPlatfomInfo = getWxOpenPlatfomInfo;
    }


    /**
     * Reads the getUserStayLiveTime field; the doubled get comes from the field name.
     */
    public String getGetUserStayLiveTime() {
        return getUserStayLiveTime;
    }

    public void setGetUserStayLiveTime(String getUserStayLiveTime) {
        this.getUserStayLiveTime = getUserStayLiveTime;
    }


    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    /**
     * Reads the setLiveStatus field and changes nothing.
     */
    public String getSetLiveStatus() {
        return setLiveStatus;
    }

    /**
     * Writes the setLiveStatus field.
     */
    public void setSetLiveStatus(String setLiveStatus) {
        this.setLiveStatus = setLiveStatus;
    }

    public String getGoClass() {
        return goClass;
    }

    public void setGoClass(String goClass) {
        this.goClass = goClass;
    }

    /**
     * Reads the getLiveStatus field, which is a separate field from setLiveStatus.
     */
    public String getGetLiveStatus() {
        return getLiveStatus;
    }

    /**
     * Writes the getLiveStatus field, not setLiveStatus.
     */
    public void setGetLiveStatus(String getLiveStatus) {
        this.getLiveStatus = getLiveStatus;
    }


    public String getTeacherLogin() {
        return teacherLogin;
    }

    public void setTeacherLogin(String teacherLogin) {
        this.teacherLogin = teacherLogin;
    }

    public String getSendStarInfo() {
        return sendStarInfo;
    }

    public void setSendStarInfo(String sendStarInfo) {
        this.sendStarInfo = sendStarInfo;
    }


    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }


    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    /**
     * Reads myGoClass, which is separate from goClass.
     */
    public String getMyGoClass() {
        return myGoClass;
    }

    public void setMyGoClass(String myGoClass) {
        this.myGoClass = myGoClass;
    }


    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }


    public String getSends() {
        return sends;
    }

    public void setSends(String sends) {
        this.sends = sends;
    }

    /**
     * The field comments call eduDomain the regular domain and gameDomain the dedicated one; each
     * is returned as stored.
     */
    public String getEduDomain() {
        return eduDomain;
    }

    public void setEduDomain(String eduDomain) {
        this.eduDomain = eduDomain;
    }

    public String getGameDomain() {
        return gameDomain;
    }

    public void setGameDomain(String gameDomain) {
        this.gameDomain = gameDomain;
    }

    /**
     * Returned as stored, with no default beyond the int's 0.
     */
    public int getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getNewCourse() {
        return newCourse;
    }

    public void setNewCourse(String newCourse) {
        this.newCourse = newCourse;
    }

    @NonNull
    @Override
    public String toString() {
        // String values are printed inside single quotes, so a null string shows as 'null'. isFz
        // is printed as a bare number, for example isFz=1.
        return "ApiBean{" +
                "getLiveStatus='" + getLiveStatus + '\'' +
                ", setLiveStatus='" + setLiveStatus + '\'' +
                ", goClass='" + goClass + '\'' +
                ", appConfig='" + appConfig + '\'' +
                ", getUserStayLiveTime='" + getUserStayLiveTime + '\'' +
                ", signStatus='" + signStatus + '\'' +
                ", leave='" + leave + '\'' +
                ", teacherLogin='" + teacherLogin + '\'' +
                ", sendStarInfo='" + sendStarInfo + '\'' +
                ", index='" + index + '\'' +
                ", list='" + list + '\'' +
                ", myGoClass='" + myGoClass + '\'' +
                ", login='" + login + '\'' +
                ", course='" + course + '\'' +
                ", sends='" + sends + '\'' +
                ", getWxOpenPlatformCode='" + getWxOpenPlatformCode + '\'' +
                ", getWxOpenPlatfomInfo='" + getWxOpenPlatfomInfo + '\'' +
                ", isFz=" + isFz +
                ", eduDomain='" + eduDomain + '\'' +
                ", gameDomain='" + gameDomain + '\'' +
                ", cacheTime=" + cacheTime + '\'' +
                ", newCourse=" + newCourse +
                '}';
    }

}
