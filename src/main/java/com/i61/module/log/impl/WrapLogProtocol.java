/*
 * Builds the log-upload request for one user by filling logProtocol, uploadReason and
 * directStrategy through one of four wrap methods, each returning this when it succeeds. Each
 * successful call replaces the fields a previous call set, so the last wrap used decides what is
 * uploaded. The default and exit-live paths build a date range ending today, the push path parses
 * a JSON command, and the record path takes a server list item. The push and record paths return
 * null and leave the fields untouched when their input is empty or unusable.
 */
package com.i61.module.log.impl;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.i61.module.log.impl.network.BaseResp;
import com.i61.module.log.impl.push.LogPushResp;

import app.log3.GsonUtils;
import app.log3.LogUtils;

import java.util.List;

/**
 * WrapLogProtocol:对LogProtocol字段信息封装一下
 */
@Keep
public class WrapLogProtocol {


    @NonNull
    public String userId;//用户账号id

    public LogProtocol logProtocol;//日志相关的信息
    /**
     * True after the default, exit-live and push paths; only wrapByRecord sets it to false.
     */
    public boolean directStrategy;
    public String uploadReason;//上传原因

    //上传日志到日志中心原因
    private final String REASON_PUSH = "回捞触发上传";//回捞服务触发收集上传
    private final String REASON_DEFAULT = "主动上传";
    private final String REASON_EXIT_LIVE = "退出直播间";
    private final String REASON_RECORD = "检测触发上传";


    public WrapLogProtocol(@NonNull String userId) {
        this.userId = userId;
    }

    /**
     * 封装主动上传协议
     */
    public WrapLogProtocol wrapByDefault(int daysStep) {
        directStrategy = true;
        uploadReason = REASON_DEFAULT;
        logProtocol = new LogProtocol();
        // The range runs from daysStep days before today through today; with daysStep 0 both ends
        // are the same date.
        logProtocol.logDateStart = LogUtils.getDateBefore(daysStep);
        logProtocol.logDateEnd = LogUtils.todayDate();
        return this;
    }

    /**
     * 封装退出直播间上传协议
     */
    public WrapLogProtocol wrapByExitLive(int daysStep) {
        directStrategy = true;
        uploadReason = REASON_EXIT_LIVE;
        logProtocol = new LogProtocol();
        logProtocol.logDateStart = LogUtils.getDateBefore(daysStep);
        logProtocol.logDateEnd = LogUtils.todayDate();
        return this;
    }


    /**
     * 封装回捞上传协议
     */
    public WrapLogProtocol wrapByPush(String cmd) {
        // A null or empty command returns null before any field is touched.
        if (TextUtils.isEmpty(cmd)) {
            return null;
        }

        LogPushResp pushResp = GsonUtils.fromJson(cmd, LogPushResp.class);
        if (pushResp == null) {
            return null;
        }

        directStrategy = true;
        uploadReason = REASON_PUSH;
        // If the parsed command has no log entry, logProtocol becomes null while this is still
        // returned.
        logProtocol = pushResp.getLog();
        return this;
    }

    /**
     * 封装检测触发上传协议，取返回列表中的第一项
     */
    public WrapLogProtocol wrapByRecord(BaseResp<List<LogProtocol>> response) {
        // Null response, null data or an empty list all return null; any items after the first are
        // ignored.
        if (response != null && response.data != null && !response.data.isEmpty()) {

            directStrategy = false;
            uploadReason = REASON_RECORD;
            logProtocol = response.data.get(0);

            return this;
        }
        return null;
    }
}
