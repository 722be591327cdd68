// Stand-in for Tencent TRTC TRTCCloud: a plain room with no media; enter/exit and the remote users report through the listener on the main thread.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TRTCCloud {

    private static TRTCCloud instance;
    /** The room server's side: the remote users in each room (string group id or room id). */
    private static final Map<String, Set<String>> rooms = new ConcurrentHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    private TRTCCloudListener listener;
    private boolean inRoom;
    private String room;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        inRoom = true;
        // Room id -1 names the room by the strGroupId in businessInfo.
        Matcher group = Pattern.compile("strGroupId\"?\\s*:\\s*\"?([^\",}]+)").matcher(params.businessInfo == null ? "" : params.businessInfo);
        room = params.roomId != -1 ? String.valueOf(params.roomId) : group.find() ? group.group(1) : "";
        final long start = System.currentTimeMillis();
        // Entering always succeeds here; TRTC passes a negative error code to onEnterRoom when
        // entry fails.
        mainHandler.post(() -> {
            if (listener != null && inRoom) listener.onEnterRoom(System.currentTimeMillis() - start);
        });
        for (String userId : rooms.getOrDefault(room, Set.of())) reportEntered(userId);
    }

    /** A remote user who publishes video and audio enters the room; the cloud in it reports the user as the SDK does. */
    public static synchronized void remoteUserEntered(String roomName, String userId) {
        rooms.computeIfAbsent(roomName, k -> ConcurrentHashMap.newKeySet()).add(userId);
        if (instance != null && instance.inRoom && roomName.equals(instance.room)) instance.reportEntered(userId);
    }

    /** A remote user leaves the room. */
    public static synchronized void remoteUserLeft(String roomName, String userId) {
        Set<String> users = rooms.get(roomName);
        TRTCCloud cloud = instance;
        if (users != null && users.remove(userId) && cloud != null && cloud.inRoom && roomName.equals(cloud.room)) {
            cloud.mainHandler.post(() -> {
                if (cloud.listener != null) cloud.listener.onRemoteUserLeaveRoom(userId, 0);
            });
        }
    }

    private void reportEntered(String userId) {
        mainHandler.post(() -> {
            if (listener == null || !inRoom) return;
            listener.onRemoteUserEnterRoom(userId);
            listener.onUserVideoAvailable(userId, true);
            listener.onUserAudioAvailable(userId, true);
            listener.onFirstAudioFrame(userId);
            // Stream type 0 and 640 by 480 are fixed here; TRTC reports the stream's real type and
            // frame size.
            listener.onFirstVideoFrame(userId, 0, 640, 480);
        });
    }

    public void exitRoom() {
        if (!inRoom) return;
        inRoom = false;
        room = null;
        mainHandler.post(() -> {
            if (listener != null) listener.onExitRoom(0);
        });
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    /**
     * No onUserVoiceVolume callbacks follow, unlike TRTC, which reports volumes at this interval.
     */
    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public void resumeScreenCapture() {
    }

    /**
     * Nothing is drawn on the view, unlike TRTC, which renders the user's video there.
     */
    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void muteRemoteVideoStream(String userId, boolean mute) {
    }

    public void stopSpeedTest() {
    }
}
