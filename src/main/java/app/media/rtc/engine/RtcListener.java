/*
 * Callbacks that RoomHandler invokes on each registered listener, in the order they were added.
 */
package app.media.rtc.engine;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Engine events forwarded by RoomHandler.
 */
public interface RtcListener {
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onRejoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    /**
     * Called for the engine's onUserOffline.
     */
    void onUserLeft(int uid, int reason);

    void onFirstRemoteVideoFrame(int uid, int elapsed);

    /**
     * From RoomHandler, width and height are always 0.
     */
    void onFirstRemoteAudioFrame(int uid, int width, int height, int elapsed);

    void onRemoteVideoStateChanged(int uid, int state, int reason);

    /**
     * From RoomHandler, uid and memoryAppUsageRatio are always 0.
     */
    void onUserStats(int uid, int cpuAppUsage, int cpuTotalUsage, int memoryAppUsageRatio);

    void onRemoteAudioStats(int uid, int quality);

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    /**
     * RoomHandler passes the last-mile quality here.
     */
    void onLastmileFinished(int elapsed);

    void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result);

    void onConnectionLost();

    void onError(int code);
}
