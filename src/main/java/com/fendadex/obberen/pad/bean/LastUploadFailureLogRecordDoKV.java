/*
 * Stores a single LastUploadFailureLogRecord in the shared Cache from CacheHolder under one fixed
 * key, and overrides the record's accessors to work on that stored copy. Every getter deserializes
 * the record again and returns one field, or the inherited field when nothing is stored. Every
 * setter reads the stored record, or starts an empty one, changes one field and writes the full
 * record back. setLastUploadFailureLogRecord writes a whole record at once, or removes the entry
 * when given null.
 */
package com.fendadex.obberen.pad.bean;

import app.cache.Cache;
import app.cache.CacheHolder;

/**
 * 上传失败的日志记录
 */
public class LastUploadFailureLogRecordDoKV extends LastUploadFailureLogRecord {

    private static final String KEY = "com.fendadex.obberen.pad.bean.LastUploadFailureLogRecordDoKV";

    private LastUploadFailureLogRecordDoKV() {
    }

    public static LastUploadFailureLogRecordDoKV newInstance() {
        return new LastUploadFailureLogRecordDoKV();
    }

    private LastUploadFailureLogRecord deserialize(String key) {
        return getDoKVHolder().get(key, LastUploadFailureLogRecord.class);
    }

    private Cache getDoKVHolder() {
        return CacheHolder.getInstance().getCache();
    }

    private LastUploadFailureLogRecord getLastUploadFailureLogRecordNotNull() {
        LastUploadFailureLogRecord lastUploadFailureLogRecord = deserialize(KEY);
        if (lastUploadFailureLogRecord == null) {
            lastUploadFailureLogRecord = new LastUploadFailureLogRecord();
        }
        return lastUploadFailureLogRecord;
    }

    private String serialize(String key, LastUploadFailureLogRecord bean) {
        return getDoKVHolder().put(key, bean);
    }

    @Override
    public long getCreateTime() {
        // Reading createTime, lastTryTime and filePath in turn takes three cache reads, so a write
        // that lands between them can mix values from two records.
        LastUploadFailureLogRecord lastUploadFailureLogRecord = getLastUploadFailureLogRecord();
        return null != lastUploadFailureLogRecord
                ? lastUploadFailureLogRecord.getCreateTime()
                : super.getCreateTime();
    }

    @Override
    public String getFilePath() {
        LastUploadFailureLogRecord lastUploadFailureLogRecord = getLastUploadFailureLogRecord();
        return null != lastUploadFailureLogRecord
                ? lastUploadFailureLogRecord.getFilePath()
                : super.getFilePath();
    }

    @Override
    public long getLastTryTime() {
        LastUploadFailureLogRecord lastUploadFailureLogRecord = getLastUploadFailureLogRecord();
        return null != lastUploadFailureLogRecord
                ? lastUploadFailureLogRecord.getLastTryTime()
                : super.getLastTryTime();
    }

    public LastUploadFailureLogRecord getLastUploadFailureLogRecord() {
        return deserialize(KEY);
    }

    public void remove() {
        getDoKVHolder().remove(KEY);
    }

    @Override
    public void setCreateTime(long createTime) {
        // Worked case: with nothing stored, setCreateTime(100) writes createTime 100, lastTryTime
        // 0 and filePath null; a later setLastTryTime(200) reads that record back and writes 100,
        // 200 and null.
        LastUploadFailureLogRecord lastUploadFailureLogRecord = getLastUploadFailureLogRecordNotNull();
        lastUploadFailureLogRecord.setCreateTime(createTime);
        serialize(KEY, lastUploadFailureLogRecord);
    }

    @Override
    public void setFilePath(String filePath) {
        LastUploadFailureLogRecord lastUploadFailureLogRecord = getLastUploadFailureLogRecordNotNull();
        lastUploadFailureLogRecord.setFilePath(filePath);
        serialize(KEY, lastUploadFailureLogRecord);
    }

    @Override
    public void setLastTryTime(long lastTryTime) {
        LastUploadFailureLogRecord lastUploadFailureLogRecord = getLastUploadFailureLogRecordNotNull();
        lastUploadFailureLogRecord.setLastTryTime(lastTryTime);
        serialize(KEY, lastUploadFailureLogRecord);
    }

    /**
     * When all fields change together, this does one write instead of three read-and-write rounds
     * through the separate setters.
     */
    public String setLastUploadFailureLogRecord(LastUploadFailureLogRecord bean) {
        if (null == bean) {
            remove();
            return "";
        }
        return serialize(KEY, bean);
    }
}
