/*
 * Keeps one ApiBean in the shared cache from CacheHolder under a fixed key, and presents it
 * through the ApiBean getters and setters so that each call goes to the cache rather than to this
 * object's own fields. Getters load the stored bean on every call and delegate to it, falling back
 * to the inherited values when nothing comes back. Setters load the stored bean, or a fresh
 * ApiBean if none is stored, change one field and write the whole bean back under the same key.
 * The key is a constant, so every instance from newInstance reads and writes the same entry.
 * setApiBean replaces that entry wholesale and remove clears it.
 */
package com.fendadex.obberen.pad.bean;

import app.cache.Cache;
import app.cache.CacheHolder;

public class ApiBeanDoKV extends ApiBean{

	/**
	 * Single cache key for the stored bean; every instance uses it, so a change made through one
	 * instance is seen by all of them.
	 */
	private static final String KEY = "com.fendadex.obberen.pad.bean.ApiBeanDoKV";

	/**
	 * Private, so instances come only from newInstance.
	 */
	private ApiBeanDoKV() {
	}

	/**
	 * Reads the entry for key from the cache as an ApiBean; a null result is what the callers
	 * below treat as nothing stored.
	 */
	private ApiBean deserialize(String key) {
		return getDoKVHolder().get(key, ApiBean.class);
	}

	/**
	 * Base for the setters' read-modify-write: when nothing is stored it starts from a new
	 * ApiBean, so the first setter call stores a bean in which only that one field differs from a
	 * new ApiBean.
	 */
	private ApiBean getApiBeanNotNull() {
		ApiBean tmpATBean = deserialize(KEY);
		if (tmpATBean == null) {
			tmpATBean = new ApiBean();
		}
		return tmpATBean;
	}

	/**
	 * Looked up on every call rather than held in a field, so each access uses whatever cache
	 * CacheHolder currently returns.
	 */
	private Cache getDoKVHolder() {
		return CacheHolder.getInstance().getCache();
	}

	public static ApiBeanDoKV newInstance() {
		return new ApiBeanDoKV();
	}

	/**
	 * Stores the whole model under key and passes the cache's String result back unchanged.
	 */
	private String serialize(String key, ApiBean model) {
		return getDoKVHolder().put(key, model);
	}

	/**
	 * Returns null when the cache yields nothing for the key; the getters below rely on that to
	 * choose their fallback.
	 */
	public ApiBean getApiBean() {
		return deserialize(KEY);
	}

