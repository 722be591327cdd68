/*
 * Plain holder for one map from string keys to lists of long values; LastLoginTimeRecordBeanDoKV
 * stores and reads this shape.
 */
package com.fendadex.obberen.pad.bean;

import java.util.HashMap;
import java.util.List;

/**
 * 本地记录最近登录时间记录
 */

public class LastLoginTimeRecordBean {

    private HashMap<String, List<Long>> longRecord;

    public HashMap<String, List<Long>> getLongRecord() {
        return longRecord;
    }

    public void setLongRecord(HashMap<String, List<Long>> longRecord) {
        this.longRecord = longRecord;
    }
}
