/*
 * Fans engine callbacks out to every registered RtcListener, renaming or reshaping some on the
 * way: parameters RtcListener lacks are dropped, and ones the engine does not give are filled with
 * 0.
 */
package app.media.rtc.engine;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Engine event handler that forwards every event to the registered listeners.
 */
public class RoomHandler extends IRtcEngineEventHandler {
    /**
     * Copy-on-write so listeners may add or remove themselves during a dispatch, which walks a
     * snapshot. add does not check for duplicates, so a listener added twice is called twice.
     */
    public final CopyOnWriteArrayList<RtcListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(RtcListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RtcListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        for (RtcListener l : listeners) l.onJoinChannelSuccess(channel, uid, elapsed);
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        for (RtcListener l : listeners) l.onRejoinChannelSuccess(channel, uid, elapsed);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (RtcListener l : listeners) l.onUserJoined(uid, elapsed);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        // Reported to listeners as onUserLeft.
        for (RtcListener l : listeners) l.onUserLeft(uid, reason);
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        // Frame width and height are not passed on.
        for (RtcListener l : listeners) l.onFirstRemoteVideoFrame(uid, elapsed);
    }

    @Override
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
        // Listeners get 0 for width and height.
        for (RtcListener l : listeners) l.onFirstRemoteAudioFrame(uid, 0, 0, elapsed);
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        // Elapsed time is dropped.
        for (RtcListener l : listeners) l.onRemoteVideoStateChanged(uid, state, reason);
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        // uid and memory ratio are always 0; CPU percentages are truncated to int, so 12.7 becomes
        // 12.
        for (RtcListener l : listeners) l.onUserStats(0, (int) stats.cpuAppUsage, (int) stats.cpuTotalUsage, 0);
    }

    @Override
    public void onRemoteAudioStats(RemoteAudioStats stats) {
        // Only the uid and quality of the stats reach listeners.
        for (RtcListener l : listeners) l.onRemoteAudioStats(stats.uid, stats.quality);
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        for (RtcListener l : listeners) l.onNetworkQuality(uid, txQuality, rxQuality);
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        for (RtcListener l : listeners) l.onAudioVolumeIndication(speakers, totalVolume);
    }

    /**
     * The last-mile test reports its quality once it has finished.
     */
    @Override
    public void onLastmileQuality(int quality) {
        // The quality is passed as the only argument of onLastmileFinished.
        for (RtcListener l : listeners) l.onLastmileFinished(quality);
    }

    @Override
    public void onLastmileProbeResult(LastmileProbeResult result) {
        for (RtcListener l : listeners) l.onLastmileProbeResult(result);
    }

    @Override
    public void onConnectionLost() {
        for (RtcListener l : listeners) l.onConnectionLost();
    }

    @Override
    public void onError(int err) {
        for (RtcListener l : listeners) l.onError(err);
    }
}
