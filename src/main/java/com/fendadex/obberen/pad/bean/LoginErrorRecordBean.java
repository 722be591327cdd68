/*
 * Holds a list of login error entries, each a Record that pairs a long time with an error message;
 * LoginErrorRecordBeanDoKV stores this shape.
 */
package com.fendadex.obberen.pad.bean;

import com.blankj.utilcode.util.TimeUtils;

import java.util.List;

public class LoginErrorRecordBean {

    /**
     * Null until setRecords is called, so callers must handle that case.
     */
    private List<Record> records;

    public List<Record> getRecords() {
        return records;
    }

    public void setRecords(List<Record> records) {
        this.records = records;
    }

    /**
     * Record has only an all-argument constructor and no setters, so an entry cannot change after
     * it is built.
     */
    public static class Record{
        private long time;
        private String errorMsg;

        public Record(long time, String errorMsg) {
            this.time = time;
            this.errorMsg = errorMsg;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public long getTime() {
            return time;
        }

        @Override
        public String toString() {
            // The time is shown through TimeUtils.millis2String, so time is taken as epoch
            // milliseconds.
            return "Record{" +
                    "time=" + TimeUtils.millis2String(time) +
                    ", errorMsg='" + errorMsg + '\'' +
                    '}';
        }
    }
}
