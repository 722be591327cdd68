// Stand-in for Tencent TRTC TRTCCloud: a plain room with no media; enter/exit report through the listener on the main thread.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {

    private static TRTCCloud instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    private TRTCCloudListener listener;
    private boolean inRoom;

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
        final long start = System.currentTimeMillis();
        mainHandler.post(() -> {
            if (listener != null && inRoom) listener.onEnterRoom(System.currentTimeMillis() - start);
        });
    }

    public void exitRoom() {
        if (!inRoom) return;
        inRoom = false;
        mainHandler.post(() -> {
            if (listener != null) listener.onExitRoom(0);
        });
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public void resumeScreenCapture() {
    }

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
