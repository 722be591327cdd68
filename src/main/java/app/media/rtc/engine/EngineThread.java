/*
 * Runs a Looper on its own thread and creates the RTC engine there, then offers setters for role
 * and video, local preview and channel membership, while RtcConfig records role, uid and channel.
 * Engine events go to the shared RoomHandler.
 */
package app.media.rtc.engine;

import android.content.Context;
import android.os.Looper;
import android.view.SurfaceView;

import app.config.RtcSettings;
import io.agora.openlive.model.ConstantApp;
import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Thread that owns the RTC engine (live-broadcasting profile, video on) and its config. Call
 * start, then prepare before using the engine; quit ends the thread.
 */
public class EngineThread extends Thread {
    public final Context context;
    public final RtcConfig config = new RtcConfig();
    public final RoomHandler roomHandler = new RoomHandler();
    public RtcEngine rtcEngine;
    public volatile boolean ready;
    public Looper looper;

    public EngineThread(Context context) {
        this.context = context;
        // The uid starts from shared preferences, 0 when none was saved.
        config.uid = android.preference.PreferenceManager.getDefaultSharedPreferences(context).getInt("pOCXx_uid", 0);
    }

    @Override
    public void run() {
        Looper.prepare();
        looper = Looper.myLooper();
        // Created before ready is set, so prepare returns only once the engine exists.
        getRtcEngine();
        ready = true;
        // Blocks until quit stops the looper.
        Looper.loop();
    }

    /**
     * Blocks until the thread has created the engine.
     */
    public final void prepare() {
        // Polls every 20 ms; an interrupt is printed and the wait goes on. ready is volatile, so
        // the write in run is seen here. Without start, or after quit has cleared ready, this
        // never returns.
        while (!ready) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized lazy creation: a call from another thread before run gets here creates the
     * engine on that caller instead.
     */
    public synchronized RtcEngine getRtcEngine() {
        if (rtcEngine == null) {
            rtcEngine = RtcEngine.create(context, ConstantApp.APP_ID, roomHandler);
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.enableVideo();
        }
        return rtcEngine;
    }

    public RtcConfig getConfig() {
        return config;
    }

    public RoomHandler getRoomHandler() {
        return roomHandler;
    }

    /**
     * Saves the role, sets the given dimensions at 15 fps, standard bitrate and fixed landscape,
     * then applies the role.
     */
    public final void setVideoProfile(int role, VideoEncoderConfiguration.VideoDimensions dimensions) {
        config.role = role;
        getRtcEngine().setVideoEncoderConfiguration(new VideoEncoderConfiguration(dimensions,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE));
        getRtcEngine().setClientRole(role);
    }

    /**
     * Starts the local preview into view, or stops it.
     */
    public final void setLocalStream(boolean start, SurfaceView view, int uid) {
        if (start) {
            getRtcEngine().setBeautyEffectOptions(RtcSettings.beautyEnabled, RtcSettings.beautyOptions);
            getRtcEngine().setupLocalVideo(new VideoCanvas(view, 1, uid));
            getRtcEngine().startPreview();
        } else {
            getRtcEngine().stopPreview();
        }
    }

    public final void setChannel(String channel, int uid) {
        // Joins with a null token and empty info; the channel name is kept in config.token.
        getRtcEngine().joinChannel(null, channel, "", uid);
        config.token = channel;
    }

    /**
     * Leaves the given channel and clears the joined channel and uid.
     */
    public final void setToken(String channel) {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
        // Resetting uid to 0 also drops the one read from preferences.
        config.token = null;
        config.uid = 0;
    }

    public final void quit() {
        ready = false;
        if (looper != null) {
            looper.quit();
        }
    }
}
