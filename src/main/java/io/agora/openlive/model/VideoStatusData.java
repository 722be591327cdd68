/*
 * Mutable record of one stream's latest figures, updated field by field through paired setters as
 * stats arrive. Every value is 0 or false until its setter runs.
 */
package io.agora.openlive.model;

/**
 * Last reported statistics of one uid's stream, local or remote.
 */
public class VideoStatusData {
    /**
     * Set only through setLocalUid, because the class never derives it from the other fields.
     */
    public boolean localUid;
    /**
     * Written by both resolution setters. There is only one set of these fields, for either a
     * local or a remote stream.
     */
    public int width, height, frameRate;
    public int txVideoKBitRate, rxVideoKBitRate;
    public int txAudioKBitRate, rxAudioKBitRate;
    public int lastmileDelay;
    /**
     * These are doubles, unlike the other figures, so fractional usage values keep their
     * precision.
     */
    public double cpuAppUsage, cpuTotalUsage;
    public int txPacketLossRate, rxPacketLossRate;
    public int txQuality, rxQuality;
    public int videoDelay;
    public int audioNetDelay, audioJitterDelay;
    public int audioLossRate, audioQuality;

    public void setLocalUid(boolean localUid) {
        this.localUid = localUid;
    }

    public void setLocalResolutionInfo(int width, int height, int frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    public void setRemoteResolutionInfo(int width, int height, int frameRate) {
        // Delegates to the local setter, so remote and local resolution land in the same three
        // fields, and the last call wins.
        setLocalResolutionInfo(width, height, frameRate);
    }

    public void setLocalVideoSendRecvInfo(int tx, int rx) {
        txVideoKBitRate = tx;
        rxVideoKBitRate = rx;
    }

    public void setLocalAudioSendRecvInfo(int tx, int rx) {
        txAudioKBitRate = tx;
        rxAudioKBitRate = rx;
    }

    public void setLocalLastmileDelayInfo(int delay) {
        lastmileDelay = delay;
    }

    public void setLocalCpuAppTotalInfo(double app, double total) {
        cpuAppUsage = app;
        cpuTotalUsage = total;
    }

    public void setLocalSendRecvLostInfo(int tx, int rx) {
        txPacketLossRate = tx;
        rxPacketLossRate = rx;
    }

    /**
     * Carries no local or remote prefix, and the same two fields serve either kind of stream.
     */
    public void setSendRecvQualityInfo(int tx, int rx) {
        txQuality = tx;
        rxQuality = rx;
    }

    public void setRemoteVideoDelayInfo(int delay) {
        videoDelay = delay;
    }

    public void setRemoteAudioDelayJitterInfo(int netDelay, int jitterDelay) {
        audioNetDelay = netDelay;
        audioJitterDelay = jitterDelay;
    }

    public void setRemoteAudioLostQualityInfo(int lossRate, int quality) {
        audioLossRate = lossRate;
        audioQuality = quality;
    }
}
