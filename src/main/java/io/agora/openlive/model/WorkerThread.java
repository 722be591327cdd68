/*
 * Extends EngineThread so that it builds its RTC engine lazily, with a fixed channel profile and
 * video turned on, and routes engine events to its own MyEngineEventHandler. The public methods
 * wrap EngineThread operations and record the role and channel in engineConfig alongside each
 * call.
 */
package io.agora.openlive.model;

import android.content.Context;
import android.view.SurfaceView;

import app.media.rtc.engine.EngineThread;
import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Engine thread whose events go to {@link MyEngineEventHandler}, with the role, uid and channel in
 * {@link EngineConfig}.
 */
public class WorkerThread extends EngineThread {
    public final EngineConfig engineConfig = new EngineConfig();
    public final MyEngineEventHandler engineEventHandler = new MyEngineEventHandler();

    public WorkerThread(Context context) {
        super(context);
    }

    @Override
    public synchronized RtcEngine getRtcEngine() {
        if (rtcEngine == null) {
            rtcEngine = RtcEngine.create(context, ConstantApp.APP_ID, engineEventHandler);
            // Set right after creation, before the engine is returned to any caller.
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.enableVideo();
        }
        return rtcEngine;
    }

    public final MyEngineEventHandler eventHandler() {
        return engineEventHandler;
    }

    public final EngineConfig getEngineConfig() {
        return engineConfig;
    }

    public final void configEngine(int clientRole, VideoEncoderConfiguration.VideoDimensions dimensions) {
        engineConfig.mClientRole = clientRole;
        setVideoProfile(clientRole, dimensions);
    }

    public final void preview(boolean start, SurfaceView view, int uid) {
        setLocalStream(start, view, uid);
    }

    public final void joinChannel(String channel, int uid) {
        setChannel(channel, uid);
        // Recorded only after setChannel returns, so if setChannel throws, the config keeps the
        // previous channel.
        engineConfig.mChannel = channel;
    }

    public final void leaveChannel(String channel) {
        setToken(channel);
        // Clears uid and channel in engineConfig and keeps the client role.
        engineConfig.reset();
    }
}
