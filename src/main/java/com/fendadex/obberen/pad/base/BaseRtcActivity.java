/*
 * Base activity for real-time audio and video, with two separate paths. The first is the optional
 * rtcHelper room, which onResume resumes and onDestroy releases. The second is the engine owned by
 * BaseApp's worker thread: initRtc or startLastmileTest attaches the shared rtcEvents handler to
 * it. rtcEvents moves engine callbacks to the main thread and passes them to rtcListener, and it
 * creates and caches a render view for each uid in localViewUids. releaseRtc detaches the handler,
 * stops volume reports and removes those views. joinChannel expects initRtc or startLastmileTest
 * to have run first, because getRtcEngine returns null until the worker thread exists.
 */
package com.fendadex.obberen.pad.base;

import android.view.SurfaceView;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ThreadUtils;
import com.fendadex.obberen.pad.bean.UserBeanDoKV;
import io.agora.openlive.model.AGEventHandler;
import io.agora.openlive.model.WorkerThread;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.rtc.core.room.BaseRoom;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Activity base that owns an optional RTC room: it resumes it on resume and releases it on
 * destroy.
 * The live class screen also runs its Agora engine through the app's engine thread.
 */
public abstract class BaseRtcActivity extends BaseLayaActivity {


    /**
     * Not created in this class; only resumed and released by the lifecycle methods.
     */
    public BaseRoom rtcHelper; //  rtc 助手

    /**
     * Replaced by the stored user's id in initData, and stays "0" when no user or user data is
     * stored.
     */
    public String userId = "0";   //默认的id



    @Override
    public void initData() {
        UserBeanDoKV userBeanDoKV = UserBeanDoKV.newInstance();
        if(userBeanDoKV.getUserBean()!=null && userBeanDoKV.getUserBean().getData()!=null){
            userId= userBeanDoKV.getUserBean().getData().getId();
        }
    }

    /**
     * Views of the local-view users (teacher and own child), by uid.
     */
    public final HashMap<Integer, SurfaceView> remoteViewCache = new HashMap<>();
    /**
     * Uids that get a render view created in onUserJoined; null means no uid does.
     */
    public Integer[] localViewUids;
    /**
     * Every forwarded event checks this for null when it runs, so events that reach the main
     * thread after releaseRtc are dropped.
     */
    public RtcListener rtcListener;
    /**
     * Kept only until the first quality report, which clears it.
     */
    public LastmileTestListener lastmileListener;

    /**
     * Called once the network test before joining has reported.
     */
    public interface LastmileTestListener {
        void onFinish();
    }

    /**
     * The room's events, on the main thread.
     */
    public interface RtcListener {
        void onUserOffline(int uid);

        void onFirstRemoteVideoFrame(int uid);

        void onFirstRemoteAudioFrame(int uid);

        void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

        void onNetworkQuality(int uid, int txQuality, int rxQuality);

        void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);

        void onUserJoined(int uid, int elapsed);

        void onFirstLocalVideoFrame();

