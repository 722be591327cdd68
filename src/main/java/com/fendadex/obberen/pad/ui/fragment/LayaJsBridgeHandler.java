/*
 * Turns the callbacks of the Laya courseware bridge into actions on one LiveClassFragment. It
 * writes the fragment's shared fields (pendingLeave, pendingStatusList, pendingResume, liveStatus,
 * roomReady, privateChatMap) and drives its RTC, video, sound, record and pre-live controllers.
 * Data requests from the H5 page arrive in onMessage and are sent through LayaViewModel.sendJson
 * on the io scheduler. JsonResultSubscriber then passes each result to handleResponseData, or each
 * failure to handleRequestError, which answers the page through LayaBridge. PPT action strings are
 * cached while pendingLeave is true and replayed through the fragment's main handler after a short
 * or a long delay. The nested callback classes keep a handler reference so they can reach the same
 * owner.
 */
package com.fendadex.obberen.pad.ui.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.fendadex.obberen.pad.bean.HomeWorkDetailBean;
import com.fendadex.obberen.pad.ui.view.PptWebView;

import app.callback.LongCallback;
import data.observer.NetworkObserver;
import app.lesson.type.CourseType;
import app.torravio.AppConfigStore;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brarevik.layabox.command.bean.OnAirBean;
import com.brarevik.layabox.command.bean.ResourceTabInfo;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.bean.StudentAudioStatus;
import com.fendadex.obberen.pad.view_model.LayaViewModel;

import app.laya.bridge.LayaBridge;
import app.log.LayaLog;
import app.cloud.view.CloudEventAdapter;
import app.laya.loading.LayaBoxLoadingView;
import app.net.api.ApiConfig;
import com.edu.common.core.enums.VoiceEnum;
import agora.ui.CloudCoursewareManager;
import agora.ui.FlyAnimator;
import agora.ui.LiveViewManager;
import agora.ui.OnAirManager;
import agora.ui.ProgressState;
import agora.ui.VideoViewManager;
import app.cache.page.PageUrlResolver;
import app.common.support.JsonHelper;
import app.common.support.StorageUtil;
import data.exception.ExceptionHandler;
import app.log2.DtLog;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.GsonUtils;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

/**
 * Every override works only on the owner given to the constructor, so the callbacks share that
 * fragment's state rather than any state of their own.
 */
public class LayaJsBridgeHandler extends CloudEventAdapter {
    /**
     * The fragment whose fields and controllers all callbacks read and write; the nested listener
     * classes reach it through handler.owner.
     */
    private final LiveClassFragment owner;

