/*
 * Mutable holder for engine statistics handed to RoomCallback.onRtcStats: two CPU usage figures as
 * doubles and the last-mile delay as an int. The fields are public, so the getters and setters are
 * only one way to reach them.
 */
package io.rtc.common;

/**
 * CPU usage and last-mile delay reported by the RTC engine.
 */
public class RtcStats {
    public double cpuAppUsage;
    public double cpuTotalUsage;
    public int lastmileDelay;

    public double getCpuAppUsage() {
        return cpuAppUsage;
    }

    public void setCpuAppUsage(double cpuAppUsage) {
        this.cpuAppUsage = cpuAppUsage;
    }

    public double getCpuTotalUsage() {
        return cpuTotalUsage;
    }

    public void setCpuTotalUsage(double cpuTotalUsage) {
        this.cpuTotalUsage = cpuTotalUsage;
    }

    public int getLastmileDelay() {
        return lastmileDelay;
    }

    public void setLastmileDelay(int lastmileDelay) {
        this.lastmileDelay = lastmileDelay;
    }
}
