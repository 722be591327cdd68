/*
 * Fans out each RTC engine callback to every registered AGEventHandler in turn. WorkerThread
 * creates one instance and gives it to the engine when the engine is built. Screens join with
 * addEventHandler and leave with removeEventHandler. Because the set is a CopyOnWriteArraySet, a
 * handler added or removed during a callback does not disturb the loop already running, which
 * walks a snapshot.
 */
package io.agora.openlive.model;

import java.util.concurrent.CopyOnWriteArraySet;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Engine event handler that passes every event to the registered {@link AGEventHandler}s.
 */
public class MyEngineEventHandler extends IRtcEngineEventHandler {
    /**
     * Being a set, it delivers each event once even if the same handler is added twice, and
     * removal needs that same instance. Handlers are called in the order they were first added.
     * The field is public, so callers can also change the set directly.
     */
    public final CopyOnWriteArraySet<AGEventHandler> handlers = new CopyOnWriteArraySet<>();

    public void addEventHandler(AGEventHandler handler) {
        // Registration is not tied to any lifecycle, so a handler keeps receiving callbacks until
        // it is removed.
        handlers.add(handler);
    }

    public void removeEventHandler(AGEventHandler handler) {
        handlers.remove(handler);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // Runs on whatever thread invoked this callback, calling one handler after another. An
        // exception thrown by one handler stops the remaining handlers from seeing this event, and
        // the same holds for every forwarder below.
        for (AGEventHandler h : handlers) h.onJoinChannelSuccess(channel, uid, elapsed);
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        for (AGEventHandler h : handlers) h.onRejoinChannelSuccess(channel, uid, elapsed);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (AGEventHandler h : handlers) h.onUserJoined(uid, elapsed);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for (AGEventHandler h : handlers) h.onUserOffline(uid, reason);
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        for (AGEventHandler h : handlers) h.onFirstLocalVideoFrame(width, height, elapsed);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        for (AGEventHandler h : handlers) h.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        for (AGEventHandler h : handlers) h.onFirstRemoteVideoFrame(uid, width, height, elapsed);
    }

    @Override
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
        for (AGEventHandler h : handlers) h.onFirstRemoteAudioFrame(uid, elapsed);
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        for (AGEventHandler h : handlers) h.onRemoteVideoStateChanged(uid, state, reason, elapsed);
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        // The same stats object is passed to every handler, so a handler that changes it affects
        // the handlers after it.
        for (AGEventHandler h : handlers) h.onLocalVideoStats(stats);
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        for (AGEventHandler h : handlers) h.onRtcStats(stats);
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        for (AGEventHandler h : handlers) h.onRemoteVideoStats(stats);
    }

    @Override
    public void onRemoteAudioStats(RemoteAudioStats stats) {
        for (AGEventHandler h : handlers) h.onRemoteAudioStats(stats);
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        for (AGEventHandler h : handlers) h.onNetworkQuality(uid, txQuality, rxQuality);
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        // The speakers array reference is likewise shared by all handlers.
        for (AGEventHandler h : handlers) h.onAudioVolumeIndication(speakers, totalVolume);
    }

    @Override
    public void onLastmileQuality(int quality) {
        for (AGEventHandler h : handlers) h.onLastmileQuality(quality);
    }

    @Override
    public void onLastmileProbeResult(LastmileProbeResult result) {
        for (AGEventHandler h : handlers) h.onLastmileProbeResult(result);
    }

    @Override
    public void onConnectionLost() {
        for (AGEventHandler h : handlers) h.onConnectionLost();
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        for (AGEventHandler h : handlers) h.onConnectionStateChanged(state, reason);
    }

    @Override
    public void onError(int err) {
        for (AGEventHandler h : handlers) h.onError(err);
    }
}
