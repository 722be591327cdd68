package com.fendadex.obberen.pad.ui.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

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
import app.pad.core.common.enums.MediaAction;
import app.pad.core.common.live.view.manager.CloudCoursewareManager;
import agora.ui.FlyAnimator;
import agora.ui.LiveViewManager;
import agora.ui.OnAirManager;
import agora.ui.ProgressState;
import agora.ui.VideoViewManager;
import app.pad.core.common.resource.ResourcePaths;
import app.common.support.JsonHelper;
import app.common.support.StorageUtil;
import app.pad.core.network.error.ApiErrors;
import app.log2.DtLog;
import g.e.a.a.b0;
import g.e.a.a.m_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

/**
 * Receives courseware and room events from the cloud layer and forwards each one to the owning
 * LiveClassFragment. Almost every handler reads or changes that fragment's state, so these
 * callbacks should run on the thread that owns the fragment's views.
 */
public class LayaJsBridgeHandler extends CloudEventAdapter {
    private final LiveClassFragment owner;

    public LayaJsBridgeHandler(LiveClassFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onObjectReceived(JsonObject info) {
        owner.recoverRoomData(info);
    }

    @Override
    public void onOnAirListReceived(List<OnAirBean> onAirList) {
        owner.updateOnAirList(onAirList);
    }

    @Override
    public void onPrepare() {
        if (LiveClassFragment.getPreLiveController(owner) != null) {
            LiveClassFragment.getPreLiveController(owner).setPendingShow(false);
        }
    }

    @Override
    public void onTabInfoChanged(int courseResourceType, int goTabId, int location, int sockStatus,
                                 ResourceTabInfo currentInfo) {
        LayaLog.infoTagged(LiveClassFragment.class.getSimpleName(), "courseResourceType:" + courseResourceType + "switchTab:"
                + "goTabId:" + goTabId + "currentInfo:" + currentInfo.toString());
        // Every tab change first turns PPT action caching off. Only the PPT branch (location 8)
        // turns it back on, so sequences that arrive for any other tab are not queued.
        LiveClassFragment.setPendingLeave(owner, false);
        LiveClassFragment.pausePptWebView(owner);
        // Resource type 1 is handled as courseware and returns early, so the location switch below
        // only runs for the other types.
        if (courseResourceType == 1) {
            LiveClassFragment.hideBgImageFor(owner);
            LiveClassFragment.reportVideoLoadNow(owner);
            LiveClassFragment.stopAudioPlaybackFor(owner);
            LiveClassFragment.showCoursewareOnStart(owner);
            LiveClassFragment.setCoursewareOnline(owner, true);
            return;
        }
        LiveClassFragment.stopCoursewareShowNow(owner);
        LiveClassFragment.setCoursewareOnline(owner, false);
        switch (location) {
            case -1:
                LiveClassFragment.hideBgImageFor(owner);
                LiveClassFragment.reportVideoLoadNow(owner);
                LiveClassFragment.stopAudioPlaybackFor(owner);
                break;
            case 5:
                LiveClassFragment.playVideoResourceOf(owner, currentInfo.getTabId(), currentInfo.getTime(), currentInfo.getAutoplay());
                break;
            case 6:
                LiveClassFragment.playCourseAudioOf(owner, currentInfo.getTabId(), currentInfo.getTime(), currentInfo.getAutoplay());
                break;
            case 7:
                LiveClassFragment.playAudioResourceOf(owner, currentInfo.getTabId());
                break;
            case 8:
                // Caching is turned on before the PPT request is sent. Action sequences that
                // arrive through onTitleChanged while the page loads are then queued instead of
                // dropped.
                LiveClassFragment.setPendingLeave(owner, true);
                String tabId = ResourcePaths.getPath(8, currentInfo.getTabId(), LiveClassFragment.getResourceId(owner));
                LiveClassFragment.bindJsEventsFor(owner);
                // The switch listener is attached before handlePptRequest so that no switch
                // callback from this request is missed.
                LiveClassFragment.getPptWebView(owner).setOnSwitchPptListener(new PptSwitchListener(this));
                LiveClassFragment.hideBgImageFor(owner);
                LiveClassFragment.reportVideoLoadNow(owner);
                LiveClassFragment.stopAudioPlaybackFor(owner);
                LiveClassFragment.getPptWebView(owner).handlePptRequest(tabId,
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
        LiveClassFragment.setPendingResume(owner, true);
        // Unlike onPrepare, onReset and onPause, this call has no null check, so the pre-live
        // controller must already exist when this event arrives.
        LiveClassFragment.getPreLiveController(owner).open();
    }

    @Override
    public void closeStudentKnowledgePocket() {
        LayaLog.info("closeStudentKnowledgePocket");
        LiveClassFragment.setPendingResume(owner, false);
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
        // Ending sets live status 1, which onCreate tests against 0. Because of that, a later
        // courseware load no longer brings back the waiting layout.
        owner.leaveConfirmRequired = true;
        LiveClassFragment.setLiveStatus(owner, 1);
        owner.setCoursewareShown(true);
        owner.waitingLayout.setVisibility(View.GONE);
        owner.layaLayout.setVisibility(View.VISIBLE);
        LiveViewManager.getInstance().closeVideo();
        if (LiveClassFragment.getSeekHelpFunction(owner) != null) {
            LiveClassFragment.getSeekHelpFunction(owner).dismiss();
        }
    }

    @Override
    public void onBegin() {
        owner.canShowComment = true;
        // If this student has no user view, the remote audio and video of every listed user is
        // muted.
        if (!LiveViewManager.getInstance().hasUserView(LiveClassFragment.getMyChildId(owner))) {
            for (int childId : LiveViewManager.getInstance().getUserIds()) {
                owner.rtcHelper.muteRemoteAudio(childId, true);
                owner.rtcHelper.muteRemoteVideo(childId, true);
            }
        }
        VideoViewManager.getInstance().reset();
        CloudCoursewareManager.getInstance().close();
        LiveViewManager.getInstance().closeVideo();
        // Recording is only stopped once the room is ready.
        if (LiveClassFragment.isRoomReady(owner)) {
            LiveClassFragment.getRecordController(owner).stopRecord();
        }
    }

    @Override
    public void onRetry() {
        DtLog.infoDefault("startRecord：-1");
        LiveClassFragment.getRecordController(owner).startRecord(owner.getActivity().getBaseContext(), 0, new RecordStateListener(this));
    }

    @Override
    public void onStatusReport(JsonObject resultMap) {
        LiveClassFragment.restoreRoomData(owner, resultMap, true);
    }

    @Override
    public void onSelectionChanged(List<Long> childUidList) {
        DtLog.infoDefault("私聊:" + childUidList.toString());
        //判断自己（学生）是否受到影响（在私聊列表中/被老师私聊）
        if (childUidList.size() > 0) {
            owner.privateBar.setVisibility(View.VISIBLE);
            for (Long item : childUidList) {
                owner.privateChatMap.put(item, item);
            }
        } else {
            owner.privateBar.setVisibility(View.GONE);
            owner.rtcHelper.muteRemoteAudio(LiveClassFragment.getTeacherId(owner), false);
            owner.privateTeachChatFlag = false;
            DtLog.infoDefault("mateMessage:-->开老师麦1");
        }
        DtLog.infoDefault("mateMessage:-->privateChat.uids:" + new Gson().toJson(owner.privateChatMap));
        //判断私聊的接收者是否自己
        if (owner.privateChatMap.get((long) LiveClassFragment.getMyChildId(owner)) != null) {
            owner.privateNoticeLabel.setText(R.string.label_private_chat_owner);
            owner.rtcHelper.muteRemoteAudio(LiveClassFragment.getTeacherId(owner), false);
            DtLog.infoDefault("mateMessage:-->开老师麦2");
            //需要关所有的学生
            for (Integer studentId : owner.studentUids) {
                int result = owner.rtcHelper.muteRemoteAudio(studentId, true);
                LiveViewManager.getInstance().onMicStateChanged(MediaAction.CLOSE, result, studentId);
                DtLog.infoDefault("mateMessage:-->自开.关学生:" + studentId + "  result:" + result);
            }
        } else {
            //我不在私聊列表
            if (owner.privateChatMap.size() > 0) {
                // When this student is left out of a private chat, the teacher is muted and so is
                // every listed participant except the teacher.
                owner.privateTeachChatFlag = true;
                owner.rtcHelper.muteRemoteAudio(LiveClassFragment.getTeacherId(owner), true);
                owner.privateNoticeLabel.setText(R.string.label_private_chat);
                for (Map.Entry<Long, Long> ite : owner.privateChatMap.entrySet()) {
                    // Keys are narrowed to int to match the RTC and teacher ids. A value outside
                    // the int range would wrap around.
                    int key = ite.getKey().intValue();
                    if (key != LiveClassFragment.getTeacherId(owner)) {
                        int result = owner.rtcHelper.muteRemoteAudio(key, true);
                        LiveViewManager.getInstance().onMicStateChanged(MediaAction.CLOSE, result, key);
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
            // Only entries with userType 2 carry a score. Other entries are skipped.
            if (userType == 2) {
                int totalScore = JsonHelper.getInt(item.getAsJsonObject(), "totalScore");
                // This student's own score goes to the local score text. Everyone else's goes to
                // their star badge.
                if (childId == LiveClassFragment.getMyChildId(owner)) {
                    owner.videoViews.scoreText.setText("" + totalScore);
                } else {
                    LiveViewManager.getInstance().setStarCount(childId, totalScore);
                }
            }
        }
    }

    @Override
    public void onBatchUpdate(JsonArray idList, JsonArray numList, int isNewBegin) {
        DtLog.infoDefault("奖励星星: idList=" + idList.toString() + " numList:" + numList);
        boolean selfShow = false;
        // idList and numList are read in pairs by index. If numList is shorter than idList, get
        // throws part way through the loop.
        for (int i = 0; i < idList.size(); i++) {
            int childId = idList.get(i).getAsInt();
            int starCount = numList.get(i).getAsInt();
            if (childId == LiveClassFragment.getMyChildId(owner)) {
                selfShow = true;
            }
            ProgressState progressState = LiveViewManager.getInstance().getIconLocation(childId);
            // The fly animation only starts for children that have a known icon location. Children
            // without one still count toward selfShow.
            if (progressState != null) {
                // Both size values are the same 150 unit value passed through b0.a. The start
                // position and the scale and alpha values come from the child's ProgressState.
                int lrAndtb[] = new int[]{b0.a(150.0F), b0.a(150.0F)};
                int startLRAndTB[] = new int[]{progressState.getProgress(), progressState.getPosition()};
                float scaleAndalphaRatio[] = new float[]{progressState.getMax(), progressState.getBuffered()};
                new FlyAnimator().startFly(owner.getActivity(), lrAndtb, startLRAndTB, scaleAndalphaRatio, 1200, new NoOpCallback(this));
            }
        }
        // One sound plays per batch, not one per child. It differs by whether this student was
        // rewarded and, if so, whether others were rewarded too.
        if (selfShow) {
            if (idList.size() > 1) {
                LiveClassFragment.getAudioPlayer(owner).play(R.raw.youarewelldone, false, null);
            } else {
                LiveClassFragment.getPreviewPlayer(owner).play(R.raw.welldone, false, null);
            }
        } else {
            LiveClassFragment.getLivePlayer(owner).play(R.raw.youclassmatesgetstar, false, null);
        }
    }

    @Override
    public void onBackgroundChanged(String url) {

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
        // A null body is parsed as an empty string instead of being passed on as null.
        JsonObject wrapper = JsonHelper.parseJsonObject(body == null ? "" : body);
        String domain = JsonHelper.getString(wrapper, "domain");
        final String path = JsonHelper.getString(wrapper, "path");
        JsonObject paramObj = JsonHelper.getJsonObject(wrapper, "param");
        String arkKey = JsonHelper.getString(paramObj, "arkKey");
        JsonObject headers = JsonHelper.getJsonObject(wrapper, "headers");
        String customerApiPath = null;
        // The custom API path is looked up by arkKey, and only when the URL map exists. Otherwise
        // it stays null.
        if (ApiConfig.getApiUrlMapOrNull() != null) {
            customerApiPath = (String) ApiConfig.getApiUrlMapOrNull().get(arkKey);
        }
        LayaLog.info(String.format("h5.requestData: %s", m_2.f().toJson(wrapper)));
        final String finalPath;
        String finalCustomerApiPath;
        // A non-empty domain is put in front of both the path and any custom path. For example,
        // domain "host" and path "/x" give "host/x". Without a domain, both are used as they are.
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
        // The check comes after logging, so a request that arrives once the view is gone is still
        // logged but never sent.
        if (!owner.isViewAlive()) {
            return;
        }
        ((LayaViewModel) owner.getViewModel(LayaViewModel.class))
                .sendJson(finalPath, paramObj, headers, finalCustomerApiPath)
                .P(g.j.b.c_2.a())
                .b(new JsonResultSubscriber(this, arkKey, finalPath, path));
    }

    //发送数据请求响应
    public final void handleResponseData(JsonObject bodyResult, String arkKey, String finalPath, String path) {
        // Only bodyResult and path are forwarded. arkKey and finalPath are accepted but not used
        // here.
        LiveClassFragment.sendRoomDataAction(owner, bodyResult, path);
    }

    //如果这个是出错类型
    public final void handleRequestError(Throwable throwable, String msgId, String path) {
        // A response error passes its body back to JS as the param object. An HTTP error passes
        // its code and message. Any other error only sends a notice with its message.
        if (throwable instanceof ApiErrors.ResponseException) {
            String message = ((ApiErrors.ResponseException) throwable).responseBody;
            LayaLog.error("laya.h5.http.error:" + message);
            JsonObject request = new JsonObject();
            request.addProperty("action", "responseData");
            JsonObject requestParam = new JsonObject();
            requestParam.add("param", JsonHelper.parseJsonObject(message));
            request.addProperty("msgid", msgId);
            request.add("data", requestParam);
            // The reply is sent twice: once directly to the bridge under msgid, and once through
            // the fragment's student action.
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
    public void onValuesChanged(int first, int second) {
        LiveClassFragment.applyValues(owner, first, second);
    }

    @Override
    public void onStop() {
        LiveClassFragment.setCommentShowing(owner, true);
        // The class-end observer is registered on every stop event, so repeated stops add repeated
        // observers.
        LiveClassFragment.getCourseDetailViewModel(owner).getClassEndEvent().observe(owner.getObserveOwner(), new ClassEndObserver(this));
    }

    @Override
    public void onIntsReceived(List<Long> childIdList) {
        DtLog.infoDefault("直播 上台:" + childIdList.toString());
        List<Integer> onAirChidIds = new ArrayList<>();
        for (long item : childIdList) {
            onAirChidIds.add((int) item);
        }
        OnAirManager.getInstance().syncOnAirList(onAirChidIds);
        // 判断老师是否在列表
        List<Integer> onAirList = OnAirManager.getInstance().getOnAirUids();
        // The teacher placeholder is shown only while the teacher id is in the synced on-air list.
        if (onAirList.contains(LiveClassFragment.getTeacherId(owner))) {
            owner.teacherPlaceholder.setImageResource(R.drawable.ic_live_air);
            owner.teacherPlaceholder.setVisibility(View.VISIBLE);
        } else {
            owner.teacherPlaceholder.setVisibility(View.GONE);
        }
        owner.applyAudioStatuses(LiveClassFragment.getStudentAudioStatuses(owner));
    }

    @Override
    public void controlAudioPause(int tabId) {
        LayaLog.infoTagged(LiveClassFragment.getLogTag(), "controlAudioPause:" + tabId);
        // While cloud courseware is showing, audio and video control commands from the teacher are
        // ignored.
        if (CloudCoursewareManager.getInstance().isShowing()) {
            return;
        }
        LiveClassFragment.getAudioController(owner).pause();
    }

    @Override
    public void controlAudioPlay(int tabId) {
        LayaLog.infoTagged(LiveClassFragment.getLogTag(), "controlAudioPlay:" + tabId);
        if (CloudCoursewareManager.getInstance().isShowing()) {
            return;
        }
        LiveClassFragment.getAudioPlayController(owner).play();
    }

    @Override
    public void onLoginConflict() {
        DtLog.infoDefault("登陆冲突互踢出提示");
    }

    @Override
    public void controlAudioSeekToTime(int tabId, int time, boolean play) {
        LayaLog.infoTagged(LiveClassFragment.getLogTag(), "controlAudioSeekToTime:" + tabId);
        if (CloudCoursewareManager.getInstance().isShowing()) {
            return;
        }
        // The seek is skipped when no type 6 path exists for this tab and resource.
        if (ResourcePaths.getPath(6, tabId, LiveClassFragment.getResourceId(owner)) == null) {
            return;
        }
        LiveClassFragment.getAudioSeekController(owner).seekTo(time, play);
    }

    @Override
    public void controlPPT(int tabId, int pageIndex, int animIndex, int timeOffset, boolean isVideoPage,
                           boolean showPlayBtn, boolean clickBtn, boolean isResetPPTHandles) {
        LiveClassFragment.setPendingLeave(owner, true);
        // A reset only applies when the teacher is on the current page. It drops queued sequences,
        // then shows page 0 and, if there are animation steps, the page again at step 0. After
        // that, the full requested state is shown below.
        if (isResetPPTHandles) {
            if (owner.currentPageIndex == pageIndex) {
                LiveClassFragment.getPendingStatusList(owner).clear();
                // Page 0 is not reset, because showing page 0 again would repeat the target.
                if (pageIndex != 0) {
                    DtLog.infoTagged(LiveClassFragment.getLogTag(), "controlPPT resetPPT");
                    LiveClassFragment.showPptPage(owner, 0, 0, 0, true, false, false, false);
                    if (animIndex > 0) {
                        LiveClassFragment.showPptPage(owner, pageIndex, 0, 0, true, false, false, false);
                    }
                }
            }
        }
        DtLog.infoTagged(LiveClassFragment.getLogTag(),
                "controlPPT:tabId: " + tabId + ", pageIndex: " + pageIndex + ", animIndex: " + animIndex + ", timeOffset:" + timeOffset
                + ", isVideoPage: " + isVideoPage + ", showPlayBtn: " + showPlayBtn + ", clickBtn:" + clickBtn + ", isResetPPTHandles: " + isResetPPTHandles);
        LiveClassFragment.showPptPage(owner, pageIndex, animIndex, timeOffset, true, isVideoPage, showPlayBtn, clickBtn);
    }

    @Override
    public void controlVideoPause(int tabId) {
        LayaLog.infoTagged(LiveClassFragment.getLogTag(), "controlVideoPause:" + tabId);
        if (CloudCoursewareManager.getInstance().isShowing()) {
            return;
        }
        LiveClassFragment.getVideoController(owner).pause();
    }

    @Override
    public void controlVideoPlay(int tabId) {
        LayaLog.infoTagged(LiveClassFragment.getLogTag(), "controlVideoPlay:" + tabId);
        if (CloudCoursewareManager.getInstance().isShowing()) {
            return;
        }
        LiveClassFragment.getVideoController(owner).play(-1);
    }

    @Override
    public void onFlagsUpdated(String cid, String fileName, boolean isChapterFinished, boolean isHideBg, boolean isAutoplay) {
        // The pocket source is only set when the file exists locally. If it does not, the event
        // does nothing.
        String localFile = StorageUtil.getCommonCourseDirPath() + "/" + fileName;
        File file = new File(localFile);
        if (file.exists()) {
            LiveClassFragment.getPreLiveController(owner).setSource(Uri.fromFile(file));
            // If the pocket is already open, the new source opens right away. Otherwise it is
            // marked to show when the pocket opens.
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
        LayaLog.infoTagged(LiveClassFragment.getLogTag(), "teacherTableStatus:" + teacherTableStatus);
        if (teacherTableStatus == 1) {
            CloudCoursewareManager.getInstance().close();
        } else {
            if (LiveClassFragment.isPendingResume(owner)) {
                LayaLog.info("teacherTableStatus 云盘课件不需处理");
                CloudCoursewareManager.getInstance().restore();
            }
        }
    }

    @Override
    public void onRectChanged(int playStatus, int currentStep, boolean retry) {
        LayaLog.infoTagged(LiveClassFragment.getLogTag(), "controlVideoSeekToTime:" + playStatus);
        if (CloudCoursewareManager.getInstance().isShowing()) {
            return;
        }
        // With retry set, playback restarts from currentStep. Without it, the video seeks to
        // currentStep and stays paused.
        if (retry) {
            LiveClassFragment.getVideoController(owner).play(currentStep);
        } else {
            LiveClassFragment.getVideoController(owner).seekTo(currentStep);
            LiveClassFragment.getVideoController(owner).pause();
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
        LiveClassFragment.setSavedPageIndex(owner, web_pad_page);
        LiveClassFragment.setSavedAnimIndex(owner, web_pad_animation);
    }

    @Override
    public void onCreate() {
        DtLog.infoDefault("laya加载课件加载完成");
        owner.netIndicatorReady = true;
        LayaBoxLoadingView.postHideEvent();
        // The waiting layout is only shown while the live status is still 0, meaning the class has
        // not begun.
        if (LiveClassFragment.getLiveStatus(owner) == 0) {
            owner.waitingLayout.setVisibility(View.VISIBLE);
            owner.layaLayout.setVisibility(View.INVISIBLE);
            owner.waitingLayout.setVisibility(View.VISIBLE);
            owner.setCoursewareShown(false);
        }
    }

    private void flushPendingPptActions() {
        // Queued sequences are kept and not run when the fragment has been removed.
        if (!owner.isAdded() || owner.isDetached()) {
            DtLog.infoTagged(LiveClassFragment.getLogTag(), "return handlePPTActionSequence");
            return;
        }
        for (int i = 0; i < LiveClassFragment.getPendingStatusList(owner).size(); ++i) {
            DtLog.debugTagged(LiveClassFragment.getLogTag(), "handlePPTActionSequence isPageReady params: "
                    + LiveClassFragment.getPendingStatusList(owner).get(i));
            LiveClassFragment.getPptWebView(owner).handlePPTActionSequence(LiveClassFragment.getPendingStatusList(owner).get(i));
        }
        // The list is cleared only after every queued sequence has been passed on, in the order it
        // was queued.
        LiveClassFragment.getPendingStatusList(owner).clear();
    }

    private void flushPendingPptActionsDelayed() {
        if (!owner.isAdded() || owner.isDetached()) {
            DtLog.infoTagged(LiveClassFragment.getLogTag(), "return handlePPTActionSequence");
            return;
        }
        // With no web view or context, the queue is left as it is for a later flush.
        if (LiveClassFragment.getPptWebView(owner) != null && owner.getContext() != null) {
            for (int m = 0; m < LiveClassFragment.getPendingStatusList(owner).size(); ++m) {
                DtLog.debugTagged(LiveClassFragment.getLogTag(), "handlePPTActionSequence delay params: "
                        + LiveClassFragment.getPendingStatusList(owner).get(m));
                LiveClassFragment.getPptWebView(owner).handlePPTActionSequence(LiveClassFragment.getPendingStatusList(owner).get(m));
            }
            LiveClassFragment.getPendingStatusList(owner).clear();
        }
    }

    @Override
    public void onTitleChanged(String params) {
        // A sequence is queued only while caching is on. Even when it is not queued, anything
        // already in the list is still flushed below.
        if (LiveClassFragment.isPendingLeave(owner)) {
            LiveClassFragment.getPendingStatusList(owner).add(params);
        }
        DtLog.infoTagged(LiveClassFragment.getLogTag(), "handlePPTActionSequence mEnableCachePPTActionSequences: "
                + LiveClassFragment.isPendingLeave(owner) + ", mPptActionList size: "
                + LiveClassFragment.getPendingStatusList(owner).size());
        if (LiveClassFragment.getPendingStatusList(owner).isEmpty()) {
            return;
        }
        // Both pending flushes are cancelled first, so only the one scheduled below runs.
        if (LiveClassFragment.getMainHandler(owner) != null) {
            if (LiveClassFragment.getHeartbeatTask(owner) != null) {
                LiveClassFragment.getMainHandler(owner).removeCallbacks(LiveClassFragment.getHeartbeatTask(owner));
            }
            if (LiveClassFragment.getRefreshTask(owner) != null) {
                LiveClassFragment.getMainHandler(owner).removeCallbacks(LiveClassFragment.getRefreshTask(owner));
            }
        }
        // 页面已就绪时短延迟执行，否则等待更久再执行
        if (LiveClassFragment.getPptWebView(owner) != null
                && LiveClassFragment.getPptWebView(owner).isPageReady()) {
            LiveClassFragment.setRefreshTask(owner, this::flushPendingPptActions);
            if (LiveClassFragment.getMainHandler(owner) != null) {
                LiveClassFragment.getMainHandler(owner).postDelayed(LiveClassFragment.getRefreshTask(owner), 300L);
            }
            return;
        }
        LiveClassFragment.setHeartbeatTask(owner, this::flushPendingPptActionsDelayed);
        if (LiveClassFragment.getMainHandler(owner) != null) {
            LiveClassFragment.getMainHandler(owner).postDelayed(LiveClassFragment.getHeartbeatTask(owner), 1500L);
        }
    }
}