	/**
	 * Each getter loads the stored bean afresh, so it reflects the latest write from any instance;
	 * with nothing stored it returns this object's inherited value, which the overridden setters
	 * here never change.
	 */
	@Override
	public String getAppConfig() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getAppConfig();
		} else {
			return super.getAppConfig();
		}
	}

	/**
	 * The int getters follow the same path; with nothing stored they return the inherited int.
	 */
	@Override
	public int getCacheTime() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getCacheTime();
		} else {
			return super.getCacheTime();
		}
	}

	@Override
	public String getCourse() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getCourse();
		} else {
			return super.getCourse();
		}
	}

	@Override
	public String getEduDomain() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getEduDomain();
		} else {
			return super.getEduDomain();
		}
	}

	@Override
	public String getGameDomain() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getGameDomain();
		} else {
			return super.getGameDomain();
		}
	}

	@Override
	public String getGetLiveStatus() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getGetLiveStatus();
		} else {
			return super.getGetLiveStatus();
		}
	}

	@Override
	public String getGetUserStayLiveTime() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getGetUserStayLiveTime();
		} else {
			return super.getGetUserStayLiveTime();
		}
	}

	@Override
	public String getGetWxOpenPlatfomInfo() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getGetWxOpenPlatfomInfo();
		} else {
			return super.getGetWxOpenPlatfomInfo();
		}
	}

	@Override
	public String getGetWxOpenPlatformCode() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getGetWxOpenPlatformCode();
		} else {
			return super.getGetWxOpenPlatformCode();
		}
	}

	@Override
	public String getGoClass() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getGoClass();
		} else {
			return super.getGoClass();
		}
	}

	@Override
	public String getIndex() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getIndex();
		} else {
			return super.getIndex();
		}
	}

	@Override
	public int getIsFz() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getIsFz();
		} else {
			return super.getIsFz();
		}
	}

	@Override
	public String getLeave() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getLeave();
		} else {
			return super.getLeave();
		}
	}

	@Override
	public String getList() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getList();
		} else {
			return super.getList();
		}
	}

	@Override
	public String getLogin() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getLogin();
		} else {
			return super.getLogin();
		}
	}

	@Override
	public String getMyGoClass() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getMyGoClass();
		} else {
			return super.getMyGoClass();
		}
	}

	@Override
	public String getNewCourse() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getNewCourse();
		} else {
			return super.getNewCourse();
		}
	}

	@Override
	public String getSendStarInfo() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getSendStarInfo();
		} else {
			return super.getSendStarInfo();
		}
	}

	@Override
	public String getSends() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getSends();
		} else {
			return super.getSends();
		}
	}

	@Override
	public String getSetLiveStatus() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getSetLiveStatus();
		} else {
			return super.getSetLiveStatus();
		}
	}

	@Override
	public String getSignStatus() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getSignStatus();
		} else {
			return super.getSignStatus();
		}
	}

	@Override
	public String getTeacherLogin() {
		ApiBean tmpATBean = getApiBean();
		if (tmpATBean != null) {
			return tmpATBean.getTeacherLogin();
		} else {
			return super.getTeacherLogin();
		}
	}

	/**
	 * Drops the stored entry; afterwards the getters return inherited values and the next setter
	 * starts again from a new ApiBean.
	 */
	public void remove() {
		getDoKVHolder().remove(KEY);
	}

	/**
	 * A null argument clears the entry and returns an empty string without calling serialize;
	 * otherwise the given bean replaces the stored one in full and the cache's put result is
	 * returned.
	 */
	public String setApiBean(ApiBean apiBean) {
		if (null == apiBean){
			remove();
			return "";
		} else {
			return serialize(KEY, apiBean);
		}
	}

	/**
	 * Each setter loads, changes one field and stores the whole bean again. For example,
	 * setCourse("a") on an empty cache stores a new ApiBean with course "a", and a later
	 * getCourse() on any instance returns "a". The loaded bean lives only in a local variable, so
	 * the serialize call is what records the change.
	 */
	@Override
	public void setAppConfig(String appConfig) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setAppConfig(appConfig);
		serialize(KEY, tmpATBean);
	}

	/**
	 * The int setters work the same way; an int field left unset keeps the value a new ApiBean
	 * has.
	 */
	@Override
	public void setCacheTime(int cacheTime) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setCacheTime(cacheTime);
		serialize(KEY, tmpATBean);
	}

	@Override
	public void setCourse(String course) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setCourse(course);
		serialize(KEY, tmpATBean);
	}

	@Override
	public void setEduDomain(String eduDomain) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setEduDomain(eduDomain);
		serialize(KEY, tmpATBean);
	}

	@Override
	public void setGameDomain(String gameDomain) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setGameDomain(gameDomain);
		serialize(KEY, tmpATBean);
	}

	@Override
	public void setGetLiveStatus(String getLiveStatus) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setGetLiveStatus(getLiveStatus);
		serialize(KEY, tmpATBean);
	}

	@Override
	public void setGetUserStayLiveTime(String getUserStayLiveTime) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setGetUserStayLiveTime(getUserStayLiveTime);
		serialize(KEY, tmpATBean);
	}

	@Override
	public void setGetWxOpenPlatfomInfo(String getWxOpenPlatfomInfo) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setGetWxOpenPlatfomInfo(getWxOpenPlatfomInfo);
		serialize(KEY, tmpATBean);
	}

	@Override
	public void setGetWxOpenPlatformCode(String getWxOpenPlatformCode) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setGetWxOpenPlatformCode(getWxOpenPlatformCode);
		serialize(KEY, tmpATBean);
	}

	@Override
	public void setGoClass(String goClass) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setGoClass(goClass);
		serialize(KEY, tmpATBean);
	}

	@Override
	public void setIndex(String index) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setIndex(index);
		serialize(KEY, tmpATBean);
	}

	@Override
	public void setIsFz(int isFz) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setIsFz(isFz);
		serialize(KEY, tmpATBean);
	}

	@Override
	public void setLeave(String leave) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setLeave(leave);
		serialize(KEY, tmpATBean);
	}

	@Override
	public void setList(String list) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setList(list);
		serialize(KEY, tmpATBean);
	}

	@Override
	public void setLogin(String login) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setLogin(login);
		serialize(KEY, tmpATBean);
	}

	@Override
	public void setMyGoClass(String myGoClass) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setMyGoClass(myGoClass);
		serialize(KEY, tmpATBean);
	}

	@Override
	public void setNewCourse(String newCourse) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setNewCourse(newCourse);
		serialize(KEY, tmpATBean);
	}

	@Override
	public void setSendStarInfo(String sendStarInfo) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setSendStarInfo(sendStarInfo);
		serialize(KEY, tmpATBean);
	}

	@Override
	public void setSends(String sends) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setSends(sends);
		serialize(KEY, tmpATBean);
	}

	@Override
	public void setSetLiveStatus(String setLiveStatus) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setSetLiveStatus(setLiveStatus);
		serialize(KEY, tmpATBean);
	}

	@Override
	public void setSignStatus(String signStatus) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setSignStatus(signStatus);
		serialize(KEY, tmpATBean);
	}

	/**
	 * Like every setter here, this returns nothing, so the cache's put result is dropped; only
	 * setApiBean hands it back.
	 */
	@Override
	public void setTeacherLogin(String teacherLogin) {
		ApiBean tmpATBean = getApiBeanNotNull();
		tmpATBean.setTeacherLogin(teacherLogin);
		serialize(KEY, tmpATBean);
	}
}
