/*
 * Both public fields are filled by the constructor, which accepts null values without checks.
 */
package com.fendadex.obberen.pad.bean;

/**
 * Body of work-order/issue/queryIssueByUser: the user's orders for one room.
 */
public class CheckWorkOrderParamsBean {
    public String studentId; //用户id
    public String roomId; //直播间id

    public CheckWorkOrderParamsBean(String studentId, String roomId) {
        this.studentId = studentId;
        this.roomId = roomId;
    }
}
