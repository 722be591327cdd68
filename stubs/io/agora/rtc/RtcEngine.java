// Stand-in for Agora RTC 3.x RtcEngine: a plain room with no media; join, leave, the remote users and the last-mile test report through the handler on an engine thread.
package io.agora.rtc;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtcEngine {

    private static RtcEngine instance;
    /** The room server's side: the remote users in each channel. */
    private static final Map<String, Set<Integer>> rooms = new ConcurrentHashMap<>();

    private volatile IRtcEngineEventHandler handler;
    private final ExecutorService callbackThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "RtcEngine-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final IAudioEffectManager audioEffectManager = new IAudioEffectManager() {};
    private String channel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * Ignores the context and the app ID and never throws, unlike the SDK's create, which declares
     * Exception.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) instance = new RtcEngine(handler);
        instance.handler = handler;
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) instance.channel = null;
        if (instance != null) instance.callbackThread.shutdown();
        instance = null;
    }

    public static String getSdkVersion() {
        // A fixed string in this stub; the SDK returns its version number.
        return "stand-in";
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        channel = channelName;
        final int uid = optionalUid != 0 ? optionalUid : new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        final long start = SystemClock.elapsedRealtime();
        callbackThread.execute(() -> {
            if (handler != null) handler.onJoinChannelSuccess(channelName, uid, (int) (SystemClock.elapsedRealtime() - start));
        });
        for (int remote : rooms.getOrDefault(channelName, Set.of())) reportJoined(remote);
        return 0;
    }

    /** A remote user who publishes video and audio joins the channel; the engine in it reports the user as the SDK does. */
    public static synchronized void remoteUserJoined(String channelName, int uid) {
        rooms.computeIfAbsent(channelName, k -> ConcurrentHashMap.newKeySet()).add(uid);
        if (instance != null && channelName.equals(instance.channel)) instance.reportJoined(uid);
    }

    /** A remote user leaves the channel. */
    public static synchronized void remoteUserLeft(String channelName, int uid) {
        RtcEngine engine = instance;
        Set<Integer> users = rooms.get(channelName);
        if (users != null && users.remove(uid) && engine != null && channelName.equals(engine.channel)) {
            engine.callbackThread.execute(() -> {
                if (engine.handler != null) engine.handler.onUserOffline(uid, Constants.USER_OFFLINE_QUIT);
            });
        }
    }

    private void reportJoined(int uid) {
        callbackThread.execute(() -> {
            if (handler == null) return;
            handler.onUserJoined(uid, 0);
            handler.onRemoteVideoStateChanged(uid, Constants.REMOTE_VIDEO_STATE_STARTING, Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_UNMUTED, 0);
            handler.onFirstRemoteAudioFrame(uid, 0);
            // The size is always 640 by 480 here, where the SDK reports the size of the remote
            // user's decoded frame.
            handler.onFirstRemoteVideoFrame(uid, 640, 480, 0);
        });
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        channel = null;
        callbackThread.execute(() -> {
            if (handler != null) handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        });
        return 0;
    }

    /**
     * This setter and the others below ignore their arguments and only return 0, where the SDK
     * applies the setting.
     */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int enableLastmileTest() {
        callbackThread.execute(() -> {
            // One fixed QUALITY_UNKNOWN report, where the SDK reports the network quality it
            // measures.
            if (handler != null) handler.onLastmileQuality(Constants.QUALITY_UNKNOWN);
        });
        return 0;
    }

    public int disableLastmileTest() {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public IAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }
}