    public LayaJsBridgeHandler(LiveClassFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onObjectReceived(JsonObject info) {
        owner.recoverRoomData(info);
    }

    @Override
    public void onAirListUpdated(List<OnAirBean> onAirList) {
        owner.updateOnAirList(onAirList);
    }

    @Override
    public void onPrepare() {
        // The pre-live controller may be absent, so the pending-show flag that onFlagsUpdated can
        // set is cleared only when a controller exists.
        if (LiveClassFragment.getPreLiveController(owner) != null) {
            LiveClassFragment.getPreLiveController(owner).setPendingShow(false);
        }
    }

    @Override
    public void onTabInfoChanged(int courseResourceType, int goTabId, int location, int sockStatus,
                                 ResourceTabInfo currentInfo) {
        LayaLog.infoTagged(LiveClassFragment.class.getSimpleName(), "courseResourceType:" + courseResourceType + "switchTab:"
                + "goTabId:" + goTabId + "currentInfo:" + currentInfo.toString());
        // pendingLeave is cleared on every tab switch, and only the PPT case (location 8) sets it
        // again, so onTitleChanged stops caching PPT actions once another resource takes over.
        owner.pendingLeave = false;
        owner.pausePptVideo();
        // Type 1 shows courseware and returns before hideCoursewareNow, so that branch never
        // reaches the location switch; every other type hides the courseware and picks a resource
        // by location, e.g. type 2 with location 7 shows the image for currentInfo's tab id.
        if (courseResourceType == 1) {
            owner.hideBgImage();
            owner.reportLiveVideoLoad();
            owner.stopAudioPlayback();
            owner.showCoursewareIfNotShown();
            owner.coursewareOnline = true;
            return;
        }
        owner.hideCoursewareNow();
        owner.coursewareOnline = false;
        switch (location) {
            // Location -1 only clears the background image and audio and shows no new resource.
            case -1:
                owner.hideBgImage();
                owner.reportLiveVideoLoad();
                owner.stopAudioPlayback();
                break;
            case 5:
                owner.playVideoResource(currentInfo.getTabId(), currentInfo.getTime(), currentInfo.getAutoplay());
                break;
            case 6:
                owner.playAudioResource(currentInfo.getTabId(), currentInfo.getTime(), currentInfo.getAutoplay());
                break;
            case 7:
                owner.showImageResource(currentInfo.getTabId());
                break;
            case 8:
                owner.pendingLeave = true;
                // tabId holds the page URL that PageUrlResolver builds for type 8 from the tab id
                // and courseResourceId, and it is passed as the first argument of
                // handlePptRequest.
                String tabId = PageUrlResolver.buildPageUrl(8, currentInfo.getTabId(), owner.courseResourceId);
                owner.initPptListeners();
                // A new PptSwitchListener replaces the old one on each switch to a PPT tab, so
                // load and switch results are only logged.
                owner.pptWebView.setOnSwitchPptListener(new PptSwitchListener(this));
                owner.hideBgImage();
                owner.reportLiveVideoLoad();
                owner.stopAudioPlayback();
                owner.pptWebView.handlePptRequest(tabId,
                        currentInfo.getPageIndex(),
                        currentInfo.getAnimIndex(),
                        currentInfo.getTimeOffset(),
                        true,
                        currentInfo.isClickBtn(),
                        0L
                );
                break;
            default:
                break;
        }
    }

    @Override
    public void onError() {
        LayaLog.info("openStudentKnowledgePocket");
        // pendingResume stays true until onClose; onSwitched reads it to skip restoring the cloud
        // courseware while this controller is open.
        owner.pendingResume = true;
        LiveClassFragment.getPreLiveController(owner).open();
    }

    @Override
    public void onClose() {
        LayaLog.info("closeStudentKnowledgePocket");
        owner.pendingResume = false;
        LiveClassFragment.getPreLiveController(owner).close();
    }

    @Override
    public void onReset() {
        if (LiveClassFragment.getPreLiveController(owner) != null) {
            LiveClassFragment.getPreLiveController(owner).reset();
        }
    }

    @Override
    public void onEnded() {
        // liveStatus 1 marks the lesson as started, so a later onCreate no longer swaps the Laya
        // layout back to the waiting layout.
        owner.leaveConfirmRequired = true;
        owner.liveStatus = 1;
        owner.setLiveActive(true);
        owner.waitingLayout.setVisibility(View.GONE);
        owner.layaLayout.setVisibility(View.VISIBLE);
        LiveViewManager.getInstance().closeVideo();
        // The seek-help function runs only if the fragment created one.
        if (owner.seekHelpFunction != null) {
            owner.seekHelpFunction.start();
        }
    }

    @Override
    public void onBegin() {
        owner.canShowComment = true;
        // When this student has no video view of its own, the remote audio and video of every
        // child that has a view are muted before all views are removed.
        if (!LiveViewManager.getInstance().hasVideoView(owner.myChildId)) {
            for (int childId : LiveViewManager.getInstance().getVideoViewIds()) {
                owner.rtcHelper.muteRemoteAudio(childId, true);
                owner.rtcHelper.muteRemoteVideo(childId, true);
            }
        }
        VideoViewManager.getInstance().removeAllVideoViews();
        CloudCoursewareManager.getInstance().close();
        LiveViewManager.getInstance().closeVideo();
        // roomReady is set by RecordStateListener only after prepareRecordFile succeeds, so
        // recording is stopped only if it really started.
        if (owner.roomReady) {
            LiveClassFragment.getRecordController(owner).stopRecord();
        }
    }

    @Override
    public void onRetry() {
        DtLog.infoDefault("startRecord：-1");
        // Recording starts with argument 0, and RecordStateListener.onTime decides from the time
        // it receives whether to report start or close.
        LiveClassFragment.getRecordController(owner).startRecord(owner.getActivity().getBaseContext(), 0, new RecordStateListener(this));
    }

    @Override
    public void sendPlaybackFrameData(String frameData) {
        LiveClassFragment.getRecordController(owner).writeFrame(frameData, true);
    }

    @Override
    public void onDataReceived(JsonObject resultMap) {
        owner.handleRoomData(resultMap, true);
    }

    @Override
    public void onSelectionChanged(List<Long> childUidList) {
        DtLog.infoDefault("私聊:" + childUidList.toString());
        //判断自己（学生）是否受到影响（在私聊列表中/被老师私聊）
        owner.privateChatMap.clear();
        if (childUidList.size() > 0) {
            owner.privateBar.setVisibility(View.VISIBLE);
            for (Long item : childUidList) {
                owner.privateChatMap.put(item, item);
            }
        } else {
            owner.privateBar.setVisibility(View.GONE);
            owner.rtcHelper.muteRemoteAudio(owner.teacherId, false);
            owner.privateTeachChatFlag = false;
            DtLog.infoDefault("mateMessage:-->开老师麦1");
        }
        DtLog.infoDefault("mateMessage:-->privateChat.uids:" + new Gson().toJson(owner.privateChatMap));
        //判断私聊的接收者是否自己
        if (owner.privateChatMap.get((long) owner.myChildId) != null) {
            owner.privateNoticeLabel.setText(R.string.label_private_chat_owner);
            owner.rtcHelper.muteRemoteAudio(owner.teacherId, false);
            DtLog.infoDefault("mateMessage:-->开老师麦2");
            //需要关所有的学生
            for (Integer studentId : owner.studentUids) {
                // The mute result goes to onMicStateChanged so that each student's mic icon shows
                // the outcome of the RTC call.
                int result = owner.rtcHelper.muteRemoteAudio(studentId, true);
                LiveViewManager.getInstance().onMicStateChanged(VoiceEnum.CLOSE, result, studentId);
                DtLog.infoDefault("mateMessage:-->自开.关学生:" + studentId + "  result:" + result);
            }
        } else {
            //我不在私聊列表
            if (owner.privateChatMap.size() > 0) {
                owner.privateTeachChatFlag = true;
                // The teacher is muted here once, so the loop below skips the teacher's id and
                // only logs it.
                owner.rtcHelper.muteRemoteAudio(owner.teacherId, true);
                owner.privateNoticeLabel.setText(R.string.label_private_chat);
                for (Map.Entry<Long, Long> ite : owner.privateChatMap.entrySet()) {
                    // Long ids are narrowed to int because teacherId and the RTC calls use int
                    // ids.
                    int key = ite.getKey().intValue();
                    if (key != owner.teacherId) {
                        int result = owner.rtcHelper.muteRemoteAudio(key, true);
                        LiveViewManager.getInstance().onMicStateChanged(VoiceEnum.CLOSE, result, key);
                        DtLog.infoDefault("mateMessage:-->自关.关学生:" + key + "  result:" + result);
                    } else {
                        DtLog.infoDefault("mateMessage:-->自关.老师:" + key);
                    }
                }
            }
        }
    }

    @Override
    public void onListReceived(JsonArray zxBeanList) {
        for (JsonElement item : zxBeanList) {
            int childId = JsonHelper.getInt(item.getAsJsonObject(), "id");
            int userType = JsonHelper.getInt(item.getAsJsonObject(), "userType");
            // Only entries with userType 2 carry star scores; this student's total goes to the own
            // star label, and other children's totals go to their live views.
            if (userType == 2) {
                int totalScore = JsonHelper.getInt(item.getAsJsonObject(), "totalScore");
                if (childId == owner.myChildId) {
                    owner.roomHelper.starNumber.setText("" + totalScore);
                } else {
                    LiveViewManager.getInstance().updateStarCount(childId, totalScore);
                }
            }
        }
    }

    @Override
    public void onBatchUpdate(JsonArray idList, JsonArray numList, int isNewBegin) {
        DtLog.infoDefault("奖励星星: idList=" + idList.toString() + " numList:" + numList);
        boolean selfShow = false;
        for (int i = 0; i < idList.size(); i++) {
            int childId = idList.get(i).getAsInt();
            int starCount = numList.get(i).getAsInt();
            if (childId == owner.myChildId) {
                selfShow = true;
            }
            // Children without an icon location get no fly animation but still count for the sound
            // choice below.
            ProgressState progressState = LiveViewManager.getInstance().getIconLocation(childId);
            if (progressState != null) {
                // Both size values are the same 150 unit value passed through SizeUtils.dp2px. The start
                // position and the scale and alpha values come from the child's ProgressState.
                int lrAndtb[] = new int[]{SizeUtils.dp2px(150.0F), SizeUtils.dp2px(150.0F)};
                int startLRAndTB[] = new int[]{progressState.getProgress(), progressState.getPosition()};
                float scaleAndalphaRatio[] = new float[]{progressState.getMax(), progressState.getBuffered()};
                new FlyAnimator().startFly(owner.getActivity(), lrAndtb, startLRAndTB, scaleAndalphaRatio, 1200, new NoOpCallback(this));
            }
        }
        // The sound depends on who got stars. Example: with myChildId 7, idList [7, 9] plays
        // youarewelldone, [7] plays welldone, and [9] plays youclassmatesgetstar.
        if (selfShow) {
            if (idList.size() > 1) {
                owner.getSoundPlayer().playEffectWithCallback(R.raw.youarewelldone, false, null);
            } else {
                owner.getSoundPlayer().playEffectWithCallback(R.raw.welldone, false, null);
            }
        } else {
            owner.getSoundPlayer().playEffectWithCallback(R.raw.youclassmatesgetstar, false, null);
        }
    }

    @Override
    public void onUrlChanged(String url) {

    }

    @Override
    public void onPause() {
        if (LiveClassFragment.getPreLiveController(owner) != null) {
            LiveClassFragment.getPreLiveController(owner).pause();
        }
    }

    @Override
    public void onResume() {
        DtLog.infoDefault("initMate start");
    }

    @Override
    public void onMessage(String body) {
        // A null body is parsed as an empty string, so the reads below work on whatever JsonHelper
        // returns for it.
        JsonObject wrapper = JsonHelper.parseJsonObject(body == null ? "" : body);
        String domain = JsonHelper.getString(wrapper, "domain");
        final String path = JsonHelper.getString(wrapper, "path");
        JsonObject paramObj = JsonHelper.getJsonObject(wrapper, "param");
        String arkKey = JsonHelper.getString(paramObj, "arkKey");
        JsonObject headers = JsonHelper.getJsonObject(wrapper, "headers");
        String customerApiPath = null;
        // The arkKey from param picks a customer API path from the configured URL map, if a map
        // exists.
        if (ApiConfig.getApiUrlMapOrNull() != null) {
            customerApiPath = (String) ApiConfig.getApiUrlMapOrNull().get(arkKey);
        }
        LayaLog.info(String.format("h5.requestData: %s", GsonUtils.getGson().toJson(wrapper)));
        final String finalPath;
        String finalCustomerApiPath;
        // A non-empty domain prefixes both the path and a non-empty customer path. Example: domain
        // "D", path "/p" and customer path "/c" give "D/p" and "D/c"; with no domain both stay as
        // they are.
        if (!TextUtils.isEmpty(domain)) {
            finalPath = domain + path;
            finalCustomerApiPath = customerApiPath;
            if (!TextUtils.isEmpty(finalCustomerApiPath)) {
                finalCustomerApiPath = domain + finalCustomerApiPath;
            }
        } else {
            finalPath = path;
            finalCustomerApiPath = customerApiPath;
        }
        // The request is not sent if the fragment's view is gone. The subscriber gets arkKey,
        // finalPath and the raw path, in that order, as method, callbackId and requestId.
        if (!owner.isViewAlive()) {
            return;
        }
        ((LayaViewModel) owner.getViewModel(LayaViewModel.class))
                .sendJson(finalPath, paramObj, headers, finalCustomerApiPath)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .subscribe(new JsonResultSubscriber(this, arkKey, finalPath, path));
    }

    //发送数据请求响应
    public final void handleResponseData(JsonObject bodyResult, String arkKey, String finalPath, String path) {
        // Only the body and the path argument, which the subscriber fills with the raw path
        // without the domain, are forwarded to the room-data action.
        LiveClassFragment.sendRoomDataAction(owner, bodyResult, path);
    }

    //如果这个是出错类型
    public final void handleRequestError(Throwable throwable, String msgId, String path) {
        // An ApiException body is parsed as JSON and sent to JS as data.param under action
        // responseData with the given msgid. An HttpException sends its code and message in the
        // same envelope. Any other failure only reaches sendNoticeAction and is not sent to JS.
        if (throwable instanceof ExceptionHandler.ApiException) {
            String message = ((ExceptionHandler.ApiException) throwable).body;
            LayaLog.error("laya.h5.http.error:" + message);
            JsonObject request = new JsonObject();
            request.addProperty("action", "responseData");
            JsonObject requestParam = new JsonObject();
            requestParam.add("param", JsonHelper.parseJsonObject(message));
            request.addProperty("msgid", msgId);
            request.add("data", requestParam);
            LayaBridge.nativeCallJSB64(request.toString());
            LiveClassFragment.sendStudentAction(owner, JsonHelper.parseJsonObject(message), msgId);
        } else if (throwable instanceof HttpException) {
            HttpException e = (HttpException) throwable;
            LayaLog.error("laya.h5.http.error:" + e.getMessage());
            JsonObject request = new JsonObject();
            request.addProperty("action", "responseData");
            JsonObject requestParam = new JsonObject();
            JsonObject errorParam = new JsonObject();
            errorParam.addProperty("code", e.code());
            errorParam.addProperty("msg", e.getMessage());
            requestParam.add("param", errorParam);
            request.addProperty("msgid", msgId);
            request.add("data", requestParam);
            LayaBridge.nativeCallJSB64(request.toString());
            LiveClassFragment.sendWorkAction(owner, errorParam, msgId);
        } else {
            JsonObject errorParam = new JsonObject();
            errorParam.addProperty("msg", throwable.getMessage());
            LiveClassFragment.sendNoticeAction(owner, errorParam, msgId);
        }
    }

    @Override
    public void onRangeChanged(int first, int second) {
        // Both values pass through to applyValues on the owner.
        LiveClassFragment.applyValues(owner, first, second);
    }

    @Override
    public void onStop() {
        // Registers a ClassEndObserver on the course detail LiveData; when that data emits, the
        // observer ends the class and leaves the room.
        owner.commentShowing = true;
        owner.courseDetailViewModel.getDetailLiveData().observe(owner.getObserveOwner(), new ClassEndObserver(this));
    }

    @Override
    public void onListUpdated(List<Long> childIdList) {
        DtLog.infoDefault("直播 上台:" + childIdList.toString());
        // Child ids are narrowed to int because OnAirManager keeps int uids.
        List<Integer> onAirChidIds = new ArrayList<>();
        for (long item : childIdList) {
            onAirChidIds.add((int) item);
        }
        OnAirManager.getInstance().syncOnAirList(onAirChidIds);
        // 判断老师是否在列表
        List<Integer> onAirList = OnAirManager.getInstance().getOnAirUids();
        // The teacher placeholder shows the on-air icon only while teacherId is in the synced
        // on-air list; after that the stored audio statuses are applied again against the new
        // list.
        if (onAirList.contains(owner.teacherId)) {
            owner.teacherPlaceholder.setImageResource(R.drawable.ic_live_air);
            owner.teacherPlaceholder.setVisibility(View.VISIBLE);
        } else {
            owner.teacherPlaceholder.setVisibility(View.GONE);
        }
        owner.applyAudioStatuses(owner.studentAudioStatuses);
    }

    @Override
    public void onIndexChanged(int tabId) {
        LayaLog.infoTagged(LiveClassFragment.TAG, "controlAudioPause:" + tabId);
        // Audio control is skipped while cloud courseware is showing, so teacher commands do not
        // affect the player behind it; the other audio and video controls below follow the same
        // rule.
        if (CloudCoursewareManager.getInstance().isShowing()) {
            return;
        }
        owner.getSoundPlayer().pause();
    }

    @Override
    public void onCountChanged(int tabId) {
        LayaLog.infoTagged(LiveClassFragment.TAG, "controlAudioPlay:" + tabId);
        if (CloudCoursewareManager.getInstance().isShowing()) {
            return;
        }
        owner.getSoundPlayer().resume();
    }

    @Override
    public void onRestart() {
        DtLog.infoDefault("登陆冲突互踢出提示");
    }

    @Override
    public void onPositionChanged(int tabId, int time, boolean play) {
        LayaLog.infoTagged(LiveClassFragment.TAG, "controlAudioSeekToTime:" + tabId);
        if (CloudCoursewareManager.getInstance().isShowing()) {
            return;
        }
        // Seeking happens only when a page URL can be built for type 6 from this tab id.
        if (PageUrlResolver.buildPageUrl(6, tabId, owner.courseResourceId) == null) {
            return;
        }
        owner.getSoundPlayer().seek(time, play);
    }

    @Override
    public void onLayoutChanged(int tabId, int pageIndex, int animIndex, int timeOffset, boolean isVideoPage,
                           boolean showPlayBtn, boolean clickBtn, boolean isResetPPTHandles) {
        // Setting pendingLeave makes onTitleChanged cache the PPT actions that follow this layout
        // change.
        owner.pendingLeave = true;
        if (isResetPPTHandles) {
            // A reset applies only when the page is unchanged. It drops cached actions, jumps to
            // page 0, and returns to the page at step 0 when animIndex is above 0. Example:
            // lastPageIndex 3, pageIndex 3, animIndex 2 gives switches to (0,0), (3,0) and then
            // (3,2) below.
            if (owner.lastPageIndex == pageIndex) {
                owner.pendingStatusList.clear();
                if (pageIndex != 0) {
                    DtLog.infoTagged(LiveClassFragment.TAG, "controlPPT resetPPT");
                    owner.switchToPpt(0, 0, 0, true, false, false, false);
                    if (animIndex > 0) {
                        owner.switchToPpt(pageIndex, 0, 0, true, false, false, false);
                    }
                }
            }
        }
        DtLog.infoTagged(LiveClassFragment.TAG,
                "controlPPT:tabId: " + tabId + ", pageIndex: " + pageIndex + ", animIndex: " + animIndex + ", timeOffset:" + timeOffset
                + ", isVideoPage: " + isVideoPage + ", showPlayBtn: " + showPlayBtn + ", clickBtn:" + clickBtn + ", isResetPPTHandles: " + isResetPPTHandles);
        // This final switch always runs, with or without a reset, and carries the real animation
        // step and time offset.
        owner.switchToPpt(pageIndex, animIndex, timeOffset, true, isVideoPage, showPlayBtn, clickBtn);
    }

    @Override
    public void onStateChanged(int tabId) {
        LayaLog.infoTagged(LiveClassFragment.TAG, "controlVideoPause:" + tabId);
        if (CloudCoursewareManager.getInstance().isShowing()) {
            return;
        }
        owner.videoController.pauseVideo();
    }

    @Override
    public void onModeChanged(int tabId) {
        LayaLog.infoTagged(LiveClassFragment.TAG, "controlVideoPlay:" + tabId);
        if (CloudCoursewareManager.getInstance().isShowing()) {
            return;
        }
        owner.videoController.startPlayback(-1);
    }

    @Override
    public void onFlagsUpdated(String cid, String fileName, boolean isChapterFinished, boolean isHideBg, boolean isAutoplay) {
        // The video file is looked up by name in the common course directory, and nothing happens
        // if it is missing. If the pocket is already open the video plays at once; otherwise it
        // waits as a pending show, which onPrepare clears.
        String localFile = StorageUtil.getCommonCourseDirPath() + "/" + fileName;
        File file = new File(localFile);
        if (file.exists()) {
            LiveClassFragment.getPreLiveController(owner).setVideoUri(Uri.fromFile(file));
            if (LiveClassFragment.isPocketOpened(owner)) {
                LiveClassFragment.getPreLiveController(owner).open();
            } else {
                LiveClassFragment.getPreLiveController(owner).setPendingShow(true);
            }
        }
    }

    @Override
    public void onStepChanged(int index) {
        if (LiveClassFragment.getPreLiveController(owner) != null) {
            LiveClassFragment.getPreLiveController(owner).seekTo(index);
        }
    }

    @Override
    public void onAudioStatusUpdated(List<StudentAudioStatus> updatedStudentAudiostatuses) {
        owner.updateAnswerStatus(updatedStudentAudiostatuses);
    }

    @Override
    public void onIndexSet(int index) {
        if (LiveClassFragment.getPreLiveController(owner) != null) {
            LiveClassFragment.getPreLiveController(owner).seekTo(index);
        }
    }

    @Override
    public void onSwitched(int teacherTableStatus) {
        LayaLog.infoTagged(LiveClassFragment.TAG, "teacherTableStatus:" + teacherTableStatus);
        // Status 1 closes the cloud courseware. Any other status restores it, unless pendingResume
        // is set by onError.
        if (teacherTableStatus == 1) {
            CloudCoursewareManager.getInstance().close();
        } else {
            if (owner.pendingResume) {
                LayaLog.info("teacherTableStatus 云盘课件不需处理");
            } else {
                CloudCoursewareManager.getInstance().restore();
            }
        }
    }

    @Override
    public void onRectChanged(int playStatus, int currentStep, boolean retry) {
        LayaLog.infoTagged(LiveClassFragment.TAG, "controlVideoSeekToTime:" + playStatus);
        if (CloudCoursewareManager.getInstance().isShowing()) {
            return;
        }
        // With retry, playback restarts from currentStep; without it, the player seeks there and
        // stays paused. onModeChanged starts playback with -1 instead.
        if (retry) {
            owner.videoController.startPlayback(currentStep);
        } else {
            owner.videoController.seekTo(currentStep);
            owner.videoController.pauseVideo();
        }
    }

    @Override
    public void onFlagChanged(int flag, boolean isPermissionChange) {
        owner.updateTeacherCameraState(flag);
    }

    @Override
    public void onFullUpdate(int childId, boolean isShow, JsonObject min_tab_list, JsonObject web_pad,
                             int web_pad_page, int web_pad_animation) {
        DtLog.infoDefault("updateLessonStatus: editId=" + childId + " isOpenBrush=" + isShow + " webPadParam:" + web_pad);
        // Only the whiteboard page and animation indices are stored for later use; the other
        // arguments are just logged.
        owner.savedPageIndex = web_pad_page;
        owner.savedAnimIndex = web_pad_animation;
    }

    @Override
    public void onCreate() {
        DtLog.infoDefault("laya加载课件加载完成");
        // Loading is done, so the loading view is hidden. While liveStatus is still 0 (onEnded
        // sets 1), the waiting layout is shown and the Laya layout is made invisible but keeps its
        // space.
        owner.netIndicatorReady = true;
        LayaBoxLoadingView.postHideEvent();
        if (owner.liveStatus == 0) {
            owner.waitingLayout.setVisibility(View.VISIBLE);
            owner.layaLayout.setVisibility(View.INVISIBLE);
            owner.waitingLayout.setVisibility(View.VISIBLE);
            owner.setLiveActive(false);
        }
    }

    private void flushPendingPptActions() {
        // If the fragment is not added or is detached, the cached actions stay in the list and
        // nothing is replayed.
        if (!owner.isAdded() || owner.isDetached()) {
            DtLog.infoTagged(LiveClassFragment.TAG, "return handlePPTActionSequence");
            return;
        }
        // Cached action strings are replayed in the order they arrived, and then the list is
        // emptied so they are not sent twice.
        for (int i = 0; i < owner.pendingStatusList.size(); ++i) {
            DtLog.debugTagged(LiveClassFragment.TAG, "handlePPTActionSequence isPageReady params: "
                    + owner.pendingStatusList.get(i));
            owner.pptWebView.handlePPTActionSequence(owner.pendingStatusList.get(i));
        }
        owner.pendingStatusList.clear();
    }

    private void flushPendingPptActionsDelayed() {
        if (!owner.isAdded() || owner.isDetached()) {
            DtLog.infoTagged(LiveClassFragment.TAG, "return handlePPTActionSequence");
            return;
        }
        // This slower path runs when the page was not ready when the action came in, so it also
        // checks that the web view and context exist before replaying.
        if (owner.pptWebView != null && owner.getContext() != null) {
            for (int m = 0; m < owner.pendingStatusList.size(); ++m) {
                DtLog.debugTagged(LiveClassFragment.TAG, "handlePPTActionSequence delay params: "
                        + owner.pendingStatusList.get(m));
                owner.pptWebView.handlePPTActionSequence(owner.pendingStatusList.get(m));
            }
            owner.pendingStatusList.clear();
        }
    }

    @Override
    public void onTitleChanged(String params) {
        // Actions are cached only while pendingLeave is set, but a flush is still scheduled if
        // earlier actions remain in the list.
        if (owner.pendingLeave) {
            owner.pendingStatusList.add(params);
        }
        DtLog.infoTagged(LiveClassFragment.TAG, "handlePPTActionSequence mEnableCachePPTActionSequences: "
                + owner.pendingLeave + ", mPptActionList size: "
                + owner.pendingStatusList.size());
        if (owner.pendingStatusList.isEmpty()) {
            return;
        }
        // Both pending flush tasks are cancelled so only one flush is scheduled. Example: three
        // actions 100 apart on a ready page give a single flush 300 after the last one, and that
        // flush replays all three.
        if (owner.mainHandler != null) {
            if (owner.heartbeatTask != null) {
                owner.mainHandler.removeCallbacks(owner.heartbeatTask);
            }
            if (owner.refreshTask != null) {
                owner.mainHandler.removeCallbacks(owner.refreshTask);
            }
        }
        // 页面已就绪时短延迟执行，否则等待更久再执行
        if (owner.pptWebView != null
                && owner.pptWebView.isPageReady()) {
            owner.refreshTask = this::flushPendingPptActions;
            if (owner.mainHandler != null) {
                owner.mainHandler.postDelayed(owner.refreshTask, 300L);
            }
            return;
        }
        owner.heartbeatTask = this::flushPendingPptActionsDelayed;
        if (owner.mainHandler != null) {
            owner.mainHandler.postDelayed(owner.heartbeatTask, 1500L);
        }
    }

    /**
     * 接收 JSON 结果并转发给 JS 桥接处理器的订阅器。
     */
    public static class JsonResultSubscriber extends NetworkObserver<JsonObject> {
        /** JavaScript 调用方法名。 */
        public final String method;
        /** 回调标识。 */
        public final String callbackId;
        /** 请求标识。 */
        public final String requestId;
        /** 所属的 JS 桥接处理器。 */
        public final LayaJsBridgeHandler handler;

        /**
         * 创建 JSON 结果订阅器。
         *
         * @param handler 所属的 JS 桥接处理器。
         * @param method 方法名。
         * @param callbackId 回调标识。
         * @param requestId 请求标识。
         */
        public JsonResultSubscriber(LayaJsBridgeHandler handler, String method, String callbackId, String requestId) {
            super();
            this.handler = handler;
            this.method = method;
            this.callbackId = callbackId;
            this.requestId = requestId;
        }

        /**
         * 收到结果后，若 Fragment 仍可用则转发结果。
         *
         * @param result 返回的 JSON 数据。
         */
        @Override
        public void onNext(JsonObject result) {
            // The result arrives after an asynchronous request, so it is forwarded only while the
            // fragment's view still exists.
            if (handler.owner.isViewAlive()) {
                handler.handleResponseData(result, method, callbackId, requestId);
            }
        }

        /**
         * 处理错误。
         *
         * @param e 异常。
         */
        @Override
        public void onError(Throwable e) {
            // Only a ConnectException shows the handled error to the user; the other failures are
            // handled without show.
            if (e instanceof ConnectException) {
                ExceptionHandler.handle(e).show();
            } else if (e instanceof ExceptionHandler.ApiException) {
                ExceptionHandler.handle(e);
            } else {
                ExceptionHandler.handle(e);
            }

            // requestId (the raw path) is passed as msgId and callbackId (the domain-prefixed
            // path) as path, so JS receives the raw path as the msgid.
            handler.handleRequestError(e, requestId, callbackId);
        }
    }

    /**
     * 动画结束时不做任何处理的回调。
     */
    public static class NoOpCallback implements FlyAnimator.EndCallback {
        /**
         * 所属的 JS 桥接处理器。
         */
        public final LayaJsBridgeHandler handler;

        public NoOpCallback(LayaJsBridgeHandler handler) {
            this.handler = handler;
        }

        /**
         * 动画结束时无需处理。
         */
        @Override
        public void onFinished() {
        }
    }

    /**
     * 录制状态回调。
     */
    public static class RecordStateListener implements LongCallback {
        /**
         * 所属的 JS 桥接处理器。
         */
        public final LayaJsBridgeHandler handler;

        public RecordStateListener(LayaJsBridgeHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onTime(long time) {
            // 时间为 0 时通知关闭录制
            if (time == 0L) {
                DtLog.infoDefault("startRecord：0");
                handler.owner.notifyRecordState("close", -1L);
            } else {
                DtLog.infoDefault("startRecord：1");
                if (LiveClassFragment.getRecordController(handler.owner).prepareRecordFile()) {
                    handler.owner.roomReady = true;
                    handler.owner.notifyRecordState("start", time);
                    DtLog.infoDefault("startRecord：2");
                } else {
                    DtLog.infoDefault("");
                    handler.owner.notifyRecordState("close", -1L);
                    DtLog.infoDefault("startRecord：3");
                }
            }
        }
    }

    /**
     * 课程结束观察者：收到作业详情后标记课程结束并退出直播间。
     */
    public static class ClassEndObserver implements Observer<HomeWorkDetailBean> {
        /**
         * 所属的 JS 桥接处理器。
         */
        public final LayaJsBridgeHandler handler;

        public ClassEndObserver(LayaJsBridgeHandler handler) {
            this.handler = handler;
        }

        /**
         * 状态变化。
         *
         * @param homeWorkDetailBean 作业详情数据。
         */
        @Override
        public void onChanged(HomeWorkDetailBean homeWorkDetailBean) {
            // Any emission, whatever its content, ends the lesson: the global course type is reset
            // and the fragment is marked out of class and ended. The fragment cleans up before it
            // leaves the live room.
            AppConfigStore.getConfig().courseType = CourseType.EMPTY;
            LiveClassFragment fragment = this.handler.owner;
            fragment.inClass = false;
            fragment.lessonEnded = true;
            fragment.cleanUp();
            DtLog.infoDefault("lessonEnd退出");

            this.handler.owner.exitLiveRoom();
        }
    }

    /**
     * PPT 页面事件监听器，记录加载失败与切换结果。
     */
    public static class PptSwitchListener implements PptWebView.SwitchPptListener {
        /**
         * 所属的 JS 桥接处理器。
         */
        public final LayaJsBridgeHandler handler;

        public PptSwitchListener(LayaJsBridgeHandler handler) {
            this.handler = handler;
        }

        /**
         * 处理 PPT 加载失败回调。
         *
         * @param url 失败信息。
         */
        @Override
        public void onLoadFailed(String url) {
            // Concatenating with "" logs a null url as the text null.
            LayaLog.error("" + url);
        }

        /**
         * 步骤变化时无需处理。
         *
         * @param currentPage 页码。
         * @param type 步骤。
         */
        @Override
        public void onStepChanged(int currentPage, int type) {
        }

        /**
         * 处理 PPT 切换完成回调。
         *
         * @param page 页码。
         * @param step 步骤。
         */
        @Override
        public void onSwitchCompleted(int page, int step) {
            // Page and step are joined with no separator, so page 3 step 1 is logged as 31.
            LayaLog.info("PPT切换成功: 页面=" + page + "" + step);
        }
    }
}
