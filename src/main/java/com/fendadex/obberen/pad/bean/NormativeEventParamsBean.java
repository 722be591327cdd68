/*
 * Plain public fields with no defaults; liveId is a String here, unlike the int ids in other
 * beans.
 */
package com.fendadex.obberen.pad.bean;

/**
 * Parameters of a failure event: who, which resource or class, and the error.
 */
public class NormativeEventParamsBean {
    public String uid;
    public String liveId;
    public String resId;
    public String url;
    public String errorMsg;
}
