/*
 * Plain mutable holder for the inputs of one WeChat share: a target URL, title, description, a
 * thumbnail given as a Bitmap, a byte array or an image path, the share type string, flags for a
 * timeline callback and for image sharing, an event name and a SentryData of page and evaluation
 * details. Unset fields keep Java defaults, so strings are null and flags false, and each setter
 * stores the reference it is given without copying it.
 */
package cn.obberen.wonderparent.pro.wxapi;

import android.graphics.Bitmap;

import java.util.Arrays;

/**
 * 微信分享
 */

public class WeChatShareBean {

    //小程序Url
    private String mainUrl;
    //标题
    private String title;
    //描述
    private String decribe;
    private String imgPath;
    //是否是朋友圈回调
    private boolean isTimeLineCb;
    //分享类型是否是图片分享
    private boolean isImgShare;

    //图片
    private Bitmap thumbData;
    //图片的二进制数
    private byte[] thumbByteData;
    //微信分享类型
    private String WeChatType;

    /**
     * Not written by toString, and neither is sentryData.
     */
    private String eventName;

    //微信分享相关字段源数据
    private SentryData sentryData;

    public String getDecribe() {
        return decribe;
    }

    public void setDecribe(String decribe) {
        this.decribe = decribe;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean getIsImgShare() {
        return isImgShare;
    }

    public void setImgShare(boolean imgShare) {
        isImgShare = imgShare;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    public SentryData getSentryData() {
        return sentryData;
    }

    public void setSentryData(SentryData sentryData) {
        this.sentryData = sentryData;
    }

    public byte[] getThumbByteData() {
        return thumbByteData;
    }

    public void setThumbByteData(byte[] thumbByteData) {
        this.thumbByteData = thumbByteData;
    }

    public Bitmap getThumbData() {
        return thumbData;
    }

    public void setThumbData(Bitmap thumbData) {
        this.thumbData = thumbData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTimeLineCb() {
        return isTimeLineCb;
    }

    public void setTimeLineCb(boolean timeLineCb) {
        isTimeLineCb = timeLineCb;
    }

    public String getWeChatType() {
        return WeChatType;
    }

    public void setWeChatType(String weChatType) {
        WeChatType = weChatType;
    }

    @Override
    public String toString() {
        // Arrays.toString writes every byte of thumbByteData, so a full thumbnail makes a very
        // long string; thumbData prints through Bitmap's own toString.
        return "WeChatShareBean{" +
                "mainUrl='" + mainUrl + '\'' +
                ", title='" + title + '\'' +
                ", decribe='" + decribe + '\'' +
                ", isTimeLineCb=" + isTimeLineCb +
                ", isImgShare=" + isImgShare +
                ", thumbData=" + thumbData +
                ", imgPath='" + imgPath + '\'' +
                ", thumbByteData=" + Arrays.toString(thumbByteData) +
                ", WeChatType='" + WeChatType + '\'' +
                '}';
    }
}
