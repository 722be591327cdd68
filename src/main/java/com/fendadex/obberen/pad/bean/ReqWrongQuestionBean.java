/*
 * Serializable request carrying one live id, set by the constructor and changeable through its
 * setter.
 */
package com.fendadex.obberen.pad.bean;

import java.io.Serializable;

public class ReqWrongQuestionBean implements Serializable {

    private int liveId;

    public ReqWrongQuestionBean(int liveId) {
        this.liveId = liveId;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }
}
