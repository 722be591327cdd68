/*
 * Lists the RTC engine callbacks a screen can receive. Their signatures mirror
 * IRtcEngineEventHandler, so MyEngineEventHandler can pass each argument through unchanged. There
 * are no default methods, so an implementer must supply every one, even those it ignores.
 */
package io.agora.openlive.model;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Engine events that {@link MyEngineEventHandler} passes on to a screen.
 */
public interface AGEventHandler {
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onRejoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onFirstLocalVideoFrame(int width, int height, int elapsed);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);

    void onFirstRemoteAudioFrame(int uid, int elapsed);

    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);

    void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats);

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

    void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats);

    void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats);

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onLastmileQuality(int quality);

    void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result);

    void onConnectionLost();

    void onConnectionStateChanged(int state, int reason);

    /**
     * err is the engine's int error code, passed on exactly as received.
     */
    void onError(int err);
}
