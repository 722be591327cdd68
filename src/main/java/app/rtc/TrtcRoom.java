/*
 * Adapts the Tencent TRTC SDK to the BaseRoom interface. start() obtains the shared TRTCCloud,
 * builds the join parameters from the app config's roomJson, sets the video encoder and registers
 * a TrtcListener; enterRoom() then joins, so start() must run first because enterRoom()
 * dereferences params. The listener turns SDK callbacks, which identify users by decimal string
 * ids, into integer-id calls on the inherited roomCallback and files remote surfaces through
 * updateRemoteView into the inherited surface maps. release() clears those maps and calls
 * leaveRoom(), which exits and destroys the shared SDK instance.
 */
package app.rtc;

import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import io.rtc.core.room.BaseRoom;
import rtc.room.FinishCallback;

import app.torravio.AppConfigStore;
import app.common.support.JsonHelper;
import app.log.LayaLog;
import app.log2.DtLog;

import com.blankj.utilcode.util.StringUtils;

import io.rtc.common.RtcStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrtcRoom extends BaseRoom {
    // 腾讯云 SDKAppID，配置中没有有效值时使用
    public static int sdkAppId = 0;
    /**
     * Static, so it is shared by every TrtcRoom; each configureCloud call overwrites it with the
     * config's watcherTencentSig.
     */
    public static String userSig;
    // 视频、音频设备控制
    public TRTCCloud trtcCloud;
    // 视频、音频、等参数
    public TRTCCloudDef.TRTCParams params;
    /**
     * Created in start() and also appended to remoteViews, so that list holds the local view too.
     */
    public TXCloudVideoView localView;
    //视频混音效果
    public TXAudioEffectManager audioEffectManager;
    public List<TXCloudVideoView> remoteViews = new ArrayList<>();
    public boolean started = true;
    /**
     * Field initializers run after the BaseRoom constructor returns, so this is whatever context
     * BaseRoom reports at construction time.
     */
    public Application application = super.getContext();

    // 配置视频引擎
    public final void configureCloud(int role) {
        // When trtcCloud is null nothing is configured and params keeps its previous value, which
        // is null before the first successful call.
        if (trtcCloud != null) {
            params = new TRTCCloudDef.TRTCParams();
            int tencentAppId = JsonHelper.getInt(AppConfigStore.getConfig().roomJson, "tencentAppId");
            // A config value of 0 or below falls back to the static sdkAppId; any positive value
            // is used as is.
            params.sdkAppId = tencentAppId <= 0 ? sdkAppId : tencentAppId;
            // The numeric watcherUid becomes a decimal string; the listener parses user ids back
            // with Integer.parseInt, so ids must stay integers.
            params.userId = String.valueOf(JsonHelper.getInt(AppConfigStore.getConfig().roomJson, "watcherUid"));
            params.role = role;
            userSig = JsonHelper.getString(AppConfigStore.getConfig().roomJson, "watcherTencentSig");
            params.userSig = userSig;
            TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
            //比特率（Kbps）
            encParam.videoBitrate = 250;
            //帧率（fps）
            encParam.videoFps = 15;
            //视频分辨率
            encParam.videoResolution = 56;
            encParam.videoResolutionMode = 0;
            trtcCloud.setVideoEncoderParam(encParam);
            // A new listener is installed on every call, replacing any earlier one on the shared
            // instance.
            trtcCloud.setListener(new TrtcListener());
        }
    }

    @Override
    public void start(int streamMode) {
        // Returns the process-wide instance; leaveRoom() destroys it, so calling start() again
        // after leaving yields a fresh one.
        trtcCloud = TRTCCloud.sharedInstance(application);
        // Only stream mode 2 joins as audience; every other value, such as 0 or 1, joins as
        // anchor.
        int role = streamMode == 2 ? TRTCCloudDef.TRTCRoleAudience : TRTCCloudDef.TRTCRoleAnchor;
        configureCloud(role);
        localView = new TXCloudVideoView(new SurfaceView(application));
        //初始化本地视频图像
        localSurfaces.put(uid, localView.getSurfaceView());
        remoteViews.add(localView);
        if (trtcCloud != null) {
            audioEffectManager = trtcCloud.getAudioEffectManager();
        }
    }

    @Override
    public void enterRoom(String cid) {
        // cid goes in verbatim, e.g. cid "42" gives {"strGroupId":"42"}.
        params.businessInfo = "{\"strGroupId\":\"" + cid + "\"}";
        params.roomId = -1;
        // Milliseconds since boot, so two entries into the same cid still get different stream
        // ids.
        String time = String.valueOf(SystemClock.elapsedRealtime());
        // Example: uid 7, cid "42" and time 123456 give "stream_7_42_single_123456".
        params.streamId = "stream_" + uid + "_" + cid + "_" + "single" + "_" + time;
        if (trtcCloud != null) {
            //TRTC_APP_SCENE_LIVE 表示视频互动直播（可以连麦）
            trtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
            //开启本地音量大小监听
            trtcCloud.enableAudioVolumeEvaluation(300);
        }
    }

    @Override
    public void resume() {
        if (trtcCloud != null) {
            trtcCloud.resumeScreenCapture();
        }
    }

    /**
     * As an inner class it reads roomCallback, uid and trtcCloud at callback time, so after
     * release() nulls roomCallback the forwarding callbacks send nothing further.
     */
    public class TrtcListener extends TRTCCloudListener {
        @Override
        public void onEnterRoom(long elapsed) {
            super.onEnterRoom(elapsed);
            // The elapsed value is not passed on; the caller only learns that the join was
            // reported.
            if (roomCallback != null)
                roomCallback.onJoinChannelSuccess();
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
        }

        @Override
        public void onConnectionRecovery() {
            super.onConnectionRecovery();
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            super.onError(errCode, errMsg, extraInfo);
            // Errors are only logged; roomCallback is not told.
            DtLog.taggedError("tx_cloud", "腾讯云进入房间，错误---errCode=" + errCode + "---errMsg=" + errMsg);
        }

        @Override
        public void onExitRoom(int reason) {
            super.onExitRoom(reason);
        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            super.onSendFirstLocalVideoFrame(streamType);
        }

        @Override
        public void onSendFirstLocalAudioFrame() {
            super.onSendFirstLocalAudioFrame();
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            super.onUserAudioAvailable(userId, available);

            // Audio availability is logged only and never forwarded.
            DtLog.infoTaggedAlt("tx_cloud", "onUserAudioAvailable: " + userId + " - " + available);
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            super.onUserVideoAvailable(userId, available);
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            super.onFirstVideoFrame(userId, streamType, width, height);

            // A non-empty id is a remote user; a non-numeric one makes parseInt throw, the trace
            // is printed and the callback is skipped.
            if (!TextUtils.isEmpty(userId)) {
                if (roomCallback != null) {
                    try {
                        roomCallback.onFirstRemoteVideoFrame(Integer.parseInt(userId));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                //userId为空字符串表示本地画面
                if (roomCallback != null) {
                    // The local frame is reported with 0 rather than the room's uid.
                    roomCallback.onLocalVideoFrame(0);
                }
            }
        }

        @Override
        public void onFirstAudioFrame(String userId) {
            super.onFirstAudioFrame(userId);
            // Unlike the video case, an empty (local) id produces no callback for audio.
            if (!TextUtils.isEmpty(userId)) {
                if (roomCallback != null) {
                    try {
                        roomCallback.onFirstRemoteAudioFrame(Integer.parseInt(userId));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            super.onRemoteUserEnterRoom(userId);
            // The id is parsed separately for the view update and for the callback, so a parse
            // failure in one does not stop the other from being attempted.
            try {
                updateRemoteView(Integer.parseInt(userId), true);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (roomCallback != null) {
                try {
                    // Joining is reported as state 1 and leaving as state 0, both with the same
                    // trailing zeros.
                    roomCallback.onRemoteVideoStateChanged(Integer.parseInt(userId), 1, 0, 0);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            super.onRemoteUserLeaveRoom(userId, reason);
            try {
                // Leaving stops the remote view and removes only its surfaceViews entry.
                updateRemoteView(Integer.parseInt(userId), false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (roomCallback != null) {
                try {
                    roomCallback.onRemoteVideoStateChanged(Integer.parseInt(userId), 0, 0, 0);
                    // Both calls share one try block, so if the first throws, onUserOffline is not
                    // called.
                    roomCallback.onUserOffline(Integer.parseInt(userId));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> members, int volume) {
            super.onUserVoiceVolume(members, volume);
            // The null check guards only the log line; a null list makes the loop throw, and the
            // generic catch then leaves an empty map and 0.
            if (members != null) {
                DtLog.debugTagged("TXCloudRtc", "onUserVoiceVolume: " + members.size() + " - " + volume);
            }
            //音量（0~100）换算到 0~225
            int finTemper = 0;
            // Keyed by the SDK's userId string, with the local user stored under its uid as text.
            Map<String, Integer> temperMap = new HashMap<>();
            try {
                for (TRTCCloudDef.TRTCVolumeInfo member : members) {
                    // The SDK reports the local user with an empty userId.
                    if (StringUtils.isEmpty(member.userId)) member.userId = "" + uid;
                    Double num = Double.valueOf(String.valueOf(member.volume));
                    // Example: volume 40 gives 40/100*225 = 90, 100 gives 225, and 33 gives 74.25,
                    // truncated to 74.
                    int reloadTemper = (int) (num / 100 * 225);
                    // The entry whose userId matches this room's own userId becomes the second
                    // argument of onVolumeChanged; every userId, including the local one, also
                    // goes into the map.
                    if (StringUtils.equals(member.userId, "" + uid)) {
                        // If no entry matches the local uid, finTemper stays 0.
                        finTemper = reloadTemper;
                    }
                    temperMap.put(member.userId, reloadTemper);
                }
            } catch (NumberFormatException e) {
                // An exception mid-loop keeps the entries added so far, and the partial map is
                // still delivered below.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (roomCallback != null)
                roomCallback.onAudioVolumeIndication(temperMap, finTemper);
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
            super.onNetworkQuality(trtcQuality, arrayList);
            // TRTC 质量 1、2 记为 1，3~5 记为 2，其余记为 3
            int level = 3;
            // Example: quality 4 gives level 2, while 0 or 6 give 3; the per-user list in
            // arrayList is ignored and only the local quality is reported.
            switch (trtcQuality.quality) {
                case 1:
                case 2:
                    level = 1;
                    break;
                case 3:
                case 4:
                case 5:
                    level = 2;
                    break;
                default:
                    break;
            }
            //回调网络状态
            if (roomCallback != null)
                roomCallback.onNetworkQuality(uid, level);
        }

        @Override
        public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult trtcSpeedTestResult, int i, int i1) {
            super.onSpeedTest(trtcSpeedTestResult, i, i1);
            // The first result stops the test and fires finishCallback once; while
            // lastmileFinished stays true, later results do nothing.
            if (!lastmileFinished) {
                lastmileFinished = true;
                if (trtcCloud != null) {
                    trtcCloud.stopSpeedTest();
                }
                if (finishCallback != null) {
                    finishCallback.onFinish();
                }
            }
        }

        @Override
        public void onStatistics(TRTCStatistics trtcStatistics) {
            super.onStatistics(trtcStatistics);

            if (roomCallback != null) {
                // Only app CPU, system CPU and rtt are copied; every other RtcStats field keeps
                // its default.
                RtcStats rtcStats = new RtcStats();
                rtcStats.setCpuAppUsage(trtcStatistics.appCpu);
                rtcStats.setCpuTotalUsage(trtcStatistics.systemCpu);
                rtcStats.setLastmileDelay(trtcStatistics.rtt);
                roomCallback.onRtcStats(rtcStats);
            }
        }

        @Override
        public void onTryToReconnect() {
            super.onTryToReconnect();
        }

    }

    /**
     * Files a remote user's surface into one map by first match: priority list, then audio-only,
     * then pending, else hidden. Only the priority branch unmutes; audio-only and pending users
     * have both video and audio muted, and hidden users have their remote view stopped right after
     * it was started. On leave, only surfaceViews is cleaned, so entries in the other maps stay
     * until reset().
     */
    public final void updateRemoteView(int uid, boolean enable) {
        // With no SDK instance, such as after leaveRoom(), the whole method does nothing.
        if (trtcCloud != null) {
            // The parameter uid shadows the room's own uid field throughout this method.
            if (enable){
                //设置其他人的视频画面
                TXCloudVideoView remote = new TXCloudVideoView(new SurfaceView(application));
                //将用户的视频view和userId绑定，可以调用startRemoteView来订阅uid其的视频画面
                trtcCloud.startRemoteView(uid + "", remote);
                if (priorityUserIds != null && Arrays.asList(priorityUserIds).contains(uid)){
                    surfaceViews.put(uid, remote.getSurfaceView());
                    trtcCloud.muteRemoteVideoStream(uid + "", false);
                    trtcCloud.muteRemoteAudio(uid + "", false);
                    if (roomCallback != null){
                        roomCallback.onMonitorUserOnline(uid, remote.getSurfaceView());
                    }
                }else if (remoteSurfaceViews.containsKey(uid)){
                    remoteSurfaceViews.put(uid, remote.getSurfaceView());
                    trtcCloud.muteRemoteVideoStream(uid + "", true);
                    trtcCloud.muteRemoteAudio(uid + "", true);
                    if (roomCallback != null)
                        roomCallback.onAudioOnlyViewAdded(uid, true, remote.getSurfaceView());
                } else if (remoteUsers.containsKey(uid)){
                    LayaLog.log("云盘的视频 现在才添加 " + uid + "surface");
                    remoteUsers.put(uid, remote.getSurfaceView());
                    trtcCloud.muteRemoteVideoStream(uid + "", true);
                    trtcCloud.muteRemoteAudio(uid + "", true);
                    if (roomCallback != null)
                        roomCallback.onCloudCoursewareOnline(uid, remote.getSurfaceView());
                } else {
                    // The surface is kept but not rendered, since the view is stopped on the next
                    // line.
                    hiddenSurfaces.put(uid, remote.getSurfaceView());
                    trtcCloud.stopRemoteView(uid + "");
                    // Drops any surfaceViews entry left from an earlier priority placement of this
                    // uid.
                    surfaceViews.remove(uid);
                }
            } else {
                // Stopping before removal ends the subscription while the id is still known to the
                // SDK.
                trtcCloud.stopRemoteView(uid + "");
                surfaceViews.remove(uid);
            }
        }
    }

    @Override
    public void setVideoMuted(boolean mute, int uid) {
        if (trtcCloud != null){
            // A new view is made on every call, replacing the surfaceViews entry and reporting it
            // to roomCallback as a monitor coming online.
            TXCloudVideoView remote = new TXCloudVideoView(new SurfaceView(application));
            trtcCloud.startRemoteView(uid + "", remote);
            trtcCloud.muteRemoteAudio(uid + "", mute);
            surfaceViews.put(uid, remote.getSurfaceView());
            if (roomCallback != null){
                roomCallback.onMonitorUserOnline(uid, remote.getSurfaceView());
            }
        }
    }

    @Override
    public void release() {
        // The maps are cleared and roomCallback is nulled before leaving, so teardown events from
        // the SDK reach no caller.
        localSurfaces.clear();
        surfaceViews.clear();
        remoteSurfaceViews.clear();
        hiddenSurfaces.clear();
        remoteUsers.clear();
        roomCallback = null;
        audioEffectManager = null;
        leaveRoom();
    }

    @Override
    public void leaveRoom() {
        if (trtcCloud != null) {
            //关闭本地音量大小监听
            trtcCloud.enableAudioVolumeEvaluation(0);
            //停止测速
            trtcCloud.stopSpeedTest();
            // Exit follows the volume and speed-test shutdown, and the listener is detached only
            // after exitRoom.
            trtcCloud.exitRoom();
            if (trtcCloud != null) {
                trtcCloud.setListener(null);
            }
            // With trtcCloud null, every SDK-guarded method becomes a no-op until start() runs
            // again, and enterRoom() still needs fresh params from configureCloud.
            trtcCloud = null;
            TRTCCloud.destroySharedInstance();
        }
    }

    @Override
    public int muteRemoteAudio(int userIdInt, boolean mute) {
        if (trtcCloud != null) {
            trtcCloud.muteRemoteAudio(userIdInt + "", mute);
        }
        // Always 0, including when there is no SDK instance and nothing was muted.
        return 0;
    }

    @Override
    public int muteRemoteVideo(int userIdInt, boolean mute) {
        if (trtcCloud != null){
            trtcCloud.muteRemoteVideoStream(userIdInt + "",mute);
        }
        // Always 0, including when there is no SDK instance and nothing was muted.
        return 0;
    }
    @Override
    public void setFinishCallback(FinishCallback finishCallback) {
        // The callback is stored and, when non-null, fires onFinish at once; onSpeedTest can fire
        // it again on the first speed-test result.
        this.finishCallback = finishCallback;
        if (finishCallback != null) {
            finishCallback.onFinish();
        }
    }
}
