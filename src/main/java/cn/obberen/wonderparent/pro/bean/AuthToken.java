/*
 * Gson-mapped holder of a sign-in result. It carries the account identity, two separate token
 * strings, the area code, the student and payment status texts and the token expiry. Every field
 * is a String and is stored as given, with no parsing or checks.
 */
package cn.obberen.wonderparent.pro.bean;

import com.google.gson.annotations.SerializedName;

public class AuthToken {

    private String id;
    /**
     * Kept as text, not boolean, so callers must compare it as a string.
     */
    private String isNew;
    private String mobile;
    private String name;
    private String openid;
    private String studentAuditionStatusEnums;
    private String studentStatus;
    /**
     * Raw string; this class applies no time format to it.
     */
    private String time;
    private String token;

    /**
     * Separate from token; each has its own getter and setter, and nothing here relates the two.
     */
    private String appToken;
    private String areaCode;
    /**
     * Free-form text; no allowed values are enforced here.
     */
    private String step;
    /** 支付状态 */
    private String payStatus;
    private String payedStudentStatusText;
    /**
     * The JSON key "token_expired" is mapped to this field, so the name expireTime exists only on
     * the Java side and Gson output uses the JSON key.
     */
    @SerializedName("token_expired")
    private String expireTime;

    public String getAppToken() {
        return appToken;
    }

    /**
     * The capitalised parameter name has no effect; it is assigned like the other setters.
     */
    public void setAppToken(String AppToken) {
        this.appToken = AppToken;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getStudentAuditionStatusEnums() {
        return studentAuditionStatusEnums;
    }

    public void setStudentAuditionStatusEnums(String studentAuditionStatusEnums) {
        this.studentAuditionStatusEnums = studentAuditionStatusEnums;
    }

    public String getStudentStatus() {
        return studentStatus;
    }

    public void setStudentStatus(String studentStatus) {
        this.studentStatus = studentStatus;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayedStudentStatusText() {
        return payedStudentStatusText;
    }

    public void setPayedStudentStatusText(String payedStudentStatusText) {
        this.payedStudentStatusText = payedStudentStatusText;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Prints every field except expireTime, in an order that differs from the declarations.
     */
    @Override
    public String toString() {
        return "AuthToken{" +
                "appToken='" + appToken + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", id='" + id + '\'' +
                ", isNew='" + isNew + '\'' +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", openid='" + openid + '\'' +
                ", studentAuditionStatusEnums='" + studentAuditionStatusEnums + '\'' +
                ", studentStatus='" + studentStatus + '\'' +
                ", time='" + time + '\'' +
                ", token='" + token + '\'' +
                ", step='" + step + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", payedStudentStatusText='" + payedStudentStatusText + '\'' +
                '}';
    }
}
