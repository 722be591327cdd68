/*
 * Carries one log upload request: the user, start and end dates as strings, and the ids of the
 * records it answers.
 */
package com.i61.module.log.impl;

import androidx.annotation.Keep;

/**
 * 日志上传协议：日期范围和回捞记录id
 */
@Keep
public class LogProtocol {
    public String userId;
    public String logDateStart;//开始日期
    public String logDateEnd;//结束日期
    /**
     * Null when not set, and no length or range is enforced.
     */
    public int[] notifyRecordIdArray;//回捞记录id
}
