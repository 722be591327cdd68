/*
 * Carries a feedback work-order request as public fields set by one constructor. allotRule is the
 * only field the constructor leaves alone, so it keeps its default of 1 unless changed afterwards.
 */
package com.fendadex.obberen.pad.bean;

import java.util.List;

/**
 * 反馈工单bean
 */
public class CreateIssuesOrderBean {

    public int allotRule = 1; //分配规则
    public int reporterType; //报障人类型
    public String reporterId; //报障人ID
    public int roomFlag; //房间编号
    public String studentId; //用户id
    public String roomId; //直播间id
    public List<String> detail;//问题描述

    public CreateIssuesOrderBean(String reporterId, int reporterType, int roomFlag, List<String> detail, String roomId, String studentId) {
        this.reporterId = reporterId;
        this.reporterType = reporterType;
        this.roomFlag = roomFlag;
        this.detail = detail;
        this.roomId = roomId;
        this.studentId = studentId;
    }
}
