/*
 * Keeps one MyInfoBean in the shared cache and exposes it through the normal MyInfoBean getters
 * and setters, so callers can use this object as if it were the bean itself. Every getter reads
 * the whole stored bean again under the fixed KEY and returns that bean's field. When nothing is
 * stored, it falls back to the inherited getter on this instance instead. Every setter loads the
 * stored bean (or a fresh one if none exists), changes one field and writes the whole bean back
 * under the same KEY. No copy is held in a field, so all instances read and write the same cache
 * entry. setMyInfoBean and remove replace or clear that entry as a whole.
 */
package com.fendadex.obberen.pad.bean;

import app.cache.Cache;
import app.cache.CacheHolder;

/**
 * 我的信息本地缓存
 */

public class MyInfoBeanDoKV extends MyInfoBean {
    /**
     * The single cache key shared by every read, write and remove here. Only one MyInfoBean is
     * kept per cache, and changing this string would leave any entry stored under the old key
     * unreachable through this class.
     */
    private static final String KEY = "com.fendadex.obberen.pad.bean.MyInfoBeanDoKV";

    /**
     * Instances come only from newInstance. They hold no data of their own that the overridden
     * setters touch, so two instances see exactly the same stored values.
     */
    private MyInfoBeanDoKV() {
    }

    /**
     * Asks the cache for the value under key, typed as MyInfoBean. The getters treat a null result
     * as "nothing stored" and fall back to the inherited getter.
     */
    private MyInfoBean deserialize(String key) {
        return getDoKVHolder().get(key, MyInfoBean.class);
    }

    /**
     * The cache is looked up through the holder singleton on each call rather than kept in a
     * field, so every read and write goes to whatever cache the holder currently returns.
     */
    private Cache getDoKVHolder() {
        return CacheHolder.getInstance().getCache();
    }

    /**
     * Used by every setter so that writing a field works even on an empty cache. For example,
     * setCity("A") with nothing stored creates a new MyInfoBean, sets only city and stores it,
     * leaving every other field at the new bean's defaults.
     */
    private MyInfoBean getMyInfoBeanNotNull() {
        MyInfoBean bean = deserialize(KEY);
        return bean == null ? new MyInfoBean() : bean;
    }

    /**
     * The only way to obtain an instance, since the constructor is private.
     */
    public static MyInfoBeanDoKV newInstance() {
        return new MyInfoBeanDoKV();
    }

    /**
     * Returns whatever the cache's put returns. The per-field setters ignore it, and only
     * setMyInfoBean hands it back to the caller.
     */
    private String serialize(String key, MyInfoBean bean) {
        return getDoKVHolder().put(key, bean);
    }

