/*
 * Carries the record ids whose notification state is to be updated. Unlike the other requests, it
 * does not extend BaseReq.
 */
package com.i61.module.log.impl.network.entity;

import androidx.annotation.Keep;

/**
 * 更新日志提醒状态
 */
@Keep
public class UpdateLogNotifyReq {
    public int[] notifyRecordIds;
}
