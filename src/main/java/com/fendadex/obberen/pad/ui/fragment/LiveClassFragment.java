/*
 * Runs a live class screen: it lays out teacher and child video panels beside a Laya courseware
 * view, joins the RTC room, and reacts to RTC callbacks, courseware JS events and event-bus mic
 * changes. initView finds the views, starts RTC, adapts the layout to course type and live status,
 * and plays the cloud animation that loads Laya; initData then reads the ids, registers the RTC
 * callbacks and builds the video masks and the on-air and cloud courseware managers. The teacher
 * placeholder is shared state that RTC callbacks, on-air updates and camera status all set, each
 * weighing teacherOnline, teacherCameraState and the on-air list. Media commands go through
 * switchToPpt and the resource methods, which stop or hide the other media first. Leaving goes
 * through exitLiveRoom, which reports analytics and releases RTC, timers, overlays and managers
 * before onLeaveRoom.
 */
package com.fendadex.obberen.pad.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brarevik.layabox.base.LottieAnimationActivity;
import com.brarevik.layabox.command.bean.OnAirBean;
import com.hjq.window.EasyWindow;
import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.base.BaseRtcFragment;
import com.fendadex.obberen.pad.bean.AgoraVoiceBean;
import com.fendadex.obberen.pad.bean.StudentAudioStatus;
import com.fendadex.obberen.pad.ui.view.PptWebView;
import com.fendadex.obberen.pad.ui.view.course_function.CourseFunctionView;
import com.fendadex.obberen.pad.ui.view.course_function.EyeshieldCourseFunction;
import com.fendadex.obberen.pad.ui.view.course_function.SeekHelpCourseFunction;
import com.fendadex.obberen.pad.view_model.BaseViewModelProvider;
import com.fendadex.obberen.pad.view_model.CourseDetailViewModel;
import com.fendadex.obberen.pad.view_model.LiveClassViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.cloud.view.CloudEventAdapter;
import app.common.support.AppSettings;
import app.common.support.DeviceInfo;
import app.common.support.JsonHelper;
import app.common.support.StorageUtil;
import app.common.support.ViewImageLoader;
import app.course.dialog.BaseDialogFragment2;
import app.course.dialog.CourseScoreDialog;
import app.course.enums.ActionCallback;
import com.edu.common.core.enums.VoiceEnum;
import app.cache.page.PageUrlResolver;
import app.torravio.AppConfigStore;
import app.torravio.UserUtils;
import app.torravio.WaitingTorraVio;
import app.dialog.MessageDialogListener;
import app.dialog.ModuleMessageDialog;
import androidx.lifecycle.Observer;
import com.jeremyliao.liveeventbus.LiveEventBus;
import app.laya.loading.LayaBoxLoadingView;
import app.lesson.type.CourseType;
import app.liveclass.countdown.CountdownPresenter;
import app.liveclass.mask.AirMaskView;
import app.liveclass.mask.VideoMaskController;
import app.liveclass.mask.VideoMaskView;
import app.log.LayaLog;
import app.log2.DtLog;
import app.onelog.AnalyticsTracker;
import app.sound.SoundPlayer;
import app.toast2.ToastUtils2;
import app.video.popup.EyeshieldPopup;
import agora.ui.CloudCoursewareManager;
import agora.ui.FlyAnimator;
import agora.ui.LiveViewManager;
import agora.ui.OnAirManager;
import agora.ui.VoiceWaveHolder;
import course.function.RefreshCourseFunction;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.DebouncingUtils;
import com.blankj.utilcode.util.GsonUtils;
import io.rtc.common.RtcStats;
import jsbridge.NoticeHelper;
import launch.LaunchConfig;
import live.payload.LivePayload;
import rtc.room.FinishCallback;
import rtc.room.RoomCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LiveClassFragment extends BaseRtcFragment {
    public static final String TAG = LiveClassFragment.class.getSimpleName();
    /**
     * Countdown presenter created in initView only when classBean exists; exitLiveRoom cancels its
     * timer, and the pre-class data request feeds it the returned string.
     */
    public CountdownPresenter layaController;
    /**
     * Video mask bound to the Laya card; stopLivePre hides it only while liveMode is LIVEPRE.
     */
    public VideoMaskView videoViews;
    public AirMaskView airMaskView;
    public CardView layaLayout;
    public LiveClassViewModel liveViewModel;
    public CourseDetailViewModel courseDetailViewModel;
    public FrameLayout rootFrame;
    public FrameLayout myselfContainer;
    public ImageView teacherPlaceholder;
    public FrameLayout teacherVideoContainer;
    public CardView videoLayout;
    /**
     * Player on the separate video card that courseware video commands and PPT video events drive;
     * created and hidden in initData.
     */
    public VideoMaskController videoController;
    public CardView waitingLayout;
    public long startTimeMillis;
    public String backgroundImg = "";
    public ImageView backImage;
    public PptWebView pptWebView;
    public TextView privateNoticeLabel;
    /**
     * Start-animation task that finishStartAnim removes from mainHandler before dropping the
     * handler.
     */
    public Runnable startAnimRunnable;
    public ImageView audioBgImage;
    public FlyAnimator sessionHelper;
    public TextView timesText;
    public ImageView webviewImage;
    public CourseFunctionView courseFunctionView;
    /**
     * While true, the teacher's remote audio and video are muted when the teacher joins or first
     * sends audio or video.
     */
    public boolean privateTeachChatFlag = false;
    /**
     * Running CPU figure from onRtcStats; 0.0 means no positive sample yet, and exitLiveRoom
     * reports it only when above zero.
     */
    public double cpuUsage = 0.0;
    public TextView eyeButton;
    public boolean roomReady = false;
    public TextView videoButton;
    public ConstraintLayout privateBar;
    public Runnable heartbeatTask;
    public Runnable refreshTask;
    public View.OnTouchListener touchListener;
    public View mineView;
    public VoiceWaveHolder roomHelper;
    /**
     * Uids of the other students from liveStudentList, leaving out the local uid; stays null when
     * the room JSON has no such list.
     */
    public Integer[] studentUids;
    public CourseScoreDialog commentDialog;
    /**
     * Set when the rating dialog is first opened so a later back press dismisses or leaves instead
     * of opening it again.
     */
    public boolean commentShowing;
    public boolean pendingResume = false;
    /**
     * Uses -1 so the first switchToPpt call never matches the last indices and is never dropped as
     * a repeat.
     */
    public ArrayList<String> pendingStatusList = new ArrayList<>();
    public boolean cameraMuted = false;
    public boolean coursewareOnline = false;
    public SeekHelpCourseFunction seekHelpFunction;
    public int lastAnimIndex = -1;
    public int lastPageIndex = -1;
    public boolean cameraMutedFlag = false;

    public final boolean isTeacherPreview = false;
    public CourseType liveMode = CourseType.LIVE;

    /**
     * Zero-based page and anim pair built in onStop and sent back to Laya as a mate action on
     * resume; cleared in onDestroyView.
     */
    public int[] savedPosition;
    /**
     * Records that the sound player was playing at onPause so onResume resumes it only in that
     * case.
     */
    public boolean wasPlayingOnPause = false;

    public int savedPageIndex;
    public int savedAnimIndex;

    public boolean pendingLeave = false;

    /**
     * Local RTC uid built in initData from myChildId; compared against volume keys and student
     * ids.
     */
    public long myselfUid = 0L;
    public int myChildId = 0;
    /**
     * -1 until initData reads teacherId from the room JSON; RTC callbacks compare incoming uids
     * with it.
     */
    public int teacherId = -1;
    public int liveId = 0;
    /**
     * Read first from the room JSON and then replaced by classBean's type in initView; 11 picks
     * the layout without the child panel and analytics code "2".
     */
    public int courseType = 0;

    public int onlineWorkId = 0;
    public String courseResourceId = "";

    /**
     * 0 means the class has not started, which shows the waiting card and sets liveMode to
     * LIVEPRE; any other value goes straight to live mode.
     */
    public int liveStatus = 0;
    /**
     * Stream id of the cloud courseware, registered in rtcHelper.remoteUsers with a null view so
     * the manager can show it later.
     */
    public int coursewareStreamId = 0;
    public boolean teacherOnline = false;
    /**
     * 1 means the teacher camera is on and 0 off, as updateTeacherCameraState handles it; while 0
     * the placeholder is never hidden by on-air changes.
     */
    public int teacherCameraState = 1;
    /**
     * Starts at 4 and is set again only when the RTC reports state 4, so a state 1 report is acted
     * on only while this holds 4.
     */
    public int teacherVideoState = 4;
    public int childVideoState = 4;

    /**
     * Until set true, every network quality report shows the connecting notice instead of a
     * quality level.
     */
    public boolean netIndicatorReady = false;

    public WindowManager windowManager;
    public View overlayView;

    public boolean canShowComment = false;

    /**
     * Main-thread handler; finishStartAnim sets it to null, so code that uses it later has to
     * check for null first.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseDialog leaveDialog = null;
    /**
     * Student id to name, filled from liveStudentList and handed to OnAirManager.
     */
    public HashMap<Integer, String> studentNames = new HashMap<>();
    /**
     * Keys are student uids in a private chat; a mic change for such a uid is refused with a
     * toast.
     */
    public HashMap<Long, Long> privateChatMap = new HashMap<>();

    public List<Long> pendingUids = new ArrayList<>();

    /**
     * Last list given to updateAnswerStatus; reapplied after every on-air change so mute states
     * follow it.
     */
    public List<StudentAudioStatus> studentAudioStatuses = new ArrayList<>();

    /**
     * When true, the back button asks for confirmation before exitLiveRoom; otherwise it leaves at
     * once.
     */
    public boolean leaveConfirmRequired = false;

    public static LiveClassFragment newInstance() {
        return new LiveClassFragment();
    }

    @Override
    public FrameLayout getLayaContainer() {
        return this.layaLayout;
    }

    private void stopLivePre() {
        // Only the pre-class mode hides the mask video; in both modes the stop notice is still
        // sent to the JS side.
        if (this.liveMode == CourseType.LIVEPRE && this.videoViews != null) {
            this.videoViews.setVideoShown(false);
        }

        NoticeHelper.sendNotice(NoticeHelper.buildVideoInfo("stop", true));
    }

    private void stopAndRelease() {
        // Rewinds to 0 before pausing, so the next start plays from the beginning.
        videoController.seekTo(0);
        videoController.pauseVideo();
        if (liveMode == CourseType.LIVEPRE && this.videoViews != null) {
            this.videoViews.setVideoShown(false);
        }

        NoticeHelper.sendNotice(NoticeHelper.buildVideoInfo("stop", true));
    }

    /**
     * Called when the rating dialog is dismissed; it re-enters onBackPressed through the activity,
     * where commentShowing is already true, so that pass leaves the class.
     */
    private void onCommentClosed(BaseDialogFragment2 dialog) {
        DtLog.infoDefault("课堂评价关闭");
        requireActivity().onBackPressed();
    }

    /**
     * Removes messages with what 0 and the start-animation task, then drops the handler; a second
     * call finds it null and does nothing.
     */
    public void finishStartAnim() {
        DtLog.infoDefault("finishStartAnim");
        if (this.mainHandler != null) {
            this.mainHandler.removeMessages(0);
            if (this.startAnimRunnable != null) {
                this.mainHandler.removeCallbacks(this.startAnimRunnable);
                this.startAnimRunnable = null;
            }

            this.mainHandler = null;
        }

    }

    /**
     * Keeps a copy for later reapplying, sets each student's mute state, then shows the "Answer"
     * courseware layer when any status equals 1 and hides it otherwise, including for an empty
     * list.
     */
    public void updateAnswerStatus(List<StudentAudioStatus> datas) {
        this.studentAudioStatuses.clear();
        this.studentAudioStatuses.addAll(datas);
        this.applyAudioStatuses(datas);
        boolean isSpeaking = false;
        for (StudentAudioStatus data : datas) {
            if (data != null && data.getStatus() == 1) {
                isSpeaking = true;
                break;
            }
        }

        if (isSpeaking) {
            CloudCoursewareManager.getInstance().show("Answer");
        } else {
            CloudCoursewareManager.getInstance().hide("Answer");
        }

    }

    /**
     * Looks up the teacher's entry by the teacher id as a string, so teacherId 88 reads
     * data["88"]; a missing key or missing teacherVideoStatus leaves everything unchanged.
     */
    public void recoverRoomData(JsonObject data) {
        if (data != null) {
            LayaLog.infoTagged(TAG, "nativeRecoverRoomData: " + data.toString());
            String teacherJsonObject = "" + this.teacherId;
            JsonObject jsonObject = null;
            if (data.has(teacherJsonObject)) {
                jsonObject = data.getAsJsonObject(teacherJsonObject);
                if (jsonObject != null && jsonObject.has("teacherVideoStatus")) {
                    int teacherVideoStatus = jsonObject.get("teacherVideoStatus").getAsInt();
                    LayaLog.info("teacherOnline: " + this.teacherOnline);
                    // When the teacher is not online the stored status is not applied and the
                    // launch icon is shown instead.
                    if (!this.teacherOnline) {
                        this.teacherPlaceholder.setImageResource(R.drawable.icon_launch);
                        this.teacherPlaceholder.setVisibility(View.VISIBLE);
                    } else {
                        this.updateTeacherCameraState(teacherVideoStatus);
                    }
                }
            }
        }

    }

    /**
     * Only the teacher and the local child have placeholders; an offline event for any other uid
     * is just logged.
     */
    public void onUserOffline(int uid) {
        DtLog.infoDefault("rtcVideo onUserOffline: uid=" + uid);
        if (uid == this.teacherId) {
            teacherOnline = false;
            this.teacherPlaceholder.setImageResource(R.drawable.icon_launch);
            this.teacherPlaceholder.setVisibility(View.VISIBLE);
        } else if (uid == this.myChildId) {
            this.roomHelper.myselfPlaceholder.setImageResource(R.drawable.icon_launch);
            this.roomHelper.myselfPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the on-air list before dismissing so no on-air view stays over the area the
     * courseware used.
     */
    public final void hideCoursewareNow() {
        if (CloudCoursewareManager.getInstance().isShowing()) {
            updateOnAirList(new ArrayList<>());
            CloudCoursewareManager.getInstance().dismiss();
        }
    }

    /**
     * Checks before setting so an already hidden image is not set again.
     */
    public final void hideBgImage() {
        if (this.audioBgImage.getVisibility() != View.GONE) {
            this.audioBgImage.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the video card first; the memory event is tracked only when a positive "liveLoadVideo"
     * value was recorded, with "2" for course type 11 and "1" otherwise.
     */
    public final void reportLiveVideoLoad() {
        this.videoController.setVideoShown(false);
        if (AnalyticsTracker.getInstance().getMemoryValue("liveLoadVideo") > 0) {
            AnalyticsTracker.getInstance().trackLiveMemory(this.courseType == 11 ? "2" : "1", String.valueOf(this.liveId), "liveLoadVideo", "");
        }

    }

    /**
     * Wires the PPT web view to native playback: video events drive videoController, audio events
     * drive the shared sound player.
     */
    public final void initPptListeners() {
        this.pptWebView.setOnInjectListener(() -> DtLog.warnTagged(TAG, "暂不支持 PPT 媒体本地播放"));
        this.pptWebView.setJsEventListener(new PptWebView.JsEventListener() {
            // url of the audio most recently started by the courseware
            public String playingAudio;

            @Override
            public void onAudioEnded() {
                LayaLog.infoTagged(TAG, "onAudioEnd");
                LiveClassFragment.this.getSoundPlayer().pause();
            }

            @Override
            public void onVideoPlay(@NonNull String url) {
                // An empty url or "about:blank" is ignored, so blank frames never replace the
                // current video.
                if (!StringUtils.isEmpty(url) && !url.equalsIgnoreCase("about:blank")) {
                    LayaLog.infoTagged(TAG, "onPlayVideo: status:" + url);
                    LiveClassFragment.this.videoController.setVideoUri(Uri.parse(url));
                    LiveClassFragment.this.videoController.setVideoShown(true);
                    LiveClassFragment.this.videoController.startPlayback(0);
                }
            }

            @Override
            public void onVideoPause(String status) {
                LayaLog.infoTagged(TAG, "onPauseVideo: status:" + status);
                LiveClassFragment.this.videoController.pauseVideo();
                LiveClassFragment.this.videoController.setVideoShown(false);
            }

            @Override
            public void onAudioPause(@NonNull String url) {
                LayaLog.infoTagged(TAG, "onPauseAudio");
                // Pauses only when the url matches the last started audio, ignoring case; before
                // any audio has played playingAudio is null and nothing is paused.
                if (url.equalsIgnoreCase(playingAudio)) {
                    LiveClassFragment.this.getSoundPlayer().pause();
                }
            }

            @Override
            public void onAudioPlay(@NonNull String url) {
                if (StringUtils.isEmpty(url)) {
                    return;
                }
                LayaLog.infoTagged(TAG, "onPlayAudio: status:" + url);
                // Plays from offset 0 at full volume, then records the url so a later pause can
                // match it.
                LiveClassFragment.this.getSoundPlayer().playFileFrom(url, 0, 1.0F, false);
                playingAudio = url;
            }

            @Override
            public void onVideoEnded() {
                LayaLog.infoTagged(TAG, "onVideoEnd");
                LiveClassFragment.this.videoController.pauseVideo();
                LiveClassFragment.this.videoController.setVideoShown(false);
            }
        });
    }

    /**
     * Needs teacherId, myChildId and myselfUid already set, because both the student filter and
     * the monitored uid array read them; initData sets them before calling.
     */
    public final void initRtcCallbacks() {
        JsonArray jsonArray = JsonHelper.getJsonArray(AppConfigStore.getConfig().roomJson, "liveStudentList");
        if (jsonArray != null) {
            ArrayList studentIds = new ArrayList();
            // Each entry adds id to name to studentNames; all but the local uid also go to
            // studentIds, so 3 students including the local one give studentUids of length 2.
            for (int studentId = 0; studentId < jsonArray.size(); ++studentId) {
                int id = JsonHelper.getInt(jsonArray.get(studentId).getAsJsonObject(), "id");
                String name = JsonHelper.getString(jsonArray.get(studentId).getAsJsonObject(), "name");
                this.studentNames.put(id, name);
                if ((long) id != this.myselfUid) {
                    studentIds.add(id);
                }
            }
            this.studentUids = new Integer[studentIds.size()];
            int index = 0;
            for (Object studentId : studentIds) {
                this.studentUids[index] = (Integer) studentId;
                ++index;
            }
        }
        this.rtcHelper.setRoomCallback(new Integer[]{teacherId, myChildId}, studentUids, new RoomCallback() {
            @Override
            public void onRemoteVideoStateChanged(final int uid, final int state, int reason, int elapsed) {
                DtLog.infoDefault("rtcVideo onRemoteVideoStateChanged: uid=" + uid + " state=" + state);
                // State 1 while the last recorded state was 4 means video came back; the
                // placeholder is hidden and mute reapplied only if no view is in the teacher
                // container yet.
                if (teacherId == uid && state == 1 && teacherVideoState == 4) {
                    if (teacherVideoContainer.getChildCount() == 0) {
                        teacherPlaceholder.setVisibility(View.GONE);
                        rtcHelper.setVideoMuted(privateTeachChatFlag, teacherId);
                    }
                } else if (teacherId == uid && state == 4) {
                    teacherVideoState = state;
                }
                // The child's own video is always unmuted when it returns after state 4.
                if (myChildId == uid && state == 1 && childVideoState == 4) {
                    rtcHelper.setVideoMuted(false, myChildId);
                } else if (myChildId == uid && state == 4) {
                    childVideoState = state;
                }
            }

            @Override
            public void onCloudCoursewareOnline(int uid, SurfaceView cameraSurface) {
                LayaLog.info("onCloudCoursewareOnline:" + uid);
                // The stream is re-shown only when courseware is marked online and the manager is
                // already showing or prepared, so an early callback does not pop it up.
                if (coursewareOnline) {
                    if (CloudCoursewareManager.getInstance().isShowing() || CloudCoursewareManager.getInstance().isPrepared()) {
                        CloudCoursewareManager.getInstance().dismiss();
                        CloudCoursewareManager.getInstance().showAt(coursewareStreamId);
                    }
                }
            }

            @Override
            public void onUserOffline(int uid) {
                LiveClassFragment.this.onUserOffline(uid);

            }

            @Override
            public void onAudioVolumeIndication(Map<String, Integer> data, int totalVolume) {
                if (data != null) {
                    for (Map.Entry<String, Integer> entry : data.entrySet()) {
                        String key = entry.getKey();
                        int value = entry.getValue();
                        // "0" and the local uid both stand for the local speaker
                        if (StringUtils.equals(key, "0") || StringUtils.equals(key, myselfUid + "")) {
                            roomHelper.setVoiceLevel(totalVolume);
                        } else {
                            // Any other non-empty key is read as a remote uid; a key that is not a
                            // number makes Long.parseLong throw.
                            if (!StringUtils.isEmpty(key)) {
                                long uid = Long.parseLong(key);
                                LiveViewManager.getInstance().updateVoiceLevel(uid, value);
                            }
                        }
                    }
                }
            }

            @Override
            public void onNetworkQuality(int uid, int quality) {
                if (!LiveClassFragment.this.netIndicatorReady) {
                    LiveClassFragment.this.roomHelper.netIcon.setBackgroundResource(R.drawable.icon_net_normal);
                    LiveClassFragment.this.roomHelper.netNotice.setText(R.string.notice_action_connection);
                    LiveClassFragment.this.roomHelper.netNotice.setTextColor(LiveClassFragment.this.getResources().getColor(R.color.text_net));
                } else if (uid == 0 || uid == LiveClassFragment.this.myChildId) {
                    if (quality <= 2) {
                        LiveClassFragment.this.roomHelper.netIcon.setBackgroundResource(R.drawable.icon_net_normal);
                        LiveClassFragment.this.roomHelper.netNotice.setText(R.string.notice_network_normal);
                        LiveClassFragment.this.roomHelper.netNotice.setTextColor(LiveClassFragment.this.getResources().getColor(R.color.text_net));
                    } else if (quality >= 6) {
                        LiveClassFragment.this.roomHelper.netIcon.setBackgroundResource(R.drawable.icon_net_error);
                        LiveClassFragment.this.roomHelper.netNotice.setText(R.string.notice_network_disable);
                        LiveClassFragment.this.roomHelper.netNotice.setTextColor(LiveClassFragment.this.getResources().getColor(R.color.text_notice));
                    } else {
                        LiveClassFragment.this.roomHelper.netIcon.setBackgroundResource(R.drawable.icon_net_error);
                        LiveClassFragment.this.roomHelper.netNotice.setText(R.string.notice_network_poor);
                        LiveClassFragment.this.roomHelper.netNotice.setTextColor(LiveClassFragment.this.getResources().getColor(R.color.text_notice));
                    }

                }
            }

            @Override
            public void onMonitorUserOnline(int uid, SurfaceView cameraSurface) {
                DtLog.infoDefault("rtcVideo onMonitorUserOnline: uid=" + uid + " privateTeachChatFlag: " + privateTeachChatFlag);
                if (LiveClassFragment.this.teacherId == uid) {
                    LiveClassFragment.this.teacherOnline = true;
                    if (LiveClassFragment.this.teacherPlaceholder != null && LiveClassFragment.this.teacherVideoContainer != null) {
                        // With the camera on the placeholder is hidden; with it off it keeps
                        // showing and takes the launch icon.
                        if (LiveClassFragment.this.teacherCameraState == 1) {
                            LiveClassFragment.this.teacherPlaceholder.setVisibility(View.GONE);
                            LiveClassFragment.this.teacherPlaceholder.setImageResource(R.drawable.ic_live_air);
                        } else {
                            LiveClassFragment.this.teacherPlaceholder.setImageResource(R.drawable.icon_launch);
                        }

                        LiveClassFragment.this.rtcHelper.muteRemoteAudio(uid, LiveClassFragment.this.privateTeachChatFlag);
                        LiveClassFragment.this.teacherVideoContainer.removeAllViews();
                        // The surface is detached from any old parent first, because Android
                        // throws when a view that already has a parent is added again.
                        LiveClassFragment.this.detachSurfaceView(cameraSurface);
                        // -1 is MATCH_PARENT, so the remote video fills the container.
                        LiveClassFragment.this.teacherVideoContainer.addView(cameraSurface, new FrameLayout.LayoutParams(-1, -1));
                    }
                } else if (LiveClassFragment.this.myChildId == uid) {
                    // The local child's stream is never muted; its surface is also registered with
                    // LiveViewManager so the voice wave holder can follow it.
                    LiveClassFragment.this.rtcHelper.muteRemoteAudio(uid, false);
                    LiveClassFragment.this.roomHelper.videoContainer.removeAllViews();
                    LiveClassFragment.this.detachSurfaceView(cameraSurface);
                    LiveClassFragment.this.roomHelper.videoContainer.addView(cameraSurface, new FrameLayout.LayoutParams(-1, -1));
                    LiveViewManager.getInstance().setSurfaceView(LiveClassFragment.this.myChildId, cameraSurface);
                    LiveViewManager.getInstance().bindHolder(LiveClassFragment.this.myChildId, roomHelper);
                }
            }

            @Override
            public void onRtcStats(RtcStats stats) {
                // Zero readings are skipped; each positive one is averaged with the running value,
                // so 0.2 then 0.4 gives 0.3, and a further 0.6 gives 0.45.
                if (stats.getCpuAppUsage() > 0.0) {
                    if (LiveClassFragment.this.cpuUsage == 0.0) {
                        LiveClassFragment.this.cpuUsage = stats.getCpuAppUsage();
                    } else {
                        LiveClassFragment.this.cpuUsage = (LiveClassFragment.this.cpuUsage + stats.getCpuAppUsage()) / 2.0;
                    }
                }
            }

            @Override
            public void onJoinChannelSuccess() {
                DtLog.infoDefault("rtcVideo onJoinChannelSuccess");
            }

            @Override
            public void onFirstRemoteVideoFrame(int uid) {
                DtLog.infoDefault("rtcVideo onFirstRemoteVideoFrame: uid=" + uid);
                if (teacherId == uid) {
                    teacherPlaceholder.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFirstRemoteAudioFrame(final int uid) {
                DtLog.infoDefault("rtcVideo onFirstRemoteAudioFrame: uid=" + uid + " teacherId: " + teacherId + " myChildId: " + myChildId + " privateTeacherChatFlag: " + privateTeachChatFlag);
                if (uid == teacherId) {
                    rtcHelper.muteRemoteAudio(uid, privateTeachChatFlag);
                }
                if (uid == myChildId) {
                    roomHelper.myselfPlaceholder.setVisibility(View.GONE);
                }
                // Audio from anyone but the teacher and the local child is muted on arrival; mic
                // changes and answer statuses can unmute it later.
                if (uid != teacherId && uid != myChildId) {
                    rtcHelper.muteRemoteAudio(uid, true);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_class;
    }

    @Override
    public void initData() {
        // Resets the waiting state before the ids are read and the callbacks registered.
        WaitingTorraVio.getInstance().reset(false);
        myChildId = UserUtils.getUserIdInt();
        // the local rtc uid is the child id prefixed with "15"
        myselfUid = Long.parseLong("15" + this.myChildId);
        teacherId = JsonHelper.getInt(AppConfigStore.getConfig().roomJson, "teacherId");
        backgroundImg = AppConfigStore.getConfig().classBean.getBackgroundImg();
        DtLog.infoDefault("myChildId:" + this.myChildId + " myselfId:" + this.myselfUid + " teacherId:" + this.teacherId);

        this.initRtcCallbacks();
        DtLog.infoDefault("enableLastmileTest");
        // When the RTC helper reports it has finished, the room id is read again from the room
        // JSON and joined.
        this.rtcHelper.setFinishCallback(new FinishCallback() {
            @Override
            public void onFinish() {
                String roomId = JsonHelper.getString(AppConfigStore.getConfig().roomJson, "roomId");
                LiveClassFragment.this.joinRoom(roomId);
            }
        });
        LiveEventBus.get("agora_voice_change", AgoraVoiceBean.class).observe(this, new Observer<AgoraVoiceBean>() {
            @Override
            public void onChanged(AgoraVoiceBean bean) {
                // The uid is cast to int, so a value above the int range wraps before the lookup
                // and the mute call.
                int studentId = (int) bean.getUid();
                if (LiveClassFragment.this.privateChatMap != null && LiveClassFragment.this.privateChatMap.size() > 0) {
                    boolean stuId = LiveClassFragment.this.privateChatMap.get((long) studentId) != null;
                    if (stuId) {
                        ToastUtils2.showShortResId(R.string.notice_private_chat);
                        return;
                    }
                }
                // Any voice state other than OPEN mutes the student; the result goes to
                // LiveViewManager, and -1 also shows an error toast.
                int result = LiveClassFragment.this.rtcHelper.muteRemoteAudio(studentId, bean.getVoiceEnum() != VoiceEnum.OPEN);
                LiveViewManager.getInstance().onMicStateChanged(bean.getVoiceEnum(), result, studentId);
                if (result == -1) {
                    ToastUtils2.showShortResId(R.string.notice_action_error);
                }

            }
        });
        // Both masks are given a stop action that hides the video and sends the JS stop notice.
        this.videoViews = new VideoMaskView(this.getHostActivity(), this.layaLayout, () -> stopLivePre());
        setView(this.videoViews);
        this.videoViews.setVideoShown(false);
        this.airMaskView = new AirMaskView();

        this.setView(this.airMaskView);
        this.videoController = new VideoMaskController(this.getHostActivity(), this.videoLayout, () -> stopAndRelease());
        this.videoController.createPlayerView();
        this.videoController.setVideoShown(false);

        // roomHelper is created in initView, so initView must run before initData or this line
        // throws on null.
        OnAirManager.getInstance().init(this, this.layaLayout, this.airMaskView.getContentLayout(), this.rtcHelper, this.teacherId, this.studentNames, this.roomHelper.myselfPlaceholder);
        // Shares the Laya card, the air mask content layout and the RTC helper with OnAirManager
        // above.
        CloudCoursewareManager.getInstance().init(this, this.layaLayout, this.airMaskView.getContentLayout(), this.rtcHelper);
    }

    public void exitLiveRoom() {
        // The value is rounded to two places with Locale.US so the decimal point parses back;
        // 0.456 becomes "0.46", then 46 after times 100 and the int cast.
        if (this.cpuUsage > 0) {
            String cpuUsageStr = String.format(Locale.US, "%.2f", this.cpuUsage);
            double usage = !TextUtils.isEmpty(cpuUsageStr) ? Double.parseDouble(cpuUsageStr) : 0.0;
            AnalyticsTracker.getInstance().trackCpuUsage(String.valueOf((int) (usage * 100.0D)), this.courseType == 11 ? "2" : "1", String.valueOf(this.liveId));
        }

        // The enter-and-exit memory event is tracked on every exit, unlike the CPU report.
        AnalyticsTracker.getInstance().trackLiveMemory(this.courseType != 11 ? "1" : "2", String.valueOf(this.liveId), "liveEnterAndExit", "");
        if (this.layaController != null) {
            this.layaController.cancelTimer();
        }

        // RTC is released and stopped before leaving the room; the view managers are cleared only
        // after leaveRoom.
        this.releaseRtc();
        this.stopRtc();
        this.finishStartAnim();
        if (null != this.sessionHelper) {
            this.sessionHelper.stop();
        }

        // overlayView is set to null after removal so a second exit skips it.
        if (null != this.overlayView) {
            if (null != this.windowManager) {
                this.windowManager.removeView(this.overlayView);
            }

            this.overlayView = null;
        }

        this.rtcHelper.leaveRoom();
        if (this.liveViewModel != null) {
            this.liveViewModel.closeWriter();
        }

        LiveViewManager.getInstance().removeVideoView(this.getActivity(), 0);
        LiveViewManager.getInstance().clearAll();
        LiveViewManager.getInstance().release();
        CloudCoursewareManager.getInstance().release();
        this.onLeaveRoom();
    }

    /**
     * Hands the list to OnAirManager, then shows the teacher's on-air icon if the teacher is in
     * it; otherwise it hides the placeholder unless the camera state is 0.
     */
    public void updateOnAirList(List<OnAirBean> onAirlist) {
        OnAirManager.getInstance().getOnAirUids();
        OnAirManager.getInstance().updateOnAirList(onAirlist);

        boolean hasTeacher = false;

        for (OnAirBean bean : onAirlist) {
            if (bean.getId() == teacherId) {
                hasTeacher = true;
                break;
            }
        }

        if (hasTeacher) {//老师露脸了，就要及时显示
            teacherPlaceholder.setImageResource(R.drawable.ic_live_air);
            teacherPlaceholder.setVisibility(View.VISIBLE);
        } else {
            if (teacherCameraState != 0) {
                teacherPlaceholder.setVisibility(View.GONE);
            } else {
                LayaLog.infoTagged(TAG, "老师摄像头关闭，不用隐藏遮罩");
            }
        }
        // Each cached student status is set again after the on-air change.
        applyAudioStatuses(this.studentAudioStatuses);
    }

    @Override
    public void initView() {
        // The parent view setup has to run before the lookups below.
        super.initView();

        rootFrame = (FrameLayout) findView(R.id.root_frame);
        teacherPlaceholder = (ImageView) findView(R.id.v_teacher_placeholder);
        teacherVideoContainer = (FrameLayout) findView(R.id.vv_teacher);
        myselfContainer = (FrameLayout) findView(R.id.holder_myself);
        mineView = findView(R.id.rfl_mine);
        layaLayout = (CardView) findView(R.id.cv_laya_layout);
        videoLayout = (CardView) findView(R.id.cv_video_layout);
        waitingLayout = (CardView) findView(R.id.cv_waitting_layout);
        webviewImage = (ImageView) findView(R.id.fv_webview);
        timesText = (TextView) findView(R.id.tv_times);
        eyeButton = (TextView) findView(R.id.btn_eye);
        videoButton = (TextView) findView(R.id.bnt_video);
        courseFunctionView = (CourseFunctionView) findView(R.id.courseFunctionView);

        privateBar = (ConstraintLayout) findView(R.id.ll_private_bar);
        privateNoticeLabel = (TextView) findView(R.id.label_private_notice);

        backImage = (ImageView) findView(R.id.iv_back);
        backImage.setOnClickListener(this::onClick);

        pptWebView = (PptWebView) findView(R.id.web_ppt);

        audioBgImage = (ImageView) findView(R.id.iv_audio_bg);

        // On tablets the Laya area gets a 32 dp start margin.
        if (DeviceInfo.isTablet()) {
            ConstraintSet set = new ConstraintSet();
            ConstraintLayout layout = (ConstraintLayout) findView(R.id.cc_root_layout);
            set.clone(layout);
            set.setMargin(R.id.rfl_root_laya_laya, ConstraintSet.START, SizeUtils.dp2px(32.0F));
            set.applyTo(layout);
        }

        int cpbUse = JsonHelper.getInt(AppConfigStore.getConfig().roomJson, "cpbUse");
        courseType = JsonHelper.getInt(AppConfigStore.getConfig().roomJson, "courseType");
        // Keeps the room JSON's course type as originCourseType, since courseType is replaced by
        // classBean's value further down.
        AppConfigStore.getConfig().roomJson.addProperty("originCourseType", courseType);
        // RTC starts before roomHelper and the video managers exist; its callbacks are registered
        // later in initData.
        startRtc(cpbUse, 2);

        DtLog.infoDefault("====================进入课堂===================");
        AnalyticsTracker.getInstance().recordMemory("liveEnterAndExit");
        // Created here, before initData and bindTouchListeners, both of which read its views.
        this.roomHelper = new VoiceWaveHolder(this.myselfContainer);
        int coursewareStreamId = this.coursewareStreamId = JsonHelper.getInt(AppConfigStore.getConfig().roomJson, "coursewareSteamId");
        rtcHelper.remoteUsers.put(coursewareStreamId, null);
        this.windowManager = getActivity().getWindowManager();
        this.liveViewModel = new LiveClassViewModel();
        this.courseDetailViewModel = new BaseViewModelProvider(this).get(CourseDetailViewModel.class);
        privateBar.setVisibility(View.GONE);
        netIndicatorReady = false;
        canShowComment = false;

        LiveViewManager.getInstance().clearAll();
        OnAirManager.getInstance().clearOnAir();
        LiveViewManager.getInstance().initWindow(getActivity(), this.layaLayout);

        // Without classBean the screen leaves at once and returns, so the course functions, touch
        // listeners and live status below are never set up.
        if (AppConfigStore.getConfig().classBean == null) {
            DtLog.infoDefault("课件信息为空，memory.classBean -> null");
            this.onLeaveRoom();
            return;
        } else {
            onlineWorkId = AppConfigStore.getConfig().classBean.getOnlineWorkId();
            liveId = AppConfigStore.getConfig().classBean.getLiveId();
            // startTime from the room JSON is multiplied by 1000 to get milliseconds; a negative
            // result is clamped to 0 below.
            startTimeMillis = JsonHelper.getLong(AppConfigStore.getConfig().roomJson, "startTime") * 1000L;

            courseType = AppConfigStore.getConfig().classBean.getCourseType();
            // Course type 11 hides the child's own video panel and stretches the teacher panel
            // down to the bottom of the Laya area. The same type reports "2" instead of "1" to
            // AnalyticsTracker.
            if (courseType == 11) {
                ConstraintSet set = new ConstraintSet();
                ConstraintLayout layout = (ConstraintLayout) findView(R.id.cc_root_layout);
                set.clone(layout);
                set.clear(R.id.rfl_mine);
                set.connect(R.id.rfl_teacher, ConstraintSet.BOTTOM, R.id.rfl_root_laya_laya, ConstraintSet.BOTTOM, 0);
                set.applyTo(layout);
                mineView.setVisibility(View.GONE);
            }
            if (startTimeMillis < 0) {
                startTimeMillis = 0;
            }
            this.layaController = new CountdownPresenter(this);

            // After the cloud animation ends, Laya is prepared, the cloud parted and the loading
            // view shown, and the waiting card hidden.
            this.enterCloud(new LottieAnimationActivity.AnimationCallback() {
                @Override
                public void onDone() {
                    LiveClassFragment.this.prepareLaya();
                    LiveClassFragment.this.disperseCloud();
                    LayaBoxLoadingView.postShowEvent();
                    DtLog.infoDefault("开云，init Laya");
                    LiveClassFragment.this.activate();
                    waitingLayout.setVisibility(View.GONE);

                    // The seek-help guide shows once per user id; the flag is stored only when its
                    // button is pressed.
                    if (!AppSettings.isSeekHelpGuideShown(UserUtils.getUserId())) {
                        DtLog.infoDefault("播放课堂功能引导");
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_seek_help_guide, null);
                        new EasyWindow<>(requireActivity())
                                .setContentView(view)
                                .setWidth(-1)
                                .setHeight(-1)
                                .setAnimStyle(android.R.style.Animation_Translucent)
                                .setOnClickListener(R.id.btn_iKnow, (window, v) -> {
                                    DtLog.infoDefault("引导完毕");
                                    window.cancel();
                                    AppSettings.markSeekHelpGuideShown(UserUtils.getUserId());
                                })
                                .show();
                    }
                }
            });
        }

        try {
            // A forHelp value of 0 gives only the eyeshield function; any other value adds seek
            // help, eyeshield and refresh. A null on the way to getValue throws into the catch,
            // which falls back to eyeshield only.
            if (AppConfigStore.getConfig().getAppConfig() != null
                    && AppConfigStore.getConfig().getAppConfig().getModule_config() != null
                    && AppConfigStore.getConfig().getAppConfig().getModule_config().getLiveClassroom_forHelp().getValue() == 0) {
                courseFunctionView.addFunction(new EyeshieldCourseFunction(liveId, courseResourceId, true));
            } else {
                seekHelpFunction = new SeekHelpCourseFunction(getContext(), getChildFragmentManager(), liveId, courseResourceId);
                courseFunctionView.addFunction(seekHelpFunction);
                courseFunctionView.addFunction(new EyeshieldCourseFunction(liveId, courseResourceId, false));
                courseFunctionView.addFunction(new RefreshCourseFunction());
            }
        } catch (Exception e) {
            e.printStackTrace();
            DtLog.warn("插入课堂功能时出错:" + e.getMessage());
            courseFunctionView.addFunction(new EyeshieldCourseFunction(liveId, courseResourceId, true));
        }
        // The panel starts closed, and every touch bound below closes it again.
        courseFunctionView.closeWithNoAnimation();
        bindTouchListeners();

        liveStatus = JsonHelper.getInt(AppConfigStore.getConfig().roomJson, "liveStatus");
        if (liveStatus == 0) {//进入预上课状态
            layaLayout.setVisibility(View.INVISIBLE);
            waitingLayout.setVisibility(View.VISIBLE);

            setLiveActive(false);
            videoButton.setVisibility(View.GONE);
            eyeButton.setVisibility(View.GONE);
            liveMode = CourseType.LIVEPRE;
            // In pre-class mode the returned data is passed to the countdown presenter as a
            // string.
            liveViewModel.requestData(new ActionCallback() {
                @Override
                public void onEvent(Enum action, Object userData) {
                    if (layaController != null) {
                        layaController.bindData((String) userData);
                    }

                }
            });
        } else {
            // Seek help starts at once only when the class is already live.
            if (this.seekHelpFunction != null) {
                this.seekHelpFunction.start();
            }

            setLiveActive(true);
            layaLayout.setVisibility(View.VISIBLE);
            waitingLayout.setVisibility(View.GONE);
            liveMode = CourseType.LIVE;
        }

        // The eyeshield overlay is created with the stored level when the setting is on.
        if (AppSettings.isEyeshieldEnabled()) {
            DtLog.infoDefault("进入护眼模式");
            EyeshieldPopup.createOverlay(getActivity()).setOverlayColor(AppSettings.getEyeshieldLevel()).show();
        }

        ViewImageLoader.loadImage(rootFrame, R.drawable.img_bg_live, com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
        ViewImageLoader.loadPlaceholder(webviewImage, R.drawable.icon_tips_before_class);
    }

    /**
     * Skips nulls and the local child; status 1 unmutes the student and updates the mic icon, and
     * any other value mutes.
     */
    public final void applyAudioStatus(StudentAudioStatus status) {
        if (this.rtcHelper != null && status != null && status.getId() != this.myChildId) {
            boolean isOpen = status.getStatus() == 1;
            this.rtcHelper.muteRemoteAudio(status.getId(), !isOpen);
            LiveViewManager.getInstance().setMicOpen(isOpen, status.getId());
        }

    }

    @Override
    public ViewModelProvider createViewModelProvider() {
        return new BaseViewModelProvider(this);
    }

    public void applyAudioStatuses(List<StudentAudioStatus> studentAudioStatuses) {
        if (!studentAudioStatuses.isEmpty()) {
            for (StudentAudioStatus studentAudioStatus : studentAudioStatuses) {
                this.applyAudioStatus(studentAudioStatus);
            }
        }

    }

    public void sendShareRecord(int status) {
        // Builds {"action":"nativeShareRecord","teacherVideoStatus":status} for the Laya side.
        JsonObject data = new JsonObject();
        data.addProperty("action", "nativeShareRecord");
        data.addProperty("teacherVideoStatus", status);
        LayaLog.info("nativeShareRecord == 发送回数据给课件" + data.toString());
        this.sendToLaya(data);
    }

    /**
     * Stores the status and updates the placeholder: 1 hides it unless the teacher is on air, 0
     * shows the launch icon, and other values leave it as is; the status is always echoed to the
     * courseware.
     */
    public void updateTeacherCameraState(int status) {
        this.teacherCameraState = status;
        if (this.teacherPlaceholder != null) {
            if (status == 1) {
                boolean teacherOnAir = OnAirManager.getInstance().getOnAirUids().contains(this.teacherId);
                if (!teacherOnAir) {
                    this.teacherPlaceholder.setVisibility(View.GONE);
                }
            } else if (status == 0) {
                this.teacherPlaceholder.setVisibility(View.VISIBLE);
                this.teacherPlaceholder.setImageResource(R.drawable.icon_launch);
            }
        }
        sendShareRecord(status);
    }

    public final void pausePptVideo() {
        if (this.pptWebView != null) {
            this.pptWebView.pauseVideo();
        }

    }

    /**
     * Builds
     * {"action":"mate","args":{"mainType":2,"minorType":"background","data":{"act":"out","value":{"pageIdxs":[p,a]}}}};
     * position needs at least two entries, or indexing throws.
     */
    public JsonObject buildMateAction(int[] position) {
        JsonObject data = new JsonObject();
        data.addProperty("action", "mate");
        JsonObject args = new JsonObject();
        args.addProperty("mainType", 2);
        args.addProperty("minorType", "background");
        JsonObject payload = new JsonObject();
        payload.addProperty("act", "out");
        JsonObject value = new JsonObject();
        JsonArray pageIdxs = new JsonArray();
        pageIdxs.add(position[0]);
        pageIdxs.add(position[1]);
        value.add("pageIdxs", pageIdxs);
        payload.add("value", value);
        args.add("data", payload);
        data.add("args", args);
        DtLog.logTagged(TAG, GsonUtils.getGson().toJson(data));
        return data;
    }

    @Override
    public LaunchConfig createLaunchConfig() {
        return new LivePayload(CourseType.LIVE);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void bindTouchListeners() {
        // Returning false lets each view handle the touch too; the listener only closes the
        // function panel.
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DtLog.infoDefault("到处点点");
                if (courseFunctionView != null) {
                    courseFunctionView.close();
                }
                return false;
            }
        };

        teacherPlaceholder.setOnTouchListener(touchListener);
        teacherVideoContainer.setOnTouchListener(touchListener);
        myselfContainer.setOnTouchListener(touchListener);
        roomHelper.myselfPlaceholder.setOnTouchListener(touchListener);
        roomHelper.videoContainer.setOnTouchListener(touchListener);
        layaLayout.setOnTouchListener(touchListener);
        waitingLayout.setOnTouchListener(touchListener);
        webviewImage.setOnTouchListener(touchListener);
        timesText.setOnTouchListener(touchListener);
        videoButton.setOnTouchListener(touchListener);
        rootFrame.setOnTouchListener(touchListener);
    }

    @Override
    public boolean onBackPressed() {
        // The first back press while comments are allowed opens the rating dialog instead of
        // leaving.
        if (this.canShowComment && !this.commentShowing) {
            this.commentShowing = true;
            DtLog.infoDefault("返回-课堂评价");
            this.commentDialog = new CourseScoreDialog(getActivity(), getChildFragmentManager(), liveId, true, new CourseScoreDialog.ScoreCallback() {
                @Override
                public void onComplete() {
                    DtLog.infoDefault("课堂评价提交");
                }
            });
            this.commentDialog.setDismissListener((dialog) -> {
                LiveClassFragment.this.onCommentClosed(dialog);
            });
            this.commentDialog.showDialog();
        } else {
            BaseDialogFragment2 dialog = this.commentDialog;
            // With no rating dialog showing, the default back handling runs; otherwise the dialog
            // is dismissed, which triggers onCommentClosed.
            if (dialog == null || !dialog.isDialogShowing()) {
                DtLog.infoDefault("离开课堂");
                return super.onBackPressed();
            }
            this.commentDialog.dismissAndNotify();
        }

        // The back press is used up whenever the rating dialog was opened or dismissed.
        return true;
    }

    /**
     * Same teacher placeholder rule as updateOnAirList, applied after one on-air change for the
     * given type and state.
     */
    public final void updateOnAirState(int type, int st) {
        OnAirManager.getInstance().updateOnAir(type, st);
        boolean teacherOnAir = OnAirManager.getInstance().getOnAirUids().contains(this.teacherId);
        if (teacherOnAir) {
            this.teacherPlaceholder.setImageResource(R.drawable.ic_live_air);
            this.teacherPlaceholder.setVisibility(View.VISIBLE);
        } else if (this.teacherCameraState != 0) {
            this.teacherPlaceholder.setVisibility(View.GONE);
        } else {
            LayaLog.infoTagged(TAG, "老师摄像头关闭，不用隐藏遮罩");
        }
        this.applyAudioStatuses(this.studentAudioStatuses);
    }

    /**
     * Clears the on-air list, then shows the courseware stream at coursewareStreamId only if it is
     * not already visible.
     */
    public final void showCoursewareIfNotShown() {
        if (!CloudCoursewareManager.getInstance().isShowing()) {
            updateOnAirList(new ArrayList<>());
            CloudCoursewareManager.getInstance().showAt(coursewareStreamId);
        }
    }

    public final void stopAudioPlayback() {
        SoundPlayer player = this.getSoundPlayer();
        player.stop();
    }

    @Override
    public void onLeaveRoom() {
        super.onLeaveRoom();
        DtLog.infoDefault("离开课堂");
    }

    /**
     * A null URL from PageUrlResolver aborts with no state change; otherwise the video card is
     * hidden before audio starts.
     */
    public final void playAudioResource(int resourceId, int time, boolean autoplay) {
        String url = PageUrlResolver.buildPageUrl(6, resourceId, courseResourceId);
        if (url == null) {//获取URL失败
            return;
        }
        reportLiveVideoLoad();
        // With autoplay the file plays from the offset; without it the file is loaded and seeked
        // to the offset with playback left off.
        if (autoplay) {
            this.getSoundPlayer().playFileFrom(url, time, 1.0F, false);
        } else {
            this.getSoundPlayer().playFile(url);
            this.getSoundPlayer().seek(time, autoplay);
        }
        // backgroundImg starts as "" and so is non-null by default; the image view is shown and
        // Glide loads into it from the top activity.
        if (backgroundImg != null) {
            this.audioBgImage.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(com.blankj.utilcode.util.ActivityUtils.getTopActivity()).load(this.backgroundImg).into(this.audioBgImage);
        }

    }

    public final void showImageResource(int resourceId) {
        String url = PageUrlResolver.buildPageUrl(7, resourceId, courseResourceId);
        if (url == null) {//获取URL失败
            return;
        }
        reportLiveVideoLoad();
        // Audio is stopped and the video card hidden, so the image is the only visible media.
        stopAudioPlayback();
        this.audioBgImage.setVisibility(View.VISIBLE);
        com.bumptech.glide.Glide.with(com.blankj.utilcode.util.ActivityUtils.getTopActivity()).load(url).into(this.audioBgImage);

    }

    public final void switchToPpt(int pageIndex, int animIndex, int time, boolean flg, boolean autoplay, boolean playaudio, boolean hasVideo) {
        // A call is dropped as a repeat only when there is no video, page and anim match the last
        // call, and DebouncingUtils.isValid reports the same "page,anim" key was not seen in the last 500 ms. A call
        // with video always goes through, so a replayed video is never swallowed.
        if (!hasVideo && this.lastAnimIndex == animIndex && this.lastPageIndex == pageIndex && !DebouncingUtils.isValid(pageIndex + "," + animIndex, 500L)) {
            DtLog.warnTagged(TAG, "switchToPPt 重复调用");
        } else {
            // The last indices are stored even when the page is not ready, so an identical retry
            // within 500 ms is dropped as a repeat.
            this.lastPageIndex = pageIndex;
            this.lastAnimIndex = animIndex;
            if (!pptWebView.isPageReady()) {
                DtLog.taggedError(TAG, "switchToPpt 失败，因为还没成功注入 js");
            } else {
                DtLog.warnTagged(TAG, "switchToPpt:animIndex: " + animIndex + ", pageIndex: " + pageIndex + ", timeOffset: " + time + ", autoplay: " + flg);
                this.hideBgImage();
                this.reportLiveVideoLoad();
                // The page jumps to the given page, anim and time offset first, and only then is
                // video started when hasVideo is set.
                this.pptWebView.gotoTimestamp(pageIndex, animIndex, time, flg);
                if (hasVideo) {
                    this.pptWebView.playVideo();
                }

            }
        }
    }

    public final void playVideoResource(int resourceId, int time, boolean autoplay) {
        String url = PageUrlResolver.buildPageUrl(5, resourceId, courseResourceId);
        if (url == null) {//获取URL失败
            return;
        }
        // Audio and the background image are cleared before the video card shows; without autoplay
        // the player only seeks to the offset.
        this.stopAudioPlayback();
        this.hideBgImage();
        this.videoController.setVideoUri(Uri.parse(url));
        this.videoController.setVideoShown(true);
        if (autoplay) {
            this.videoController.startPlayback(time);
        } else {
            this.videoController.seekTo(time);
        }

    }

    @Override
    public String getLayaUrl() {
        AppConfigStore.getConfig().courseType = CourseType.LIVE;
        this.courseResourceId = AppConfigStore.getConfig().classBean.getCourseResourceId();
        // getLayaUrl reads courseResourceId and so must run before any resource URL is built.
        // classBean must not be null here.
        String url = "file://" + StorageUtil.getCommonCourseDirPath() + File.separator + "index.js?course=" + this.courseResourceId + "&loadResMode=1";
        DtLog.infoDefault("LiveClassFragment getLayoutGameUrl:" + url);
        return url;
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        // A finishing or destroyed activity only records the click for analytics.
        if (this.getActivity().isFinishing() || this.getActivity().isDestroyed()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        DtLog.infoDefault("click:想要离开课堂");
        if (leaveConfirmRequired) {
            // The dialog's confirm button dismisses it and runs exitLiveRoom; cancel only logs.
            this.leaveDialog = ((ModuleMessageDialog) new ModuleMessageDialog(this.getActivity())
                    .setIconType(2)
                    .setTitleRes(R.string.leaving_live_title)
                    .setMessageRes(R.string.leaving_live_notice)
                    .setIconDrawable(null)
                    .setCancelTextRes(R.string.common_cancel)
                    .setConfirmTextRes(R.string.common_confirm)
                    .setCloseable(true))
                    .setListener(new MessageDialogListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            DtLog.infoDefault("onClick:取消");
                        }

                        @Override
                        public void onConfirm(Dialog dialog) {
                            if (LiveClassFragment.this.leaveDialog != null) {
                                LiveClassFragment.this.leaveDialog.dismiss();
                            }

                            DtLog.infoDefault("onClick:离开");
                            LiveClassFragment.this.exitLiveRoom();
                        }
                    })
                    .create();
        } else {
            DtLog.infoDefault("onClick:离开");
            LiveClassFragment.this.exitLiveRoom();
        }
        // The click is recorded for analytics on every path that gets this far.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroyView() {
        // The handler may already be null after finishStartAnim, so the removals are skipped then.
        if (null != this.mainHandler) {
            if (null != this.heartbeatTask) {
                this.mainHandler.removeCallbacks(heartbeatTask);
                this.heartbeatTask = null;
            }

            if (null != this.refreshTask) {
                this.mainHandler.removeCallbacks(refreshTask);
                this.refreshTask = null;
            }
        }

        super.onDestroyView();
        this.savedPosition = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.getSoundPlayer().stopEffects();
        if (this.videoViews != null) {
            this.videoViews.pauseVideo();
        }

        if (this.videoController != null) {
            this.videoController.pauseVideo();
        }

        // Only playback that was running is marked for resume; effects are stopped in any case.
        if (this.getSoundPlayer().isPlaying()) {
            this.getSoundPlayer().pause();
            wasPlayingOnPause = true;
        }

        LiveViewManager.getInstance().pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.setRtcActive(true);
        // A position saved in onStop is sent back to Laya as a mate action so the courseware can
        // restore it.
        if (savedPosition != null) {
            this.sendToLaya(buildMateAction(savedPosition));
        }
        if (this.videoViews != null) {
            this.videoViews.resumeVideo();
        }

        if (this.videoController != null) {
            this.videoController.resumeVideo();
        }

        // If nothing was playing at pause time the player is paused again, so resume never starts
        // sound that was not playing before.
        if (wasPlayingOnPause) {
            this.getSoundPlayer().resume();
            wasPlayingOnPause = false;
        } else {
            this.getSoundPlayer().pause();
        }

        LiveViewManager.getInstance().playNext();
    }

    @Override
    public void onStop() {
        super.onStop();
        DtLog.infoDefault("直播 暂停直播");

        // Both saved indices count from 1; they are turned into zero-based values, so page 3, anim
        // 2 becomes [2, 1], and a zero in either clears the position.
        if (savedPageIndex > 0 && savedAnimIndex > 0) {
            savedPosition = new int[]{savedPageIndex - 1, savedAnimIndex - 1};
        } else {
            savedPosition = null;
        }
    }

    @Override
    public CloudEventAdapter createEventAdapter() {
        return new LayaJsBridgeHandler(this);
    }

    public final void handleRoomData(JsonObject data, boolean flg) {
    }

    public boolean inClass;
    public boolean lessonEnded;

    public void cleanUp() {
        stopAudioPlayback();
    }

    /**
     * Tells the courseware whether frame recording runs, as {action, recordId} under playbackRecord.
     */
    public void notifyRecordState(String action, long recordId) {
        JsonObject args = new JsonObject();
        args.addProperty("type", "playbackRecord");
        args.addProperty("action", action);
        args.addProperty("recordId", recordId);
        JsonObject data = new JsonObject();
        // The record args go under "args" of a "sendPlaybackDataToLaya" action.
        data.addProperty("action", "sendPlaybackDataToLaya");
        data.add("args", args);
        sendToLaya(data);
    }

    public static VideoMaskView getPreLiveController(LiveClassFragment fragment) {
        return fragment.videoViews;
    }

    public static LiveClassViewModel getRecordController(LiveClassFragment fragment) {
        return fragment.liveViewModel;
    }

    public static boolean isPocketOpened(LiveClassFragment fragment) {
        return fragment.pendingResume;
    }

    /**
     * Forwards to updateOnAirState, which also updates the teacher placeholder and reapplies the
     * audio statuses.
     */
    public static void applyValues(LiveClassFragment fragment, int type, int st) {
        fragment.updateOnAirState(type, st);
    }

    /**
     * Each of the send helpers forwards the data and its id or path unchanged to sendResponseData.
     */
    public static void sendRoomDataAction(LiveClassFragment fragment, JsonObject data, String path) {
        fragment.sendResponseData(data, path);
    }

    public static void sendStudentAction(LiveClassFragment fragment, JsonObject data, String msgId) {
        fragment.sendResponseData(data, msgId);
    }

    public static void sendWorkAction(LiveClassFragment fragment, JsonObject data, String msgId) {
        fragment.sendResponseData(data, msgId);
    }

    public static void sendNoticeAction(LiveClassFragment fragment, JsonObject data, String msgId) {
        fragment.sendResponseData(data, msgId);
    }

}
