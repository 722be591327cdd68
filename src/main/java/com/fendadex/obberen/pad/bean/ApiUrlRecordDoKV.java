/*
 * Applies the same cache-backed pattern to one ApiUrlRecord under a fixed key. getUrl reads the
 * stored record on each call and falls back to the inherited url when none is stored. setUrl loads
 * the stored record or a new one, sets url and stores it again.
 */
package com.fendadex.obberen.pad.bean;

import app.cache.Cache;
import app.cache.CacheHolder;

public class ApiUrlRecordDoKV extends ApiUrlRecord{

	private static final String KEY = "com.fendadex.obberen.pad.bean.ApiUrlRecordDoKV";

	private ApiUrlRecordDoKV() {
	}

	private ApiUrlRecord deserialize(String key) {
		return getDoKVHolder().get(key, ApiUrlRecord.class);
	}

	private ApiUrlRecord getApiUrlRecordNotNull() {
		ApiUrlRecord tmpATBean = deserialize(KEY);
		if (tmpATBean == null) {
			tmpATBean = new ApiUrlRecord();
		}
		return tmpATBean;
	}

	private Cache getDoKVHolder() {
		return CacheHolder.getInstance().getCache();
	}

	public static ApiUrlRecordDoKV newInstance() {
		return new ApiUrlRecordDoKV();
	}

	private String serialize(String key, ApiUrlRecord model) {
		return getDoKVHolder().put(key, model);
	}

	public ApiUrlRecord getApiUrlRecord() {
		return deserialize(KEY);
	}

	@Override
	public String getUrl() {
		ApiUrlRecord tmpATBean = getApiUrlRecord();
		if (tmpATBean != null) {
			return tmpATBean.getUrl();
		} else {
			return super.getUrl();
		}
	}

	public void remove() {
		getDoKVHolder().remove(KEY);
	}

	/**
	 * A null argument removes the entry and returns an empty string; otherwise the record replaces
	 * the stored one and the cache's put result is returned.
	 */
	public String setApiUrlRecord(ApiUrlRecord apiUrlRecord) {
		if (null == apiUrlRecord){
			remove();
			return "";
		} else {
			return serialize(KEY, apiUrlRecord);
		}
	}

	@Override
	public void setUrl(String url) {
		ApiUrlRecord tmpATBean = getApiUrlRecordNotNull();
		tmpATBean.setUrl(url);
		serialize(KEY, tmpATBean);
	}
}
