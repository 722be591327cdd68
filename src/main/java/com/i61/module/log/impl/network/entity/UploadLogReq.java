/*
 * Request to upload logs for a date range and a reason, with record ids kept both as text and as
 * an int array.
 */
package com.i61.module.log.impl.network.entity;

import android.content.Context;

import androidx.annotation.Keep;

/**
 * 上传日志
 */
@Keep
public class UploadLogReq extends BaseReq implements Cloneable {
    public String appCode;
    public String deviceId;
    public String userId;
    public String logDateStart;
    public String logDateEnd;
    public String uploadReason;
    public String notifyRecordIdArray;//逗号分隔的回捞记录id
    /**
     * This class does not keep it in step with notifyRecordIdArray, so whoever fills one has to
     * fill the other too.
     */
    public int[] notifyRecordIdIntArray;

    public UploadLogReq(Context context, String appCode) {
        super(context);
        this.appCode = appCode;
    }

    @Override
    public UploadLogReq clone() {
        try {
            // The copy is shallow, so the clone shares notifyRecordIdIntArray with the original,
            // and an element changed in one shows up in the other.
            return (UploadLogReq) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable. Wrapping it in
            // AssertionError spares clone a throws clause.
            throw new AssertionError(e);
        }
    }
}
