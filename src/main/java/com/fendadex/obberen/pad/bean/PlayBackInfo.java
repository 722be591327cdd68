/*
 * A write-only body of two string ids; any field that is not set stays null.
 */
package com.fendadex.obberen.pad.bean;

/**
 * Body of record/playBackInfo: the user and the class room whose playback is asked for.
 */
public class PlayBackInfo {
    private String uid;
    private String cid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
