/*
 * Mirrors a lesson status update as nested value objects: brush settings, the id of a watched
 * user, a block of other settings, the current channel with an editor id, and two integer lists
 * for subjects and pages. Every type here is a plain holder with getters and setters and no
 * validation, so values are only as consistent as whatever fills them. Primitive fields default to
 * 0 or false when never set. Object and list fields default to null, so readers must null-check
 * brushStatus, otherSetting, currBChannel, subject and page.
 */
package com.brarevik.layabox.command.bean;

import java.util.List;

public class UpdateLessonStatusBean {

    private BrushStatusBean brushStatus;
    /**
     * This is a plain int, so a value of 0 cannot be told apart from one that was never set.
     */
    private int watchingUser;
    private OtherSettingBean otherSetting;
    private CurrBChannelBean currBChannel;
    /**
     * Lists are kept by reference: setSubject and setPage store the caller's list, and later
     * changes to that list are visible through the getters.
     */
    private List<Integer> subject;
    private List<Integer> page;

    public BrushStatusBean getBrushStatus() {
        return brushStatus;
    }

    public CurrBChannelBean getCurrBChannel() {
        return currBChannel;
    }

    public OtherSettingBean getOtherSetting() {
        return otherSetting;
    }

    public List<Integer> getPage() {
        return page;
    }

    public List<Integer> getSubject() {
        return subject;
    }

    public int getWatchingUser() {
        return watchingUser;
    }

    public void setBrushStatus(BrushStatusBean brushStatus) {
        this.brushStatus = brushStatus;
    }

    public void setCurrBChannel(CurrBChannelBean currBChannel) {
        this.currBChannel = currBChannel;
    }

    public void setOtherSetting(OtherSettingBean otherSetting) {
        this.otherSetting = otherSetting;
    }

    public void setPage(List<Integer> page) {
        this.page = page;
    }

    public void setSubject(List<Integer> subject) {
        this.subject = subject;
    }

    public void setWatchingUser(int watchingUser) {
        this.watchingUser = watchingUser;
    }

    /**
     * Brush settings: a type code, a line colour string, a thickness, and two on/off switches.
     */
    public static class BrushStatusBean {

        private int brushType;
        /**
         * The colour is kept as a free-form string; no format is enforced here.
         */
        private String lineColor;
        private int thickness;
        /**
         * Boolean fields named with an is prefix get the accessors isIsMouseThrough and
         * setIsMouseThrough, which repeat the prefix; JavaBeans introspection therefore reports
         * the properties as isMouseThrough and isOpenBrush.
         */
        private boolean isMouseThrough;
        private boolean isOpenBrush;

        public int getBrushType() {
            return brushType;
        }

        public String getLineColor() {
            return lineColor;
        }

        public int getThickness() {
            return thickness;
        }

        public boolean isIsMouseThrough() {
            return isMouseThrough;
        }

        public boolean isIsOpenBrush() {
            return isOpenBrush;
        }

        public void setBrushType(int brushType) {
            this.brushType = brushType;
        }

        public void setIsMouseThrough(boolean isMouseThrough) {
            this.isMouseThrough = isMouseThrough;
        }

        public void setIsOpenBrush(boolean isOpenBrush) {
            this.isOpenBrush = isOpenBrush;
        }

        public void setLineColor(String lineColor) {
            this.lineColor = lineColor;
        }

        public void setThickness(int thickness) {
            this.thickness = thickness;
        }
    }

    /**
     * Current channel reference carrying two ids, id and editorID, with no link checked between
     * them.
     */
    public static class CurrBChannelBean {

        private int id;
        private int editorID;

        public int getEditorID() {
            return editorID;
        }

        public int getId() {
            return id;
        }

        public void setEditorID(int editorID) {
            this.editorID = editorID;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Grouped settings for music volume, an answer race, a countdown and several timing values;
     * all the timing fields are plain ints.
     */
    public static class OtherSettingBean {

        private SoundmngImdtDataBean soundmngImdtData;
        private WebPadParamBean webPadParam;
        /**
         * The only floating-point field in this class; apart from the three nested holders, every
         * other field is an int or a boolean.
         */
        private double musicVolume;
        private int answerRaceState;
        private int pauseLen;
        private int timeLen;
        private int startTs;
        private int resumeTs;
        /**
         * Defaults to 0, so a winner id of 0 cannot be told apart from no winner being set.
         */
        private int raceWinnerId;
        private int raceStartTs;
        private int countDownState;
        private WatchMapBean watchMap;
        private int techTsOffset;
        private boolean hasManualReset;
        private int pauseTs;

        public int getAnswerRaceState() {
            return answerRaceState;
        }

        public int getCountDownState() {
            return countDownState;
        }

        public double getMusicVolume() {
            return musicVolume;
        }

        public int getPauseLen() {
            return pauseLen;
        }

        public int getPauseTs() {
            return pauseTs;
        }

        public int getRaceStartTs() {
            return raceStartTs;
        }

        public int getRaceWinnerId() {
            return raceWinnerId;
        }

        public int getResumeTs() {
            return resumeTs;
        }

        public SoundmngImdtDataBean getSoundmngImdtData() {
            return soundmngImdtData;
        }

        public int getStartTs() {
            return startTs;
        }

        public int getTechTsOffset() {
            return techTsOffset;
        }

        public int getTimeLen() {
            return timeLen;
        }

        public WatchMapBean getWatchMap() {
            return watchMap;
        }

        public WebPadParamBean getWebPadParam() {
            return webPadParam;
        }

        public boolean isHasManualReset() {
            return hasManualReset;
        }

        public void setAnswerRaceState(int answerRaceState) {
            this.answerRaceState = answerRaceState;
        }

        public void setCountDownState(int countDownState) {
            this.countDownState = countDownState;
        }

        public void setMusicVolume(double musicVolume) {
            this.musicVolume = musicVolume;
        }

        public void setPauseLen(int pauseLen) {
            this.pauseLen = pauseLen;
        }

        public void setPauseTs(int pauseTs) {
            this.pauseTs = pauseTs;
        }

        public void setRaceStartTs(int raceStartTs) {
            this.raceStartTs = raceStartTs;
        }

        public void setRaceWinnerId(int raceWinnerId) {
            this.raceWinnerId = raceWinnerId;
        }

        public void setResumeTs(int resumeTs) {
            this.resumeTs = resumeTs;
        }

        public void setSoundmngImdtData(SoundmngImdtDataBean soundmngImdtData) {
            this.soundmngImdtData = soundmngImdtData;
        }

        public void setStartTs(int startTs) {
            this.startTs = startTs;
        }

        public void setTechTsOffset(int techTsOffset) {
            this.techTsOffset = techTsOffset;
        }

        public void setTimeLen(int timeLen) {
            this.timeLen = timeLen;
        }

        public void setWatchMap(WatchMapBean watchMap) {
            this.watchMap = watchMap;
        }

        public void setWebPadParam(WebPadParamBean webPadParam) {
            this.webPadParam = webPadParam;
        }

        public void setHasManualReset(boolean hasManualReset) {
            this.hasManualReset = hasManualReset;
        }

        /**
         * Declares no fields, so an instance carries no data beyond being present or null; the
         * same holds for WebPadParamBean and WatchMapBean below.
         */
        public static class SoundmngImdtDataBean {
        }

        public static class WebPadParamBean {
        }

        public static class WatchMapBean {
        }
    }
}