    /**
     * Each getter does its own cache lookup. Reading two fields therefore costs two lookups and
     * can observe two different stored beans if a write happens between them.
     */
    @Override
    public int getAppleOrder() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getAppleOrder() : super.getAppleOrder();
    }

    @Override
    public String getArea() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getArea() : super.getArea();
    }

    @Override
    public int getAreaCode() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getAreaCode() : super.getAreaCode();
    }

    @Override
    public int getAttendClass() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getAttendClass() : super.getAttendClass();
    }

    @Override
    public String getAvatar() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getAvatar() : super.getAvatar();
    }

    @Override
    public String getBirthday() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getBirthday() : super.getBirthday();
    }

    @Override
    public int getBuyRecord() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getBuyRecord() : super.getBuyRecord();
    }

    @Override
    public int getCanRecord() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getCanRecord() : super.getCanRecord();
    }

    @Override
    public String getCity() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getCity() : super.getCity();
    }

    @Override
    public int getCounselorId() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getCounselorId() : super.getCounselorId();
    }

    @Override
    public int getCourseTotal() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getCourseTotal() : super.getCourseTotal();
    }

    @Override
    public String getDeviceId() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getDeviceId() : super.getDeviceId();
    }

    /**
     * The nested EntranceBean comes back from the cache as part of the stored bean, not from a
     * separate entry.
     */
    @Override
    public EntranceBean getEntrance() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getEntrance() : super.getEntrance();
    }

    @Override
    public int getFormalLive() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getFormalLive() : super.getFormalLive();
    }

    @Override
    public int getId() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getId() : super.getId();
    }

    @Override
    public String getIdPrefix() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getIdPrefix() : super.getIdPrefix();
    }

    @Override
    public int getIsGradeEvaluation() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getIsGradeEvaluation() : super.getIsGradeEvaluation();
    }

    @Override
    public int getIsNewUser() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getIsNewUser() : super.getIsNewUser();
    }

    @Override
    public int getLiveCount() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getLiveCount() : super.getLiveCount();
    }

    @Override
    public String getMobile() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getMobile() : super.getMobile();
    }

    /**
     * Returns the stored bean or null, with no default. Use getMyInfoBeanNotNull-style handling,
     * or a null check, before reading fields from the result.
     */
    public MyInfoBean getMyInfoBean() {
        return deserialize(KEY);
    }

    @Override
    public String getName() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getName() : super.getName();
    }

    @Override
    public String getNickName() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getNickName() : super.getNickName();
    }

    @Override
    public String getOpenid() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getOpenid() : super.getOpenid();
    }

    @Override
    public String getParentName() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getParentName() : super.getParentName();
    }

    @Override
    public int getPayStatus() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getPayStatus() : super.getPayStatus();
    }

    @Override
    public String getProvince() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getProvince() : super.getProvince();
    }

    @Override
    public int getRelation() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getRelation() : super.getRelation();
    }

    @Override
    public int getRemainCourse() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getRemainCourse() : super.getRemainCourse();
    }

    @Override
    public int getScore() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getScore() : super.getScore();
    }

    @Override
    public int getSex() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getSex() : super.getSex();
    }

    @Override
    public int getStudentType() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getStudentType() : super.getStudentType();
    }

    @Override
    public String getUnionid() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getUnionid() : super.getUnionid();
    }

    @Override
    public int getUserClassType() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getUserClassType() : super.getUserClassType();
    }

    @Override
    public String getWxName() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.getWxName() : super.getWxName();
    }

    /**
     * Same read-or-fallback rule as the int and String getters. With nothing stored, the inherited
     * boolean is returned.
     */
    @Override
    public boolean isSameDevice() {
        MyInfoBean bean = getMyInfoBean();
        return bean != null ? bean.isSameDevice() : super.isSameDevice();
    }

    /**
     * Deletes the entry under KEY. Afterwards every getter falls back to the inherited values,
     * getMyInfoBean returns null, and the next setter starts from a new MyInfoBean.
     */
    public void remove() {
        getDoKVHolder().remove(KEY);
    }

    /**
     * Each setter is a full read-modify-write. It reloads the stored bean first so the other
     * fields keep their stored values, changes one field, then writes the whole bean back. Setting
     * several fields therefore means one load and one store per field.
     */
    @Override
    public void setAppleOrder(int appleOrder) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setAppleOrder(appleOrder);
        serialize(KEY, bean);
    }

    @Override
    public void setArea(String area) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setArea(area);
        serialize(KEY, bean);
    }

    @Override
    public void setAreaCode(int areaCode) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setAreaCode(areaCode);
        serialize(KEY, bean);
    }

    @Override
    public void setAttendClass(int attendClass) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setAttendClass(attendClass);
        serialize(KEY, bean);
    }

    @Override
    public void setAvatar(String avatar) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setAvatar(avatar);
        serialize(KEY, bean);
    }

    @Override
    public void setBirthday(String birthday) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setBirthday(birthday);
        serialize(KEY, bean);
    }

    @Override
    public void setBuyRecord(int buyRecord) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setBuyRecord(buyRecord);
        serialize(KEY, bean);
    }

    @Override
    public void setCanRecord(int canRecord) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setCanRecord(canRecord);
        serialize(KEY, bean);
    }

    @Override
    public void setCity(String city) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setCity(city);
        serialize(KEY, bean);
    }

    @Override
    public void setCounselorId(int counselorId) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setCounselorId(counselorId);
        serialize(KEY, bean);
    }

    @Override
    public void setCourseTotal(int courseTotal) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setCourseTotal(courseTotal);
        serialize(KEY, bean);
    }

    @Override
    public void setDeviceId(String deviceId) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setDeviceId(deviceId);
        serialize(KEY, bean);
    }

    /**
     * The EntranceBean is stored inside the whole MyInfoBean written under KEY, not as its own
     * cache entry.
     */
    @Override
    public void setEntrance(EntranceBean entrance) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setEntrance(entrance);
        serialize(KEY, bean);
    }

    @Override
    public void setFormalLive(int formalLive) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setFormalLive(formalLive);
        serialize(KEY, bean);
    }

    @Override
    public void setId(int id) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setId(id);
        serialize(KEY, bean);
    }

    @Override
    public void setIdPrefix(String idPrefix) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setIdPrefix(idPrefix);
        serialize(KEY, bean);
    }

    @Override
    public void setIsGradeEvaluation(int isGradeEvaluation) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setIsGradeEvaluation(isGradeEvaluation);
        serialize(KEY, bean);
    }

    @Override
    public void setIsNewUser(int isNewUser) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setIsNewUser(isNewUser);
        serialize(KEY, bean);
    }

    @Override
    public void setLiveCount(int liveCount) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setLiveCount(liveCount);
        serialize(KEY, bean);
    }

    @Override
    public void setMobile(String mobile) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setMobile(mobile);
        serialize(KEY, bean);
    }

    /**
     * Replaces the entire stored bean in one write, instead of field by field.
     */
    public String setMyInfoBean(MyInfoBean myInfoBean) {
        // A null argument clears the entry through remove. It returns an empty string because no
        // put happens, so callers cannot tell this apart from a put that itself returned an empty
        // string.
        if (myInfoBean == null) {
            remove();
            return "";
        } else {
            return serialize(KEY, myInfoBean);
        }
    }

    @Override
    public void setName(String name) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setName(name);
        serialize(KEY, bean);
    }

    @Override
    public void setNickName(String nickName) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setNickName(nickName);
        serialize(KEY, bean);
    }

    @Override
    public void setOpenid(String openid) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setOpenid(openid);
        serialize(KEY, bean);
    }

    @Override
    public void setParentName(String parentName) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setParentName(parentName);
        serialize(KEY, bean);
    }

    @Override
    public void setPayStatus(int payStatus) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setPayStatus(payStatus);
        serialize(KEY, bean);
    }

    @Override
    public void setProvince(String province) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setProvince(province);
        serialize(KEY, bean);
    }

    @Override
    public void setRelation(int relation) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setRelation(relation);
        serialize(KEY, bean);
    }

    @Override
    public void setRemainCourse(int remainCourse) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setRemainCourse(remainCourse);
        serialize(KEY, bean);
    }

    /**
     * Pairs with isSameDevice. The boolean is saved as part of the whole stored bean, like every
     * other field.
     */
    @Override
    public void setSameDevice(boolean sameDevice) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setSameDevice(sameDevice);
        serialize(KEY, bean);
    }

    @Override
    public void setScore(int score) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setScore(score);
        serialize(KEY, bean);
    }

    @Override
    public void setSex(int sex) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setSex(sex);
        serialize(KEY, bean);
    }

    @Override
    public void setStudentType(int studentType) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setStudentType(studentType);
        serialize(KEY, bean);
    }

    @Override
    public void setUnionid(String unionid) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setUnionid(unionid);
        serialize(KEY, bean);
    }

    @Override
    public void setUserClassType(int userClassType) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setUserClassType(userClassType);
        serialize(KEY, bean);
    }

    /**
     * Last of the per-field setters. It follows the same load-or-create, change, store-back order
     * under KEY as all the others.
     */
    @Override
    public void setWxName(String wxName) {
        MyInfoBean bean = getMyInfoBeanNotNull();
        bean.setWxName(wxName);
        serialize(KEY, bean);
    }
}
