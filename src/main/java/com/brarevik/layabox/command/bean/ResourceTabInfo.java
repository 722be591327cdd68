/*
 * Captures a resource tab's position: which tab and tab type, which page and animation step, a
 * time offset and time progress. It also holds flags for autoplay, video-page mode, and the play
 * button's visibility and click state. The full constructor assigns all ten fields, while the
 * empty one leaves every int at 0 and every flag false.
 */
package com.brarevik.layabox.command.bean;

public class ResourceTabInfo {

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setAnimIndex(int animIndex) {
        this.animIndex = animIndex;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    /**
     * The setter is named after videoPage while the field is isVideoPage; both refer to the same
     * flag that isVideoPage() returns.
     */
    public void setVideoPage(boolean videoPage) {
        isVideoPage = videoPage;
    }

    public boolean isVideoPage() {
        return isVideoPage;
    }

    public void setShowPlayBtn(boolean showPlayBtn) {
        this.showPlayBtn = showPlayBtn;
    }

    public void setClickBtn(boolean clickBtn) {
        this.clickBtn = clickBtn;
    }

    public boolean isShowPlayBtn() {
        return showPlayBtn;
    }

    public boolean isClickBtn() {
        return clickBtn;
    }

    private int tabId;
    private int tabType;
    private int pageIndex;
    private int animIndex;
    private int timeOffset;
    /**
     * 时间进度
     */
    private int time;
    /**
     * 是否自动播放，默认是false
     */
    private boolean autoplay;

    /**
     * 是否是视频播单页
     */
    private boolean isVideoPage;

    /**
     * 是否显示播放按钮
     */
    private boolean showPlayBtn;

    /**
     * 是否点击了播放按钮
     */
    private boolean clickBtn;

    public ResourceTabInfo() {
    }

    public int getAnimIndex() {
        return animIndex;
    }

    /**
     * This boolean getter uses the get prefix rather than is, unlike the other three flag getters.
     */
    public boolean getAutoplay() {
        return autoplay;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getTabId() {
        return tabId;
    }

    public int getTabType() {
        return tabType;
    }

    public int getTime() {
        return time;
    }

    public int getTimeOffset() {
        return timeOffset;
    }

    /**
     * Prints only the six int fields and autoplay; isVideoPage, showPlayBtn and clickBtn do not
     * appear in the output.
     */
    @Override
    public String toString() {
        return "ResourceTabInfo{" +
                "tabId=" + tabId +
                ", tabType=" + tabType +
                ", pageIndex=" + pageIndex +
                ", animIndex=" + animIndex +
                ", timeOffset=" + timeOffset +
                ", time=" + time +
                ", autoplay=" + autoplay +
                '}';
    }

    /**
     * Arguments follow the field order; with ten positional parameters, swapping two adjacent ints
     * or two adjacent booleans still compiles without error.
     */
    public ResourceTabInfo(int tabId, int tabType, int pageIndex, int animIndex, int timeOffset, int time, boolean autoplay, boolean isVideoPage, boolean showPlayBtn, boolean clickBtn) {
        this.tabId = tabId;
        this.tabType = tabType;
        this.pageIndex = pageIndex;
        this.animIndex = animIndex;
        this.timeOffset = timeOffset;
        this.time = time;
        this.autoplay = autoplay;
        this.isVideoPage = isVideoPage;
        this.showPlayBtn = showPlayBtn;
        this.clickBtn = clickBtn;
    }
}
