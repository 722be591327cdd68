/*
 * Adapts the Agora RTC engine to the BaseRoom contract and relays engine events to the room
 * callback. An EngineThread owns the engine, config and room handler, and every getter derives
 * them from that thread, yielding null while it is absent. Callers run start (engine thread,
 * listener, local preview), then enterRoom (channel and volume reports), and finish with release,
 * which clears state and stops the thread. Most engine callbacks are posted to the UI thread
 * before touching roomCallback or the shared surface maps, and renderRemoteVideo sorts each
 * joining user into one of those maps.
 */
package app.rtc;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.SurfaceView;

import com.blankj.utilcode.util.ThreadUtils;
import app.log2.DtLog;
import app.log.LayaLog;

import io.rtc.common.RtcStats;
import io.rtc.core.room.BaseRoom;
import rtc.room.FinishCallback;
import app.media.rtc.engine.EngineThread;
import app.media.rtc.engine.RoomHandler;
import app.media.rtc.engine.RtcConfig;
import app.media.rtc.engine.RtcListener;
import io.agora.openlive.model.ConstantApp;

import io.agora.rtc.IAudioEffectManager;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AgoraRtc extends BaseRoom implements RtcListener {
    public EngineThread engineThread;
    public IAudioEffectManager audioEffectManager;
    public boolean   remoteAudioStarted   =false;
    public boolean    remoteVideoStarted  =false;
    public static String tag = "";
    /**
     * Static helper that only reports whether the given room's config role is broadcaster; it
     * changes no state.
     */
    public static boolean checkBroadcaster(AgoraRtc rtc) {
        return rtc.isLocalBroadcaster();
    }

    public final boolean isBroadcasterRole(int role) {
        // Only role 1 counts as broadcaster; any other value, including the 2 that start accepts,
        // does not.
        return role == 1;
    }

    public final boolean isLocalBroadcaster() {
        // With no engine thread or no config yet, the local side is treated as a non-broadcaster.
        if (getConfig() == null) {
            return false;
        }
        return isBroadcasterRole(getConfig().role);
    }

    /**
     * Synchronized with startEngineThread and stopEngineThread, so readers see the reference those
     * methods set or clear under the same lock.
     */
    public synchronized EngineThread getEngineThread() {
        return this.engineThread;
    }

    /**
     * Null until startEngineThread has run and again after stopEngineThread, so callers must check
     * before use.
     */
    public final RtcConfig getConfig() {
        return getEngineThread() != null ? getEngineThread().getConfig() : null;
    }

    public final RoomHandler getRoomHandler() {
        return getEngineThread() != null ? getEngineThread().getRoomHandler() : null;
    }

    public RtcEngine getRtcEngine() {
        return getEngineThread() != null ? getEngineThread().getRtcEngine() : null;
    }

    public final EngineThread getEngineHandler() {
        return getEngineThread();
    }

    public final void applyVideoProfile(int role) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.appContext);
        // Stored index, default 4; any index past the last element falls back to element 4, e.g. 9
        // with eight dimensions uses dims[4].
        int index = pref.getInt("pref_profile_index", 4);
        VideoEncoderConfiguration.VideoDimensions[] dims = ConstantApp.VIDEO_DIMENSIONS;
        // out-of-range indices fall back to the default profile
        VideoEncoderConfiguration.VideoDimensions dim = dims[index > dims.length - 1 ? 4 : index];
        this.getEngineHandler().setVideoProfile(role, dim);
    }

    /**
     * Must run after startEngineThread, since it dereferences the engine and engine thread without
     * null checks; the view is keyed by the current uid, which onJoinChannelSuccess may later
     * re-key.
     */
    public final void startLocalPreview(int role) {
        applyVideoProfile(role);
        SurfaceView s = RtcEngine.CreateRendererView(appContext);
        getRtcEngine().setupLocalVideo(new VideoCanvas(s, 1, uid));
        localSurfaces.put(uid, s);
        this.getEngineHandler().setLocalStream(true, s, uid);
    }

    /**
     * Creates the view on the UI thread and picks one bucket per uid: own uid goes to local video,
     * priority users are shown unmuted, uids already keyed in remoteSurfaceViews or remoteUsers
     * get their surface and stay muted, and anything else is parked in hiddenSurfaces.
     */
    public final void  renderRemoteVideo( final int pUid) {

        ThreadUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            if (AgoraRtc.this.getConfig() == null) {
                DtLog.infoDefault("rtcVideo AgoraRtc doRenderRemoteUi config() is null: " + pUid);
                return;
            }

            SurfaceView surface =  RtcEngine.CreateRendererView(appContext);
            DtLog.infoDefault("rtcVideo AgoraRtc doRenderRemoteUi config().mUid: " + AgoraRtc.this.getConfig().uid);
            // The engine can report the local uid as a joined user; its surface is bound as local
            // video and stored in no map.
            if(AgoraRtc.this.getConfig().uid == pUid){
                getRtcEngine().setupLocalVideo(new VideoCanvas( surface, 1, pUid));
            }else{
                getRtcEngine().setupRemoteVideo(new VideoCanvas( surface, 1, pUid));
                // teachers are unmuted; pending, cloud and other streams start muted
                if (priorityUserIds != null && Arrays.asList(priorityUserIds).contains(pUid)) {
                    surfaceViews.put(pUid,surface);
                    getRtcEngine().muteRemoteAudioStream(pUid, false);
                    getRtcEngine().muteRemoteVideoStream(pUid, false);

                    if (roomCallback != null) {
                        roomCallback.onMonitorUserOnline(pUid, surface);
                    }
                } else if (AgoraRtc.this.remoteSurfaceViews.containsKey(pUid)) {
                    AgoraRtc.this.remoteSurfaceViews.put(pUid, surface);
                    getRtcEngine().muteRemoteAudioStream(pUid, true);
                    getRtcEngine().muteRemoteVideoStream(pUid, true);

                    if (roomCallback != null) {
                        roomCallback.onAudioOnlyViewAdded(pUid, true, surface);
                    }
                } else if (AgoraRtc.this.remoteUsers.containsKey(pUid)) {
                    LayaLog.info("云盘的视频 现在才添加 "+pUid+"surface");
                    AgoraRtc.this.remoteUsers.put(pUid, surface);
                    getRtcEngine().muteRemoteAudioStream(pUid, true);
                    getRtcEngine().muteRemoteVideoStream(pUid, true);
                    if (roomCallback != null) {

                        roomCallback.onCloudCoursewareOnline(pUid, surface);
                    }
                } else {
                    // Unknown uids keep a surface in hiddenSurfaces and are dropped from both
                    // visible maps, so a stale entry cannot remain shown.
                    AgoraRtc.this.hiddenSurfaces.put(pUid, surface);
                    AgoraRtc.this.remoteSurfaceViews.remove(Integer.valueOf(pUid));
                    AgoraRtc.this.surfaceViews.remove(Integer.valueOf(pUid));
                    getRtcEngine().muteRemoteAudioStream(pUid, true);
                    getRtcEngine().muteRemoteVideoStream(pUid, true);
                }
            }

        }
    });

}

    /**
     * Pushes the config token to the engine thread and, for a broadcaster, clears the local stream
     * with a null view; does nothing without both engine thread and config.
     */
    public final void refreshLocalStream( ) {
        if (getEngineHandler() != null && getConfig() != null) {
            getEngineHandler().setToken(getConfig().token);

            if (isLocalBroadcaster()) {
                getEngineHandler().setLocalStream(false, null, uid);
            }

        }
    }

    /**
     * quit asks the thread to stop and join waits for it; an interrupt is only printed, and the
     * reference is cleared either way so a later start builds a fresh thread.
     */
    public synchronized void stopEngineThread() {
        EngineThread localThread = engineThread;

        if (localThread != null) {
            localThread.quit();

            try {
                engineThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            engineThread = null;
        }

    }

    /**
     * Idempotent while a thread exists; prepare is called after start, so the thread is running
     * when it is prepared.
     */
    public synchronized void startEngineThread() {

        if (engineThread == null) {
            engineThread = new EngineThread(getContext());
            this.engineThread.start();
            this.engineThread.prepare();
        }

    }

    /**
     * Field initializers run after the BaseRoom constructor, so this captures whatever context the
     * superclass holds at that point.
     */
    public  Application appContext =super.getContext();

    @Override
    public void onUserStats(final int pUid, final int  cpuAppUsage, final int  cpuTotalUsage, final int  memoryAppUsageRatio) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (roomCallback != null) {
                    RtcStats stats = new RtcStats();
                    stats.setCpuAppUsage(cpuAppUsage);
                    stats.setCpuTotalUsage(cpuTotalUsage);
                    roomCallback.onRtcStats(stats);
                }
            }
        });
    }

    @Override
    public void onUserLeft(final int pUid, final int  reason) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (roomCallback != null) {
                    roomCallback.onUserOffline(pUid);
                }
            }
        });
    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onRemoteAudioStats(  int uid,   int quality) {

    }

    @Override
    public void onUserJoined(  int uid, int elapsed) {
        DtLog.infoDefault("rtcVideo AgoraRtc onUserJoined: "+uid);
        renderRemoteVideo(uid);
    }

    @Override
    public void onRejoinChannelSuccess(  String channel,   int uid, int elapsed) {

    }


    @Override
    public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result) {

    }

    /**
     * The flag makes the finish callback fire once per probe even if the engine reports completion
     * repeatedly; setFinishCallback resets it.
     */
    @Override
    public void onLastmileFinished(  int elapsed) {
        if (!this.lastmileFinished) {
            this.lastmileFinished = true;
            getRtcEngine().disableLastmileTest();
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (finishCallback != null) {
                        finishCallback.onFinish();
                    }
                }
            });
        }

    }

    @Override
    public void onJoinChannelSuccess(final String channel, final int pUid,   int elapsed) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AgoraRtc.this.roomCallback != null) {
                    roomCallback.onJoinChannelSuccess();
                 }
                DtLog.infoDefault("rtcVideo AgoraRtc onJoinChannelSuccess: pUid="+ pUid);
                checkBroadcaster(AgoraRtc.this);
                // A preview already keyed by the assigned uid only needs the config updated when
                // it differs.
                if (localSurfaces.containsKey(pUid)) {
                    EngineThread localThread = getEngineHandler();
                    if (localThread != null && localThread.getConfig() != null && localThread.getConfig().uid != pUid) {
                        localThread.getConfig().uid = pUid;
                    }
                    DtLog.infoDefault("rtcVideo AgoraRtc onJoinChannelSuccess: localVideoSurface.containsKey(pUid)");
                } else {
                    EngineThread localThread = getEngineHandler();
                    if (localThread != null) {
                        if (localThread.getConfig() != null) {
                            localThread.getConfig().uid = pUid;
                            // Logged only when a config exists.
                            DtLog.infoDefault("rtcVideo AgoraRtc onJoinChannelSuccess: "+localThread.getConfig().uid );
                        }
                    }

                    // the preview was registered under uid 0 before the real uid was known
                    SurfaceView s = localSurfaces.remove(0);
                    if (s != null) {
                        localSurfaces.put(pUid, s);
                        DtLog.infoDefault("rtcVideo AgoraRtc localVideoSurface.put: "+pUid );
                    }
                }

            }
        });
    }


    @Override
    public void  onNetworkQuality(final  int uid, final  int txQuality, final  int rxQuality) {

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 1 = good, 2 = normal, 3 = bad
                int level = 2;
                if (txQuality <= 2 && rxQuality <= 2) {
                    level = 1;
                } else if (txQuality >= 6 || rxQuality >= 6) {
                    level = 3;
                }

                if (roomCallback != null) {
                    roomCallback.onNetworkQuality(uid, level);
                }

            }});
    }

    @Override
    public void onFirstRemoteVideoFrame(final int uid,   int elapsed) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!AgoraRtc.this.remoteVideoStarted) {
                    AgoraRtc.this.remoteVideoStarted = true;
                }

                if (roomCallback != null) {
                    roomCallback.onFirstRemoteVideoFrame(uid);
                }

            }
        });
    }

    @Override
    public void onAudioVolumeIndication(final IRtcEngineEventHandler.AudioVolumeInfo[] speakers, final int totalVolume) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap<>();

                for (IRtcEngineEventHandler.AudioVolumeInfo it : speakers) {
                    String key = "" + it.uid;
                    Integer value = it.volume;

                    map.put(key, value);
                }

                if (roomCallback != null) {
                    roomCallback.onAudioVolumeIndication(map, totalVolume);
                }

            }
        });
    }

    @Override
    public void onRemoteVideoStateChanged(int uid,   int state,   final int reason) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (roomCallback != null) {
                    roomCallback.onRemoteVideoStateChanged(uid, state, reason, 0);
                }

            }
        });
    }

    @Override
    public void onFirstRemoteAudioFrame(final int uid,   int width, int height, int elapsed) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!AgoraRtc.this.remoteAudioStarted) {
                    AgoraRtc.this.remoteAudioStarted = true;
                }

                if (roomCallback != null) {
                    roomCallback.onFirstRemoteAudioFrame(uid);
                }

            }
        });
    }

    @Override
    public void setFinishCallback(final FinishCallback callback) {
        this.finishCallback = callback;
        if (this.getRtcEngine() != null) {
            this.lastmileFinished = false;
            this.getRtcEngine().enableLastmileTest();
        } else if (this.finishCallback != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }

    }

    @Override
    public void onError(int code) {
        if (this.roomCallback != null) {
            this.roomCallback.onError();
        }

    }

    @Override
    public void release() {
        if (getRtcEngine() != null) {
            getRtcEngine().disableLastmileTest();
            getRtcEngine().enableAudioVolumeIndication(-1, 3 ,false);
        }

        refreshLocalStream();

        if (getRoomHandler() != null) {
            getRoomHandler().removeListener(this);
        }
        localSurfaces.clear();
        surfaceViews.clear();
        remoteSurfaceViews.clear();
        hiddenSurfaces.clear();
        remoteUsers.clear();
        this.roomCallback = null;
        this.audioEffectManager = null;
        this.stopEngineThread();
    }

    @Override
    public void leaveRoom() {
        RtcEngine engine = getRtcEngine();
        if (engine != null) {
            engine.stopPreview();
            engine.disableVideo();
            engine.enableLocalVideo(false);
            engine.setupLocalVideo((VideoCanvas) null);
        }

        RtcEngine.destroy();
    }

    @Override
    public void start(int role) {
        SharedPreferences.Editor editor =   PreferenceManager.getDefaultSharedPreferences(this.appContext).edit();
        editor.putInt("pOCXx_uid", this.uid);
        editor.apply();
        this.startEngineThread();

        this.getRoomHandler().addListener(this);
        if (role == 2) {
            this.startLocalPreview(2);
        } else {
            this.startLocalPreview(1);
        }

        if (getRtcEngine() != null) {
            // The audio effect manager is only fetched when an engine exists, so it stays null
            // otherwise.
            getRtcEngine().setParameters("{\"che.video.videoEduSpecialSet\":" + 0 + "}");
            audioEffectManager = getRtcEngine().getAudioEffectManager();

        }

    }

    @Override
    public void enterRoom(String channelName) {
        this.channelName = channelName;
        int uid;
        if (this.getEngineHandler() != null) {
            if (this.getConfig() == null) {
                uid = 0;
            } else {
                uid = getConfig().uid;
            }

            this.getEngineHandler().setChannel(channelName, uid);
        }

        if (getRtcEngine() != null) {
            getRtcEngine().enableAudioVolumeIndication(300, 3, true);
        }

    }

    @Override
    public void resume() {
        RtcEngine engine = getRtcEngine();
        if (engine != null) {
            engine.enableLocalVideo(true);
        }

    }

    @Override
    public void setVideoMuted(boolean muted,int teacherId) {
        SurfaceView surface;
        if (this.roomCallback != null) {
            LayaLog.info("course", "setupRemoteVideo: teacherId=" + teacherId + " mode=1");
            surface = RtcEngine.CreateRendererView(this.appContext);
            this.getRtcEngine().setupRemoteVideo(new VideoCanvas(surface, 1, teacherId));
            this.surfaceViews.put(teacherId, surface);
            this.roomCallback.onMonitorUserOnline(teacherId, surface);
            LayaLog.info("course", "显示声音: teacherId=" + teacherId + " muted=" + muted);
            this.getRtcEngine().muteRemoteAudioStream(teacherId, muted);
            LayaLog.info("course", "显示视频: teacherId=" + teacherId + " muted=false");
            this.getRtcEngine().muteRemoteVideoStream(teacherId, false);
        }

    }
    @Override
    public int muteRemoteAudio(int teacherId,boolean alreadyPlaying) {
        if (this.getRtcEngine() != null) {
            return this.getRtcEngine().muteRemoteAudioStream(teacherId, alreadyPlaying);
        }
        return -1;

    }

    @Override
    public int muteRemoteVideo(int teacherId,boolean alreadyPlaying) {
        if (this.getRtcEngine() != null) {
            return this.getRtcEngine().muteRemoteVideoStream(teacherId, alreadyPlaying);
        }
        return -1;
    }

}
