/*
 * Runs a video room screen on the Agora engine held by the app's shared WorkerThread. After a
 * short delay it asks in turn for microphone, camera and storage permissions. Once the camera is
 * granted it starts the worker thread, configures the engine, joins channel "555" and turns on
 * volume reports. Engine callbacks arrive through the AGEventHandler methods; those that change
 * state post to the UI thread and update two maps keyed by uid, renderViews for SurfaceViews and
 * videoStatusMap for per-user statistics. onDestroy undoes the setup by leaving the channel,
 * unregistering from the event handler and clearing the views.
 */
package com.fendadex.obberen.pad.ui.activity;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.base.BaseApp;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.log2.DtLog;

import io.agora.openlive.model.AGEventHandler;
import io.agora.openlive.model.ConstantApp;
import io.agora.openlive.model.EngineConfig;
import io.agora.openlive.model.MyEngineEventHandler;
import io.agora.openlive.model.VideoStatusData;
import io.agora.openlive.model.WorkerThread;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Arrays;
import java.util.HashMap;

public class LiveRoomActivity extends AppCompatActivity
        implements AGEventHandler {

    /**
     * Set by configureEngine to the chosen encoder size. onLocalVideoStats reads its width and
     * height, so it stays null until the engine has been configured.
     */
    public VideoEncoderConfiguration.VideoDimensions videoDimensions = null;

    /**
     * Entries are added in setupVideo, onJoinChannelSuccess and addRemoteVideo. The stats
     * callbacks drop any report whose uid has no entry here.
     */
    public HashMap<Integer, VideoStatusData> videoStatusMap = new HashMap<>();

    public FrameLayout gridContainer;
    /**
     * Uid 0 holds the local preview until onJoinChannelSuccess moves it to the uid the server
     * assigned.
     */
    public final HashMap<Integer, SurfaceView> renderViews = new HashMap<>(); // 根据 uid 缓存 SurfaceView

    /**
     * Fetches the dispatcher from BaseApp's worker thread on every call, so this activity keeps no
     * engine reference of its own.
     */
    public final MyEngineEventHandler event() {
        return BaseApp.getInstance().getWorkerThread().eventHandler();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is attached before setContentView and removes itself on its first call, so
        // logBlank runs only after the first layout pass.
        final View contentView = findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16; older systems use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                logBlank();
            }
        });

        setContentView(R.layout.activity_live_test_room);
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The permission prompt is posted 500 ms after creation; the isFinishing check skips it if
        // the screen was closed in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // 权限检查
                checkPermissions();
            }
        }, 500);
    }


    public void onClickClose(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        // 离开频道并移除事件回调
        cleanUp();

        super.onDestroy();
    }

    /**
     * Stops the lastmile test and the volume reports, then leaves the channel. Only after that
     * does it unregister from the event dispatcher and drop the cached views.
     */
    public void cleanUp() {
        // 清除视频相关缓存
        rtcEngine().disableLastmileTest();

        // An interval of -1 switches off the periodic volume callbacks that setupVideo turned on
        // at 300 ms.
        rtcEngine().enableAudioVolumeIndication(-1, 3, false);

        leaveAgoraChannel();

        /* remove event listener */
        event().removeEventHandler(this);
        renderViews.clear();
    }

    public final void leaveAgoraChannel() {
        // Leaves whatever channel name the engine config holds. For a broadcaster, the camera
        // preview is also stopped, with a null view and uid 0.
        getWorkerThread().leaveChannel(config().mChannel);
        if (isBroadcasterRole()) {
            getWorkerThread().preview(false, null, 0);
        }
    }

    public final void configureEngine(int clientRole) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Picks the encoder size from a saved profile index, defaulting to 4. An index past the
        // end of ConstantApp.VIDEO_DIMENSIONS is reset to 4, so a stored value of 9 uses the entry
        // at index 4.
        int profileIndex = pref.getInt("pref_profile_index", 4);
        if (profileIndex > ConstantApp.VIDEO_DIMENSIONS.length - 1) {
            profileIndex = 4;
        }

        VideoEncoderConfiguration.VideoDimensions dimension = ConstantApp.VIDEO_DIMENSIONS[profileIndex];
        // Cached for onLocalVideoStats, which reports this size as the local resolution.
        this.videoDimensions = dimension;

        // 按角色和分辨率配置引擎
        WorkerThread thread = getWorkerThread();
        thread.configEngine(clientRole, dimension);
    }

    public void setupVideo() {
        // Registers before joining, so the join and user callbacks reach this activity.
        event().addEventHandler(this);

        getIntent();
        // 角色固定为 2
        int role = 2;
        configureEngine(role);

        this.gridContainer = (FrameLayout) findViewById(R.id.grid_video_view_container);
        // isRoleValue accepts only 1, so with role 2 this block is skipped and no local preview is
        // created here.
        if (isRoleValue(role)) {
            // 相机视图处理
            SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
            // The local view is keyed by uid 0 because the real uid is known only after joining;
            // onJoinChannelSuccess re-keys it.
            int uid = 0;

            rtcEngine().setupLocalVideo(
                    new VideoCanvas(surface,
                            VideoCanvas.RENDER_MODE_HIDDEN,
                            uid));
            this.renderViews.put(uid, surface); // 视图列表
            this.videoStatusMap.put(uid, new VideoStatusData()); // 数据列表

            // Empties the container so only this full-size preview surface is shown.
            this.gridContainer.removeAllViews();
            this.gridContainer.addView(surface, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // 预览交给 WorkerThread 处理
            getWorkerThread().preview(true, surface, uid);
        }

        // 加入频道
        WorkerThread thread = getWorkerThread();
        // Joins the fixed channel "555" with the uid from the engine config; the same literal is
        // shown in room_name below.
        thread.joinChannel("555", config().mUid);
        // 每 300ms 回调一次音量
        rtcEngine().enableAudioVolumeIndication(300, 3, true);
        ((TextView) findViewById(R.id.room_name)).setText("555");
    }


    /**
     * Every engine access goes through BaseApp's worker thread, and rtcEngine and config read from
     * it the same way.
     */
    public final WorkerThread getWorkerThread() {
        return BaseApp.getInstance().getWorkerThread();
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    @Override
    public void onConnectionLost() {
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        // Each joining user gets a render view and a stats entry through addRemoteVideo.
        addRemoteVideo(uid);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        // uid & 0xffffffffL prints the uid as an unsigned 32-bit value, so an id of -1 is logged
        // as 4294967295.
        DtLog.d("onUserOffline " + (uid & 0xffffffffL) + " " + reason);
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
    }

    @Override
    public void onLocalVideoStats(final IRtcEngineEventHandler.LocalVideoStats stats) {
        // Engine callbacks are posted to the UI thread so the two HashMaps are only changed there.
        // isFinishing skips the work once the screen is closing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                // Looks up the entry under the local uid that onJoinChannelSuccess stored; with no
                // entry, the report is dropped.
                VideoStatusData data = getVideoStatus(config().mUid);
                if (data == null) {
                    return;
                }
                data.setLocalResolutionInfo(
                        videoDimensions.width,
                        videoDimensions.height,
                        stats.sentFrameRate
                );
            }
        });
    }

    @Override
    public void onRtcStats(final IRtcEngineEventHandler.RtcStats stats) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                VideoStatusData data = getVideoStatus(config().mUid);
                if (data == null) {
                    return;
                }
                // Copies send and receive bitrates, last-mile delay, CPU use and packet loss from
                // the session stats into the local user's entry.
                data.setLocalVideoSendRecvInfo(stats.txVideoKBitRate, stats.rxVideoKBitRate);
                data.setLocalAudioSendRecvInfo(stats.txAudioKBitRate, stats.rxAudioKBitRate);
                data.setLocalLastmileDelayInfo(stats.lastmileDelay);
                data.setLocalCpuAppTotalInfo(stats.cpuAppUsage, stats.cpuTotalUsage);
                data.setLocalSendRecvLostInfo(stats.txPacketLossRate, stats.rxPacketLossRate);
            }
        });
    }

    @Override
    public void onNetworkQuality(final int uid, final int txQuality, final int rxQuality) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // Reports for uid 0 are ignored; other uids are updated only if they already have
                // an entry.
                VideoStatusData data = (uid == 0) ? null : getVideoStatus(uid);
                if (data == null) {
                    return;
                }
                data.setSendRecvQualityInfo(txQuality, rxQuality);
            }
        });
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        // First frames only trigger logBlank, which prints an empty line.
        logBlank();
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        logBlank();
    }

    @Override
    public void onLastmileQuality(final int quality) {
    }

    @Override
    public void onLastmileProbeResult(final IRtcEngineEventHandler.LastmileProbeResult result) {
    }

    @Override
    public void onError(int err) {
    }

    @Override
    public void onFirstRemoteAudioFrame(int uid,int elapsed){

    }

    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
    }

    @Override
    public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // A uid that already has a view was handled before, so a repeated join report
                // changes nothing.
                if (renderViews.containsKey(uid)) {
                    DtLog.d("already added to UI, ignore it " + (uid & 0xffffffffL) + " " + renderViews.get(uid));
                    return;
                }

                boolean isBroadcaster = isBroadcasterRole();
                DtLog.d("onJoinChannelSuccess " + channel + " " + uid + " " + elapsed + " " + isBroadcaster);
                // Saves the server-assigned uid in the shared engine config, which the stats
                // callbacks and addRemoteVideo read as the local uid.
                getWorkerThread().getEngineConfig().mUid = uid;

                // setupVideo 中以 0 号位置缓存了本地预览视图
                SurfaceView surface = renderViews.remove(0);
                // Both entries under 0 are removed even when no preview exists, as when setupVideo
                // skipped the preview for a non-broadcaster role.
                videoStatusMap.remove(0);

                // Only a cached preview is re-keyed, and its new stats entry is flagged as the
                // local user's.
                if (surface != null) {
                    renderViews.put(uid, surface); // 视图列表

                    VideoStatusData data = new VideoStatusData();
                    data.setLocalUid(true);
                    videoStatusMap.put(uid, data); // 数据列表
                }
            }
        });
    }

    @Override
    public void onRejoinChannelSuccess(final String channel, final int uid, final int elapsed) {
    }

    @Override
    public void onRemoteVideoStats(final IRtcEngineEventHandler.RemoteVideoStats stats) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // Updates resolution, decoder frame rate and delay for the sending uid, if that
                // uid has an entry.
                VideoStatusData data = getVideoStatus(stats.uid);
                if (data == null) {
                    return;
                }
                data.setRemoteResolutionInfo(stats.width, stats.height, stats.decoderOutputFrameRate);
                data.setRemoteVideoDelayInfo(stats.delay);
            }
        });
    }

    @Override
    public void onRemoteAudioStats(final IRtcEngineEventHandler.RemoteAudioStats stats) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // Updates transport and jitter-buffer delay, loss rate and quality for the sending
                // uid, if that uid has an entry.
                VideoStatusData data = getVideoStatus(stats.uid);
                if (data == null) {
                    return;
                }
                data.setRemoteAudioDelayJitterInfo(stats.networkTransportDelay, stats.jitterBufferDelay);
                data.setRemoteAudioLostQualityInfo(stats.audioLossRate, stats.quality);
            }
        });
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {

    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the Sensors Data SDK record the selection; returning false leaves the item
        // unhandled.
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return false;
    }

    /**
     * When the permission is missing, shows the system prompt under requestCode and returns false;
     * the answer arrives in onRequestPermissionsResult. When the permission is granted and is
     * CAMERA, it also starts the worker thread and video setup at once.
     */
    public boolean checkPermission(String permission, int requestCode) {
        DtLog.d("checkSelfPermission " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
            return false;
        }

        if (Manifest.permission.CAMERA.equals(permission)) {
            BaseApp.getInstance().initWorkerThread();
            setupVideo();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        DtLog.d("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
        // Codes 2, 3 and 4 chain microphone, camera and storage. Each grant asks for the next
        // permission, and a denial or an empty result finishes the activity.
        switch (requestCode) {
            case 2: {
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    finish();
                } else {
                    // If the camera is already granted, this call itself runs setupVideo.
                    checkPermission(
                            Manifest.permission.CAMERA,
                            3);
                }
                break;
            }

            case 3: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Storage is requested, but video setup goes ahead without waiting for that
                    // answer.
                    checkPermission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            4);
                    BaseApp.getInstance().initWorkerThread();
                    setupVideo();
                } else {
                    finish();
                }
                break;
            }

            case 4: {
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                }
                break;
            }
        }
    }


    ///////////////////////// custom method

    public final void logBlank(){
        System.out.println();
    }

    /**
     * Stops at the first permission that must be asked for; the rest are requested later from
     * onRequestPermissionsResult. Returns true only when all three were already granted.
     */
    public final boolean checkPermissions() {
        boolean result = checkPermission(
                Manifest.permission.RECORD_AUDIO,
                2);
        if (!result) {
            return false;
        }

        result = checkPermission(
                Manifest.permission.CAMERA,
                3);
        if (!result) {
            return false;
        }

        result = checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                4);

        if (!result) {
            return false;
        }
        return true;
    }
    public final void addRemoteVideo(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                // Creates a new surface for this uid and caches it, replacing any earlier view
                // stored under the same uid.
                SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
                renderViews.put(uid, surface); // 视图列表
                videoStatusMap.put(uid, new VideoStatusData()); // 数据列表

                // The user's own uid gets local rendering; any other uid gets remote rendering.
                if (config().mUid == uid) {
                    rtcEngine().setupLocalVideo(
                            new VideoCanvas(surface,
                                    VideoCanvas.RENDER_MODE_HIDDEN,
                                    uid));
                } else {
                    rtcEngine().setupRemoteVideo(
                            new VideoCanvas(surface,
                                    VideoCanvas.RENDER_MODE_HIDDEN,
                                    uid));
                }
            }
        });
    }
 
    /**
     * Returns null for a uid with no entry, which every stats callback checks before writing.
     */
    public VideoStatusData getVideoStatus(int uid) {
        return videoStatusMap.get(uid);
    }

    public final boolean isBroadcasterRole() {
        // Reads the role stored in the shared engine config.
        return isRoleValue(config().mClientRole);
    }

    public final boolean isRoleValue(int role) {

        // Only 1 counts as the broadcaster role.
        return role == 1;

    }
    public RtcEngine rtcEngine(){
        return BaseApp.getInstance().getWorkerThread().getRtcEngine();
    }

    public final EngineConfig config(){
        return BaseApp.getInstance().getWorkerThread().getEngineConfig();
    }  
}
