/*
 * Immutable set of three int ids used as request parameters; the constructor assigns the public
 * final fields once.
 */
package com.fendadex.obberen.pad.bean;

/**
 * 申请房间号请求参数
 */
public class LiveRoomRequestBean {

    public final int liveId;
    public final int liveCnListId;
    public final int liveStudentId;

    public LiveRoomRequestBean(int liveId, int liveCnListId, int liveStudentId) {
        this.liveId = liveId;
        this.liveCnListId = liveCnListId;
        this.liveStudentId = liveStudentId;
    }
}