        /**
         * A local-view user joined; surface shows that user's video.
         */
        void onMonitorUserOnline(int uid, SurfaceView surface);
    }

    public RtcEngine getRtcEngine() {
        // Null while BaseApp has no worker thread.
        WorkerThread worker = BaseApp.getInstance().getWorkerThread();
        return worker == null ? null : worker.getRtcEngine();
    }

    /**
     * Starts the engine thread and takes its events. The students' streams are left to the
     * caller; only the local-view users get a view here.
     */
    public void initRtc(Integer[] localViewUids, Integer[] remoteUids, RtcListener listener) {
        // Stored before the handler is added, so the first onUserJoined already sees them.
        this.localViewUids = localViewUids;
        this.rtcListener = listener;
        // Creates the worker thread, then registers rtcEvents with it so engine callbacks reach
        // this activity.
        BaseApp.getInstance().initWorkerThread();
        BaseApp.getInstance().getWorkerThread().eventHandler().addEventHandler(rtcEvents);
        // Volume reports every 300 ms with a smoothing factor of 3.
        getRtcEngine().enableAudioVolumeIndication(300, 3, true);
    }

    public void startLastmileTest(LastmileTestListener listener) {
        this.lastmileListener = listener;
        BaseApp.getInstance().initWorkerThread();
        BaseApp.getInstance().getWorkerThread().eventHandler().addEventHandler(rtcEvents);
        // The result comes back in rtcEvents.onLastmileQuality, which stops the test and calls the
        // listener.
        getRtcEngine().enableLastmileTest();
    }

    /**
     * Joins as the signed-in user's numeric id; a non-numeric id lets the engine pick one.
     */
    public void joinChannel(String channelName, String token) {
        int uid;
        // For example, "1024" joins as uid 1024, while "abc", an id too large for an int, or a
        // null id joins as 0.
        try {
            uid = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            uid = 0;
        }
        // The empty third argument passes no extra info with the join.
        getRtcEngine().joinChannel(token, channelName, "", uid);
    }

    public void leaveChannel() {
        // Does nothing when no worker thread exists yet.
        if (getRtcEngine() != null) {
            getRtcEngine().leaveChannel();
        }
    }

    /**
     * Takes the surface off its current parent so it can be added elsewhere.
     */
    public void prepareSurface(SurfaceView surface) {
        // Expects the parent to be a ViewGroup; a view with no parent is left as it is.
        if (surface.getParent() != null) {
            ((ViewGroup) surface.getParent()).removeView(surface);
        }
    }

    /**
     * Stops the room's events and volume reports and takes the cached views off the page.
     */
    public void releaseRtc() {
        WorkerThread worker = BaseApp.getInstance().getWorkerThread();
        // With no worker thread, only the view cleanup below runs.
        if (worker != null) {
            worker.eventHandler().removeEventHandler(rtcEvents);
            // An interval of -1 turns the volume reports off again.
            worker.getRtcEngine().enableAudioVolumeIndication(-1, 3, false);
        }
        // Each cached view is detached before the map is cleared, so none stays in a layout after
        // release.
        for (SurfaceView view : remoteViewCache.values()) {
            if (view != null) {
                prepareSurface(view);
            }
        }
        remoteViewCache.clear();
        // Tasks already posted to the main thread read this field when they run, so they see null
        // and do nothing.
        rtcListener = null;
    }

    /**
     * Engine callbacks can come in off the main thread. Each forwarded callback is reposted with
     * ThreadUtils.runOnUiThread and reads rtcListener only when the task runs.
     */
    public final AGEventHandler rtcEvents = new AGEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        }

        @Override
        public void onUserJoined(final int uid, final int elapsed) {
            ThreadUtils.runOnUiThread(() -> {
                if (rtcListener == null) {
                    return;
                }
                // For a uid in localViewUids, a view is created, bound to that uid in hidden
                // (crop-to-fill) mode, cached, and handed to onMonitorUserOnline before
                // onUserJoined. Other uids get only onUserJoined.
                if (localViewUids != null && Arrays.asList(localViewUids).contains(uid)) {
                    SurfaceView surface = RtcEngine.CreateRendererView(BaseRtcActivity.this);
                    getRtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                    // Cached so releaseRtc can detach it later.
                    remoteViewCache.put(uid, surface);
                    rtcListener.onMonitorUserOnline(uid, surface);
                }
                rtcListener.onUserJoined(uid, elapsed);
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            ThreadUtils.runOnUiThread(() -> {
                if (rtcListener != null) rtcListener.onUserOffline(uid);
            });
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            ThreadUtils.runOnUiThread(() -> {
                if (rtcListener != null) rtcListener.onFirstLocalVideoFrame();
            });
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        }

        @Override
        public void onFirstRemoteVideoFrame(final int uid, int width, int height, int elapsed) {
            ThreadUtils.runOnUiThread(() -> {
                if (rtcListener != null) rtcListener.onFirstRemoteVideoFrame(uid);
            });
        }

        @Override
        public void onFirstRemoteAudioFrame(final int uid, int elapsed) {
            ThreadUtils.runOnUiThread(() -> {
                if (rtcListener != null) rtcListener.onFirstRemoteAudioFrame(uid);
            });
        }

        @Override
        public void onRemoteVideoStateChanged(final int uid, final int state, final int reason, final int elapsed) {
            ThreadUtils.runOnUiThread(() -> {
                if (rtcListener != null) rtcListener.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            });
        }

        @Override
        public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        }

        @Override
        public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
        }

        @Override
        public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
        }

        @Override
        public void onNetworkQuality(final int uid, final int txQuality, final int rxQuality) {
            ThreadUtils.runOnUiThread(() -> {
                if (rtcListener != null) rtcListener.onNetworkQuality(uid, txQuality, rxQuality);
            });
        }

        @Override
        public void onAudioVolumeIndication(final IRtcEngineEventHandler.AudioVolumeInfo[] speakers, final int totalVolume) {
            ThreadUtils.runOnUiThread(() -> {
                if (rtcListener != null) rtcListener.onAudioVolumeIndication(speakers, totalVolume);
            });
        }

        /**
         * The first quality report ends the test; the listener runs once.
         */
        @Override
        public void onLastmileQuality(int quality) {
            // Copied to a local and cleared before anything else, so later quality reports find
            // null and are ignored; each startLastmileTest therefore gets one onFinish.
            final LastmileTestListener listener = lastmileListener;
            if (listener != null) {
                lastmileListener = null;
                // The test is stopped on the callback's own thread; only the listener call moves
                // to the main thread.
                getRtcEngine().disableLastmileTest();
                ThreadUtils.runOnUiThread(listener::onFinish);
            }
        }

        @Override
        public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result) {
        }

        @Override
        public void onConnectionLost() {
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
        }

        @Override
        public void onError(int err) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pages that never set rtcHelper skip this.
        if (rtcHelper != null) {
            rtcHelper.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rtcHelper != null) {
            rtcHelper.resume();
        }
    }





}
