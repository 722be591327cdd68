/*
 * Holds a pair of progress counters, the current level and the total level, as a plain mutable
 * value with getters and setters and no checks between the two.
 */
package com.brarevik.layabox.command.bean;

public class GoOverStateInfo {

    /**
     * 当前进度
     */
    private int currLevel;
    /**
     * 总进度
     */
    private int totalLevel;

    public int getCurrLevel() {
        return currLevel;
    }

    public int getTotalLevel() {
        return totalLevel;
    }

    public void setCurrLevel(int currLevel) {
        this.currLevel = currLevel;
    }

    public void setTotalLevel(int totalLevel) {
        this.totalLevel = totalLevel;
    }
}
