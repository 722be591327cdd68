/*
 * Bridges a LayaBox game page to the native app: script calls arrive as LayaReceive events on the
 * LiveEventBus key "laya_js_call_key", are parsed from JSON, and are passed on to the
 * CloudEventAdapter, the ScriptBridge and the shared SoundPlayer. setPresenter must run before
 * events can reach anyone, because it installs the two listeners and the handler lists of the
 * three parsers; releaseLaya clears all of them again. Most call types are handled inline in the
 * observer. "mate" messages go to handleMateMessage, which dispatches on their minorType and
 * mainType. The course state, the spectator flag and the launch course type decide which callbacks
 * fire.
 */
package com.brarevik.layabox.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.brarevik.layabox.command.bean.OnAirBean;
import com.brarevik.layabox.command.bean.ReportFaultData;
import com.brarevik.layabox.command.bean.ResourceTabInfo;
import com.brarevik.layabox.command.bean.StudentAudioBean;
import com.brarevik.layabox.command.bean.UpdateLessonStatusBean;

import app.box.AppBootstrap;
import app.cloud.view.CloudEventAdapter;
import app.cloud.view.CloudPresenter;
import app.cloud.view.CloudState;
import app.cloud.view.ScriptBridge;
import app.laya.bridge.LayaReceive;
import app.laya.util.JsonUtils;
import app.laya.util.NumberUtils;
import app.laya.util.StoragePaths;
import app.lesson.type.CourseType;
import app.lesson.type.PageState;
import app.log.LayaLog;
import app.sound.SoundMediaPlayer;
import app.sound.SoundPlayer;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import communication.CommunicationHandler;
import communication.CommunicationParser;
import androidx.lifecycle.Observer;
import com.jeremyliao.liveeventbus.LiveEventBus;
import json.JsonHandler;
import json.JsonParser2;
import mate.MateHandler;
import mate.MateParser;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 游戏Activity基类
 */
public abstract class BaseLayaActivity extends LayaManageActivityWrapper {

    /**
     * Last course state reported by the page through sendCourseStateToNative; it starts as
     * PREPARED and is overwritten on each such event, even when the reported state string does not
     * change.
     */
    public PageState courseState = PageState.PREPARED;
    public boolean stateFlag = false;
    public CloudEventAdapter liveListener;

    /**
     * Receives every "mate" message string before handleMateMessage does its own minorType
     * dispatch. Its handlers come from the presenter's track array.
     */
    public MateParser messageStore = new MateParser();
    /**
     * Receives the raw params of every noticeNative event before the type-specific handling in the
     * observer. Its handlers come from the presenter's effect array.
     */
    public CommunicationParser resourceStore = new CommunicationParser();
    /**
     * Receives the raw params of every sendRecordDataToNative event before they are passed to the
     * live listener. Its handlers come from the presenter's component array.
     */
    public JsonParser2 dataStore = new JsonParser2();

    /**
     * Target for the mainType 2 page events showAISpirit, pageStatusChange, lockStatusChange and
     * pageReset; it stays null until setPresenter runs and is nulled again in releaseLaya.
     */
    public ScriptBridge pageStatusListener;

    /**
     * Set from the presenter's isPaused() in setPresenter. When true, "video" notices with act
     * "videoUrl" show the URL instead of playing it, and "techVideo" notices are dropped.
     */
    public boolean isSpectator = false;

    public void setSpectator(boolean spectator) {
        isSpectator = spectator;
    }

    @Override
    public void releaseLaya() {
        // The parent release runs first, then the shared player is destroyed and both listeners
        // are nulled. Events that still arrive afterwards pass the null checks and reach no
        // listener, except in the branches that call the listener inside a try block.
        super.releaseLaya();
        getPlayerController().destroy();
        liveListener = null;
        pageStatusListener = null;
        // Clearing the three parsers drops the handler lists that setPresenter installed, so a
        // later setPresenter must supply them again.
        messageStore.clear();
        resourceStore.clear();
        dataStore.clear();
    }

    @Override
    public void onExit() {
        // All sounds are stopped before the parent's exit handling runs, so nothing keeps playing
        // while the page closes.
        getPlayerController().stopAll();
        super.onExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscriber is registered after super.onCreate, so the activity exists as a lifecycle
        // owner when the observer is bound to it. Each call adds a new observer, which is why
        // registration happens in this one place.
        registerSubscriber();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is a process-wide singleton, so this destroy acts on the same instance that
        // exitLaya and releaseLaya may already have destroyed.
        getPlayerController().destroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // Split-screen mode is only logged; nothing about the page or the player changes.
        if (isInMultiWindowMode) {
            LayaLog.error("启动了分屏!");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player together with the activity; onResume resumes it.
        getPlayerController().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPlayerController().resume();
    }

    @Override
    public void initAnimation() {
        super.initAnimation();
    }

    @Override
    public void exitLaya() {
        LayaLog.info("退出回调.callExitPage()！关云");
        // Marks the activity as waiting for release before the exit animation starts; the flag is
        // inherited and read outside this class.
        releasePending = true;
        // Sound is destroyed at once, so no game audio plays during the exit animation.
        getPlayerController().destroy();
        // The parent's exitLaya runs only from the animation's onDone callback, so the real
        // teardown waits for the exit animation. If the callback never fires, the parent teardown
        // never runs.
        enterCloud(new LottieAnimationActivity.AnimationCallback() {
            @Override
            public void onDone() {
                BaseLayaActivity.super.exitLaya();
            }
        });
    }

    @Override
    public void setPresenter(CloudPresenter adapter) {
        // Both listeners are taken from the adapter before any handler list is installed, and the
        // spectator flag is copied from isPaused().
        liveListener = adapter.getStatus();
        pageStatusListener = adapter.getScriptBridge();
        setSpectator(adapter.isPaused());
        MateHandler[] trackArray = adapter.getTrackArray();
        // A null array leaves the parser's current handlers untouched. Arrays.asList wraps the
        // array as a fixed-size list backed by it, so the parser sees that same array.
        if (trackArray!= null){
            List<MateHandler> trackSource = Arrays.asList(trackArray);
            messageStore.setHandlers(trackSource);
        }
        CommunicationHandler[] effectArray = adapter.getEffectArray();
        if (effectArray != null) {
            List<CommunicationHandler> effectSource = Arrays.asList(effectArray);
            resourceStore.setHandlers(effectSource);
        }
        JsonHandler[] componentArray = adapter.getComponentArray();
        if (componentArray != null) {
            List<JsonHandler> componentSource = Arrays.asList(componentArray);
            dataStore.setHandlers(componentSource);
        }
        // The parent presenter setup runs last, after the listeners and handlers are in place, so
        // any event it causes is routed with the new adapter.
        super.setPresenter(adapter);
    }

    public SoundPlayer getPlayerController() {
        // Returns the SoundMediaPlayer singleton, so every activity using this base class shares
        // one player, and pause, stop or destroy here affects all of them.
        return SoundMediaPlayer.getInstance();
    }

    /**
     * Empty hook that a subclass can override; it is called when a noticeNative event of type
     * "resLoadError" arrives, after the error has been logged.
     */
    public void onResourceLoadFailed() {
    }

    @Override
    public void onLayaReady() {
    }

    /**
     * Final, so subclasses cannot replace the single entry point through which all page-to-native
     * calls are routed.
     */
    public final void registerSubscriber() {
        LayaLog.info("registerSubscriber:" + getClass().getSimpleName());
        // The observer is bound to this activity as a lifecycle owner, so delivery follows the
        // activity's lifecycle and the observer is removed when the activity is destroyed.
        LiveEventBus.get("laya_js_call_key", LayaReceive.class).observe(this, new Observer<LayaReceive>() {

            @Override
            public void onChanged(LayaReceive layaReceive) {
                String params;
                CourseType launchParams;
                // Events are dropped and logged unless the page reports itself ready or the cloud
                // state is STATE_QUEST_RELOAD. A reload therefore still gets its events before the
                // ready flag is set again.
                if (!isReady() && getCurrentState() != CloudState.STATE_QUEST_RELOAD) {
                    LayaLog.warn("ignore event:" + layaReceive.toString());
                    return;
                }
                LayaLog.warn("layaReceive event:" + layaReceive.toString());
                // The launch course type is read once per event, and every branch below that
                // depends on the course type uses this value.
                launchParams = getLaunchParams();
                params = layaReceive.getParams();
                // Each case parses params itself. A null params is turned into "" before parsing,
                // so JsonUtils always gets a non-null string, except in the cases that pass params
                // on raw.
                switch (layaReceive.getCallEnum()) {
                    case launchInit:
                        if (liveListener != null) {
                            liveListener.onLaunchInit();
                        }
                        break;

                    case mate:
                        handleMateMessage(params);
                        break;

                    case requestData:
                        if (liveListener != null) {
                            liveListener.requestData(params);
                        }
                        break;

                    case openStudentKnowledgePocket:
                        if (liveListener != null) {
                            liveListener.openStudentKnowledgePocket();
                        }
                        break;

                    case closeStudentKnowledgePocket:
                        if (liveListener != null) {
                            liveListener.closeStudentKnowledgePocket();
                        }
                        break;

                    case dismissLoadingView:
                        if (liveListener != null) {
                            liveListener.dismissLoadingView();
                        }
                        break;

                    case netStatus:
                        // Only a "status" equal to "statusRelogin" has an effect; any other
                        // status, an empty one or unparsable params are ignored.
                        JsonObject httpData = JsonUtils.parseObject(params == null ? "" : params);
                        String status = JsonUtils.getString(httpData, "status");
                        if (!StringUtils.isEmpty(status)) {
                            if (status.equals("statusRelogin")) {
                                if (liveListener != null) {
                                    liveListener.onRelogin();
                                }
                            }
                        }
                        break;

                    case sendPlaybackDataToNative:
                        // Only args.type "playbackRecord" is handled. Its action "ready" signals
                        // that recording can begin, and "sendData" forwards a frame; the two
                        // checks are independent ifs on the same action string.
                        JsonObject data1 = JsonUtils.parseObject(params == null ? "" : params);
                        JsonObject args = JsonUtils.getObject(data1, "args");
                        String type2 = JsonUtils.getString(args, "type");
                        if (!StringUtils.isEmpty(type2)) {
                            if (type2.equals("playbackRecord")) {
                                String action = JsonUtils.getString(args, "action");
                                if (!StringUtils.isEmpty(action)) {
                                    if (action.equals("ready")) {
                                        LayaLog.info("H5 startRecord：-1");
                                        if (liveListener != null) {
                                            liveListener.onPlaybackRecordReady();
                                        }
                                    }

                                    if (action.equals("sendData")) {
                                        JsonObject frameData = JsonUtils.getObject(args, "frameData");
                                        if (frameData.size() > 0) {
                                            String substring = frameData.toString();
                                            // The outer braces of the object's JSON text are cut
                                            // off, so a frameData of {"x":1,"y":2} is sent as
                                            // "x":1,"y":2. An empty object is skipped by the size
                                            // check above.
                                            String frameDataS = substring.substring(1, substring.length() - 1);
                                            if (liveListener != null) {
                                                liveListener.sendPlaybackFrameData(frameDataS);
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        break;

                    case sendCourseStateToNative:
                        // The state string sits under args.state and is mapped to a PageState by
                        // PageState.getType.
                        JsonObject args1 = JsonUtils.parseObject(params == null ? "" : params);
                        String state1 = JsonUtils.getString(JsonUtils.getObject(args1, "args"), "state");
                        // The new state is stored before the listener is told, so a listener that
                        // reads courseState sees the new value.
                        courseState = PageState.getType(state1);
                        if (liveListener != null) {
                            liveListener.onCourseStateChanged(courseState);
                        }
                        // onCoursePrepared runs after the listener has been notified, and only
                        // when the mapped state is PREPARED.
                        if (PageState.PREPARED == courseState) {
                            onCoursePrepared();
                        }
                        break;

                    case lessonStart:
                        if (liveListener != null) {
                            liveListener.onLessonStart();
                        }
                        break;

                    case lessonStartForTryListen:
                        if (liveListener != null) {
                            liveListener.onLessonStartForTryListen();
                        }
                        break;

                    case lessonEnd:
                        if (liveListener != null) {
                            liveListener.onLessonEnd();
                        }
                        break;

                    case setOnAir:
                        JsonObject data2 = JsonUtils.parseObject(params == null ? "" : params);
                        int uid = JsonUtils.getInt(data2, "uid");
                        int screenType = JsonUtils.getInt(data2, "screenType");
                        // The call is made only when neither uid nor screenType read as -1, so a
                        // message with either field at -1 is ignored.
                        if (uid != -1 && screenType != -1) {
                            if (liveListener != null) {
                                liveListener.setOnAir(screenType, uid);
                            }
                        }
                        break;

                    case updateUsers:
                        // params is parsed as a JSON array rather than an object and handed to the
                        // listener as it is.
                        JsonArray args3 = JsonUtils.parseArray(params == null ? "" : params);
                        if (liveListener != null) {
                            liveListener.updateUsers(args3);
                        }
                        break;

                    case updateLessonStatus:
                        try {
                            // Parse and callback share one try block, so a parse failure, or a
                            // failure inside the callback, is only logged, and the course-type
                            // handling below still runs.
                            UpdateLessonStatusBean updateLessonStatusBean = JsonUtils.fromJson(params, UpdateLessonStatusBean.class);
                            liveListener.updateLessonStatus(updateLessonStatusBean);
                        } catch (Throwable e) {
                            LayaLog.exception("BaseLayaActivity", "updateLessonStatus解析出错", e);
                        }

                        // For these six course types, onLessonStatusChanged receives the whole
                        // params object in both object slots and -1, false, -1, -1 for editor,
                        // brush, page and subject, and the case ends here.
                        if (launchParams == CourseType.PREVIEW || launchParams == CourseType.REVIEW || launchParams == CourseType.AI_VIDEO || launchParams == CourseType.GOOVER || launchParams == CourseType.GOOVER_YOUNG || launchParams == CourseType.GOOVER_PRIMARY) {
                            if (liveListener != null) {
                                JsonObject data6 = JsonUtils.parseObject(params == null ? "" : params);
                                liveListener.onLessonStatusChanged(-1, false, data6, data6, -1, -1);
                            }
                            break;
                        }

                        // Other course types get the fields pulled out: editorID from
                        // currBChannel, isOpenBrush from brushStatus, and webPadParam from
                        // otherSetting.
                        JsonObject data6 = JsonUtils.parseObject(params == null ? "" : params);
                        JsonObject currBChannelObject = JsonUtils.getObject(data6, "currBChannel");
                        int editorID = JsonUtils.getInt(currBChannelObject, "editorID");
                        JsonObject brushStatusObject = JsonUtils.getObject(data6, "brushStatus");
                        boolean isOpenBrush = JsonUtils.getBoolean(brushStatusObject, "isOpenBrush");
                        JsonObject otherSettingObject = JsonUtils.getObject(data6, "otherSetting");
                        JsonObject webPadParamObject = JsonUtils.getObject(otherSettingObject, "webPadParam");

                        JsonArray pageArr = JsonUtils.getArray(data6, "page");
                        int page = -1;
                        // Only the first entry of "page" is used, and page stays -1 when the array
                        // is empty; for example a page of [3,4] gives 3.
                        if (!pageArr.isJsonNull() && pageArr.size() > 0) {
                            page = pageArr.get(0).getAsInt();
                        }

                        // subject follows the same rule as page: a subject of [2] gives 2, and an
                        // empty array leaves -1.
                        int subject = -1;
                        JsonArray subjectArr = JsonUtils.getArray(data6, "subject");
                        if (!subjectArr.isJsonNull() && subjectArr.size() > 0) {
                            subject = subjectArr.get(0).getAsInt();
                        }

                        if (liveListener != null) {
                            liveListener.onLessonStatusChanged(editorID, isOpenBrush, data6, webPadParamObject, page, subject);
                        }
                        break;

                    case addScore:
                        // idList and numList are passed as raw JSON arrays, so pairing ids with
                        // amounts is up to the listener.
                        JsonObject jsonObject = JsonUtils.parseObject(params == null ? "" : params);
                        JsonArray idList = JsonUtils.getArray(jsonObject, "idList");
                        JsonArray numList = JsonUtils.getArray(jsonObject, "numList");
                        int groupId = JsonUtils.getInt(jsonObject, "groupId");
                        if (liveListener != null) {
                            liveListener.addScore(idList, numList, groupId);
                        }
                        break;

                    case teacherTableStatus:
                        JsonObject jsonStrObjVideo = JsonUtils.parseObject(params == null ? "" : params);
                        int status2 = JsonUtils.getInt(jsonStrObjVideo, "status");
                        if (liveListener != null) {
                            liveListener.onTeacherTableStatus(status2);
                        }
                        break;

                    case switchTab:
                        // goTabId, goTabType and courseResourceType are read from the top level,
                        // while the tab description comes from the nested currentInfo object.
                        JsonObject otherObj = JsonUtils.parseObject(params == null ? "" : params);
                        JsonObject currentInfo = JsonUtils.getObject(otherObj, "currentInfo");
                        int tabID = JsonUtils.getInt(otherObj, "goTabId");
                        int tabType = JsonUtils.getInt(otherObj, "goTabType");
                        int courseResourceType = JsonUtils.getInt(otherObj, "courseResourceType");
                        // currentInfo is mapped straight onto ResourceTabInfo with a fresh Gson,
                        // so its field names must match that bean.
                        ResourceTabInfo resourceTabInfo = new Gson().fromJson(currentInfo, ResourceTabInfo.class);
                        if (liveListener != null) {
                            // The fourth argument is always 0 on this path.
                            liveListener.switchTab(courseResourceType, tabID, tabType, 0, resourceTabInfo);
                        }
                        break;

                    case controlPPT:
                        // All eight PPT fields come from one flat object and are forwarded
                        // together in a single controlPPT call.
                        JsonObject pptParam = JsonUtils.parseObject(params == null ? "" : params);
                        int ppt_tabID = JsonUtils.getInt(pptParam, "tabId");
                        int ppt_pageIndex = JsonUtils.getInt(pptParam, "pageIndex");
                        int ppt_animIndex = JsonUtils.getInt(pptParam, "animIndex");
                        int ppt_timeOffset = JsonUtils.getInt(pptParam, "timeOffset");
                        boolean ppt_isVideoPage = JsonUtils.getBoolean(pptParam, "isVideoPage");
                        boolean ppt_showPlayBtn = JsonUtils.getBoolean(pptParam, "showPlayBtn");
                        boolean ppt_clickBtn = JsonUtils.getBoolean(pptParam, "clickBtn");
                        boolean ppt_isResetPPTHandles = JsonUtils.getBoolean(pptParam, "isResetPPTHandles");
                        if (liveListener != null) {
                            liveListener.controlPPT(ppt_tabID, ppt_pageIndex, ppt_animIndex, ppt_timeOffset, ppt_isVideoPage, ppt_showPlayBtn, ppt_clickBtn, ppt_isResetPPTHandles);
                        }
                        break;

                    case handlePPTActionSequence:
                        if (liveListener != null) {
                            // The sequence is forwarded as the raw string, with null turned into
                            // "", and this class does not parse it.
                            liveListener.handlePPTActionSequence(params == null ? "" : params);
                        }
                        break;

                    case controlVideoPlay:
                        // Play and pause for video and audio each read only "tabId" and name the
                        // tab to act on.
                        JsonObject jsonStrObjVideoPlay = JsonUtils.parseObject(params == null ? "" : params);
                        int tabId22 = JsonUtils.getInt(jsonStrObjVideoPlay, "tabId");
                        if (liveListener != null) {
                            liveListener.controlVideoPlay(tabId22);
                        }
                        break;

                    case controlVideoPause:
                        JsonObject jsonStrObjVideoPause = JsonUtils.parseObject(params == null ? "" : params);
                        int tabId2 = JsonUtils.getInt(jsonStrObjVideoPause, "tabId");
                        if (liveListener != null) {
                            liveListener.controlVideoPause(tabId2);
                        }
                        break;

                    // 拖动视频
                    case controlVideoSeekToTime:
                        JsonObject jsonStrObjVideoControl = JsonUtils.parseObject(params == null ? "" : params);
                        int tabId3 = JsonUtils.getInt(jsonStrObjVideoControl, "tabId");
                        // The seek target is read from the key "time", and autoplay decides
                        // whether playback continues after the seek.
                        int timeOffset = JsonUtils.getInt(jsonStrObjVideoControl, "time");
                        boolean autoPlayVideo = JsonUtils.getBoolean(jsonStrObjVideoControl, "autoplay");
                        if (liveListener != null) {
                            liveListener.controlVideoSeekToTime(tabId3, timeOffset, autoPlayVideo);
                        }
                        break;

                    case controlAudioPlay:
                        JsonObject jsonStrObjAudioPlay = JsonUtils.parseObject(params == null ? "" : params);
                        int tabId4 = JsonUtils.getInt(jsonStrObjAudioPlay, "tabId");
                        if (liveListener != null) {
                            liveListener.controlAudioPlay(tabId4);
                        }
                        break;

                    case controlAudioPause:
                        JsonObject jsonStrObjAudioPause = JsonUtils.parseObject(params == null ? "" : params);
                        int tabId5 = JsonUtils.getInt(jsonStrObjAudioPause, "tabId");
                        if (liveListener != null) {
                            liveListener.controlAudioPause(tabId5);
                        }
                        break;

                    // 拖动音频
                    case controlAudioSeekToTime:
                        JsonObject jsonStrObjAudioSeekTo = JsonUtils.parseObject(params == null ? "" : params);
                        // Same layout as the video seek: tabId, time and autoplay are read from
                        // one flat object.
                        int tabIdSeekTo = JsonUtils.getInt(jsonStrObjAudioSeekTo, "tabId");
                        int increaseTime = JsonUtils.getInt(jsonStrObjAudioSeekTo, "time");
                        boolean autoPlayAudio = JsonUtils.getBoolean(jsonStrObjAudioSeekTo, "autoplay");
                        if (liveListener != null) {
                            liveListener.controlAudioSeekToTime(tabIdSeekTo, increaseTime, autoPlayAudio);
                        }
                        break;

                    case webPad:
                        if (liveListener != null) {
                            // The whole parsed object is handed to the listener without any fields
                            // being pulled out.
                            liveListener.onWebPad(JsonUtils.parseObject(params == null ? "" : params));
                        }
                        break;

                    case noticeNative:
                        // The notice parser gets the raw params first, for every notice, no matter
                        // which branch below handles it.
                        resourceStore.parseAndDispatch(params);
                        JsonObject data4 = JsonUtils.parseObject(params == null ? "" : params);
                        JsonObject argsObj4 = JsonUtils.getObject(data4, "args");
                        String type3 = JsonUtils.getString(argsObj4, "type");
                        // The first chain handles notices with args.type set. When args.type is
                        // empty, only a data.type of "nomal" is forwarded, as an onNormalNotice
                        // call.
                        if (!StringUtils.isEmpty(type3)) {
                            if ("JLReview".equals(type3)) {
                                String act = JsonUtils.getString(argsObj4, "act");
                                JsonObject jlData = JsonUtils.getObject(argsObj4, "data");
                                if (liveListener != null && !StringUtils.isEmpty(act) && !jlData.isJsonNull()) {
                                    liveListener.onJLReview(act, jlData);
                                }
                                // Returning here ends the whole callback, so the preview,
                                // kpUpgrade, afterClassPractice and resLoadError checks further
                                // down are skipped for JLReview.
                                return;
                            }

                            if ("techVideo".equals(type3)) {
                                JsonObject tvData = JsonUtils.getObject(argsObj4, "data");
                                String tvAct = JsonUtils.getString(tvData, "act");
                                String tvUrl = JsonUtils.getString(tvData, "url");
                                int tvAutoPlay = JsonUtils.getInt(tvData, "autoPlay");
                                int tvFill = JsonUtils.getInt(tvData, "fill");
                                int tvHide = JsonUtils.getInt(tvData, "hide");
                                // techVideo plays only for non-spectators in the three GOOVER
                                // course types. There is no return or else, so control goes on to
                                // the "video" checks, which do not match this type.
                                if (!isSpectator) {
                                    if (liveListener != null) {
                                        if (launchParams == CourseType.GOOVER || launchParams == CourseType.GOOVER_YOUNG || launchParams == CourseType.GOOVER_PRIMARY) {
                                            liveListener.playVideo(type3, tvUrl, tvAutoPlay == 1, tvFill == 1, tvHide == 1);
                                        }
                                    }
                                }
                            }

                            if ("video".equals(type3)) {
                                JsonObject videoData = JsonUtils.getObject(argsObj4, "data");
                                String videoAct = JsonUtils.getString(videoData, "act");
                                String videoUrl = JsonUtils.getString(videoData, "url");
                                String classify = JsonUtils.getString(videoData, "classify");
                                int autoPlay = JsonUtils.getInt(videoData, "autoPlay");
                                int fill = JsonUtils.getInt(videoData, "fill");
                                int needJump = JsonUtils.getInt(videoData, "needJump");
                                int hide = JsonUtils.getInt(videoData, "hide");

                                // The act "videoUrl" asks the native side to play a URL; every
                                // other act is treated as a playback event of a video already
                                // running.
                                if (!StringUtils.isEmpty(videoAct) && videoAct.equals("videoUrl")) {
                                    if (!isSpectator) {
                                        if (liveListener != null) {
                                            // Non-spectators play the video only when the launch
                                            // type is in this list; any other course type ignores
                                            // the URL.
                                            if (launchParams == CourseType.RECORD || launchParams == CourseType.AI_VIDEO
                                                    || launchParams == CourseType.REPAIR || launchParams == CourseType.PLAYBACK
                                                    || launchParams == CourseType.GOOVER || launchParams == CourseType.GOOVER_YOUNG
                                                    || launchParams == CourseType.GOOVER_PRIMARY || launchParams == CourseType.PARENTLIVE
                                                    || launchParams == CourseType.PARENTLIVEPRE || launchParams == CourseType.LIVE
                                                    || launchParams == CourseType.LIVEPRE) {
                                                liveListener.playVideo(type3, videoUrl, autoPlay == 1, fill == 1, hide == 1);
                                            }
                                        }
                                    } else {
                                        // Spectators get the URL shown instead, with the jump
                                        // control VISIBLE only when needJump equals 1, and GONE
                                        // otherwise.
                                        if (liveListener != null) {
                                            liveListener.showVideoUrl(videoUrl, needJump == 1 ? View.VISIBLE : View.GONE);
                                        }
                                    }
                                } else {
                                    // isLiveLesson becomes true only when a listener exists, so
                                    // the later calls through it never run on a null listener.
                                    boolean isLiveLesson = false;
                                    if (liveListener != null) {
                                        if (launchParams == CourseType.PARENTLIVE || launchParams == CourseType.PARENTLIVEPRE
                                                || launchParams == CourseType.LIVE || launchParams == CourseType.REPAIR
                                                || launchParams == CourseType.PLAYBACK || launchParams == CourseType.LIVEPRE) {
                                            isLiveLesson = true;
                                        }
                                    }

                                    // "start" forwards time as it was read, while "play" below
                                    // multiplies it by 1000, so a time of 12 is passed as 12000.
                                    if (!StringUtils.isEmpty(videoAct) && videoAct.equals("start")) {
                                        int time = JsonUtils.getInt(videoData, "time");
                                        if (isLiveLesson) {
                                            liveListener.onVideoStart(time);
                                        }
                                    } else if (!StringUtils.isEmpty(videoAct) && videoAct.equals("play")) {
                                        // The time element is read directly instead of through
                                        // JsonUtils, so this branch needs "time" to be present and
                                        // numeric.
                                        JsonElement element = videoData.get("time");
                                        int time = element.getAsInt();
                                        if (isLiveLesson) {
                                            liveListener.onVideoPlay(time * 1000);
                                        }
                                    } else if (!StringUtils.isEmpty(videoAct) && videoAct.equals("stop")) {
                                        if (isLiveLesson) {
                                            liveListener.onVideoStop();
                                        }
                                    } else if (!StringUtils.isEmpty(videoAct) && videoAct.equals("end")) {
                                        if (isLiveLesson) {
                                            liveListener.onVideoEnd();
                                        }
                                    }
                                }
                            } else if (type3.equals("nomal")) {
                                // For "nomal" notices only an empty URL with act "videoUrl" is
                                // reported, as an onEmptyVideoUrl call; a non-empty URL does
                                // nothing here.
                                JsonObject normalData = JsonUtils.getObject(argsObj4, "data");
                                String normalAct = JsonUtils.getString(normalData, "act");
                                String normalUrl = JsonUtils.getString(normalData, "url");
                                if (!StringUtils.isEmpty(normalAct) && normalAct.equals("videoUrl")) {
                                    if (StringUtils.isEmpty(normalUrl)) {
                                        if (liveListener != null) {
                                            liveListener.onEmptyVideoUrl();
                                        }
                                    }
                                }
                            } else if (type3.equals("receiveStars")) {
                                // showReceiveStars fires only for act "show".
                                JsonObject starsData = JsonUtils.getObject(argsObj4, "data");
                                String starsAct = JsonUtils.getString(starsData, "act");
                                if (!StringUtils.isEmpty(starsAct) && starsAct.equals("show")) {
                                    if (liveListener != null) {
                                        liveListener.showReceiveStars();
                                    }
                                }
                                // playUpgradeNextStudent is called with 0 and two empty strings
                                // for every receiveStars notice, whatever the act.
                                if (liveListener != null) {
                                    liveListener.playUpgradeNextStudent(0, "", "");
                                }
                            } else if (type3.equals("captureScreenComplete")) {
                                // filePath, page and submitData are read from data and forwarded
                                // in one onCaptureScreenComplete call.
                                JsonObject captureData = JsonUtils.getObject(argsObj4, "data");
                                String filePath = JsonUtils.getString(captureData, "filePath");
                                int capturePage = JsonUtils.getInt(captureData, "page");
                                JsonObject submitData = JsonUtils.getObject(captureData, "submitData");
                                if (liveListener != null) {
                                    liveListener.onCaptureScreenComplete(filePath, capturePage, submitData);
                                }
                            }
                            else if (type3.equals("gdEvaluation")
                                    || type3.equals("sEvaluation")
                                    || type3.equals("graduation")
                                    || type3.equals("stageEvaluation")) {
                                // For these four evaluation types any non-empty act completes the
                                // page, with a null argument.
                                JsonObject field = JsonUtils.getObject(argsObj4, "data");
                                String act = JsonUtils.getString(field, "act");
                                if (!StringUtils.isEmpty(act)) {
                                    if (liveListener != null) {
                                        liveListener.onComplete(null);
                                    }
                                }
                            } else if (type3.equals("homeworkOnline")) {
                                JsonObject homeworkOnlineData = JsonUtils.getObject(argsObj4, "data");
                                String act = JsonUtils.getString(homeworkOnlineData, "act");
                                if (!StringUtils.isEmpty(act)) {
                                    // Returning on redoJump ends the callback, so the checks
                                    // further down are skipped.
                                    if ("redoJump".equals(act)) {
                                        if (liveListener != null) {
                                            liveListener.onRedoJump();
                                        }
                                        return;
                                    }
                                    else if (act.equals("complete")) {
                                        // A "complete" without a param object still calls
                                        // onComplete, with null.
                                        JsonObject param = null;
                                        // The param object is read only when a "param" key exists
                                        // and holds a JSON object.
                                        if (homeworkOnlineData.has("param") && homeworkOnlineData.get("param").isJsonObject()) {
                                            param = homeworkOnlineData.get("param").getAsJsonObject();
                                        }
                                        if (liveListener != null) {
                                            liveListener.onComplete(param);
                                        }
                                    }
                                }
                            }
                        } else {
                            // This branch runs only when args.type is empty. It reads data.type
                            // and forwards it only when it equals "nomal".
                            JsonObject noticeData = JsonUtils.getObject(argsObj4, "data");
                            if (!noticeData.isJsonNull()) {
                                String noticeType = JsonUtils.getString(noticeData, "type");
                                if (!StringUtils.isEmpty(noticeType) && "nomal".equals(noticeType)
                                        && liveListener != null) {
                                    liveListener.onNormalNotice(noticeType);
                                }
                            }
                        }

                        // Second chain, checked after the first whether or not it matched. These
                        // branches read data and act without null checks, so they need data.act to
                        // be present.
                        if ("preview".equals(type3)) {
                            JsonObject previewData = argsObj4.getAsJsonObject("data");
                            String act = previewData.get("act").getAsString();
                            // A completed preview passes its whole data object to onComplete,
                            // unlike the other completions, which pass null.
                            if ("complete".equals(act)) {
                                if (liveListener != null) {
                                    liveListener.onComplete(previewData);
                                }
                            }
                        } else if ("kpUpgrade".equals(type3)) {
                            // The act is checked by three independent ifs: "ranking" shows the
                            // ranking, "complete" completes the page, and "getUpgradeResultData"
                            // asks the listener for result data.
                            JsonObject previewData = argsObj4.getAsJsonObject("data");
                            String act = previewData.get("act").getAsString();
                            if ("ranking".equals(act) && liveListener != null) {
                                liveListener.showRanking();
                            }

                            if ("complete".equals(act)) {
                                if (liveListener != null) {
                                    liveListener.onComplete(null);
                                }
                            }

                            if ("getUpgradeResultData".equals(act)) {
                                if (liveListener != null) {
                                    liveListener.getUpgradeResultData();
                                }
                            }
                        } else if ("afterClassPractice".equals(type3)) {
                            JsonObject previewData = argsObj4.getAsJsonObject("data");
                            // Only act "complete" has an effect; the log line is written for every
                            // afterClassPractice notice.
                            String act = previewData.get("act").getAsString();
                            LayaLog.info("课后作业完成js回调！");
                            if ("complete".equals(act)) {
                                if (liveListener != null) {
                                    liveListener.onComplete(null);
                                }
                            }
                        } else if ("resLoadError".equals(type3)) {
                            // The whole params string is logged before the hook runs, so the
                            // failing resource is recorded even when no subclass overrides
                            // onResourceLoadFailed.
                            LayaLog.error("resLoadError: 课件加载错误：" + params);
                            onResourceLoadFailed();
                        }
                        break;

                    case playSound:
                        JsonObject infoKps = JsonUtils.parseObject(params == null ? "" : params);
                        String url = JsonUtils.getString(infoKps, "url");
                        String type4 = JsonUtils.getString(infoKps, "type");
                        // The path defaults to the shared resource directory plus the
                        // page-relative url; for example a url of "a/b.mp3" becomes the resource
                        // directory, a separator, then "a/b.mp3".
                        String path = StoragePaths.getResourceDir() + File.separator + url;
                        CourseType soundCourseType = getLaunchParams();
                        // SPIRITS courses read sounds from their own resource directory instead.
                        if (soundCourseType == CourseType.SPIRITS) {
                            path = StoragePaths.getSpiritsResourceDir() + File.separator + url;
                        } else if (soundCourseType == CourseType.REPAIR || soundCourseType == CourseType.RECORD
                                || soundCourseType == CourseType.AI_VIDEO || soundCourseType == CourseType.GOOVER) {
                            // For these four course types the listener may take over the sound.
                            // When handlePlaySound returns true the callback ends and the local
                            // player is never used; false, or a null listener, falls through to
                            // local playback.
                            if (liveListener != null) {
                                boolean containsBgm = liveListener.handlePlaySound(url, type4);
                                if (containsBgm) {
                                    return;
                                }
                            }
                        }
                        getPlayerController().playEffectFile(path, type4);
                        break;

                    case stopSound:
                        JsonObject infoKps2 = JsonUtils.parseObject(params == null ? "" : params);
                        boolean isStop = JsonUtils.getBoolean(infoKps2, "isType");
                        int isType = JsonUtils.getInt(infoKps2, "isType");
                        String suffix = JsonUtils.getString(infoKps2, "value");
                        String path2 = StoragePaths.getResourceDir() + File.separator + suffix;
                        // The player is paused rather than stopped, whatever the message holds.
                        getPlayerController().pause();
                        break;

                    case setMusicVolume:
                        // params is a plain number string, not JSON, and is turned into a float by
                        // NumberUtils.parseFloatSafe.
                        float volume = NumberUtils.parseFloatSafe(params);
                        getPlayerController().setVolume(volume);
                        break;

                    case playMusic:
                        JsonObject infoKps3 = JsonUtils.parseObject(params == null ? "" : params);
                        String url3 = JsonUtils.getString(infoKps3, "url");
                        float bgmVolume = JsonUtils.getFloat(infoKps3, "volume");
                        String path3 = StoragePaths.getResourceDir() + File.separator + url3;
                        CourseType musicCourseType = getLaunchParams();
                        // Background music follows the same directory choice as playSound, and its
                        // volume is read from the same message.
                        if (musicCourseType == CourseType.SPIRITS) {
                            path3 = StoragePaths.getSpiritsResourceDir() + File.separator + url3;
                        } else if (musicCourseType == CourseType.REPAIR || musicCourseType == CourseType.RECORD
                                || musicCourseType == CourseType.AI_VIDEO || musicCourseType == CourseType.GOOVER) {
                            // For these four course types the listener plays the music and the
                            // callback ends. Only when the listener is null does the music loop on
                            // the local player.
                            if (liveListener != null) {
                                liveListener.playMusic(url3, bgmVolume);
                                return;
                            }
                        }
                        getPlayerController().playLoop(path3, bgmVolume);
                        break;

                    case stopMusic:
                        JsonObject infoKps4 = JsonUtils.parseObject(params == null ? "" : params);
                        int isType1 = JsonUtils.getInt(infoKps4, "isType");
                        String value2 = JsonUtils.getString(infoKps4, "value");
                        String path4 = StoragePaths.getResourceDir() + File.separator + value2;
                        // Every stopMusic stops the shared player, whatever the message holds.
                        getPlayerController().stop();
                        break;

                    case sendRecordDataToNative:
                        // The record parser gets the raw string first, then the listener gets the
                        // same raw string.
                        dataStore.parseAndDispatch(params);
                        if (liveListener != null) {
                            liveListener.sendRecordData(params);
                        }
                        break;

                    case controlStudentAudio:
                        try {
                            // Parse and callback share one try block; on any failure only the
                            // exception message is logged, and no student audio is changed.
                            StudentAudioBean studentAudioBean = GsonUtils.fromJson(params, StudentAudioBean.class);
                            liveListener.controlStudentAudio(studentAudioBean.getStudents());
                        } catch (Throwable e) {
                            LayaLog.print("controlStudentAudio解析出错", e.getMessage());
                        }
                        break;

                    case nativeToNative:
                        JsonObject nativeToNativeObject = JsonUtils.parseObject(params == null ? "" : params);
                        // actionName is read from the top level and compared ignoring case. The
                        // first two actions form one if/else-if chain; the rest are independent
                        // ifs checked after it.
                        String actionName = JsonUtils.getString(nativeToNativeObject, "actionName");
                        if (actionName.equalsIgnoreCase("sendAllStudentStar")) { // 一键给学生加分
                            // actionParams.num is read directly, so this action needs actionParams
                            // to be an object holding a numeric num.
                            JsonObject actionParams = nativeToNativeObject.get("actionParams").getAsJsonObject();
                            int num2 = actionParams.get("num").getAsInt();
                            if (liveListener != null) {
                                liveListener.sendAllStudentStar(num2);
                            }
                        } else if (actionName.equalsIgnoreCase("uploadStudentLog")) { // 上传学生日志
                            // uidArr sits at the top level, not inside actionParams, and each
                            // entry is read as an int; an array like [7,9] becomes the list 7, 9.
                            JsonArray uidArr = nativeToNativeObject.getAsJsonArray("uidArr");
                            List<Integer> uidList = new ArrayList<>();
                            for (int i = 0; i < uidArr.size(); i++) {
                                uidList.add(uidArr.get(i).getAsInt());
                            }
                            if (liveListener != null) {
                                liveListener.uploadStudentLog(uidList);
                            }
                        }

                        if (actionName.equalsIgnoreCase("controlHandUpStatus")) { // 全员举手/全员放下
                            // actionParams.status is passed on as the hand-up status integer.
                            JsonObject actionParams = nativeToNativeObject.get("actionParams").getAsJsonObject();
                            int handUpStatus = actionParams.get("status").getAsInt();
                            if (liveListener != null) {
                                liveListener.controlHandUpStatus(handUpStatus);
                            }
                        }

                        if (actionName.equalsIgnoreCase("controlStudentAnswer")) { // 选定学生回答
                            // The students array is read from actionParams and passed on without
                            // conversion.
                            JsonArray students = nativeToNativeObject.get("actionParams").getAsJsonObject()
                                    .get("students").getAsJsonArray();
                            if (liveListener != null) {
                                liveListener.controlStudentAnswer(students);
                            }
                        }

                        if (actionName.equalsIgnoreCase("clearScreen")) { // 一键清屏
                            if (liveListener != null) {
                                liveListener.clearScreen();
                            }
                        }

                        if (actionName.equalsIgnoreCase("messageDelete")) { // 消息删除
                            if (liveListener != null) {
                                // messageId is read only when a listener exists, so this action
                                // reads nothing from the message when the listener is null.
                                String messageId = nativeToNativeObject.get("actionParams").getAsJsonObject()
                                        .get("messageId").getAsString();
                                liveListener.deleteMessage(messageId);
                            }
                        }
                        if (actionName.equalsIgnoreCase("teacherVideoStatus")) {
                            // status comes from actionParams, while reset is read from the
                            // top-level object.
                            int videoStatus = nativeToNativeObject.get("actionParams").getAsJsonObject()
                                    .get("status").getAsInt();
                            boolean reset = JsonUtils.getBoolean(nativeToNativeObject, "reset");
                            if (liveListener != null) {
                                liveListener.onTeacherVideoStatus(videoStatus, reset);
                            }
                        }

                        break;

                    case nativeShareRecord:
                        // Both fields sit at the top level here, yet the call ends in the same
                        // onTeacherVideoStatus used by the nativeToNative action
                        // "teacherVideoStatus".
                        JsonObject nativeToNativeObject2 = JsonUtils.parseObject(params == null ? "" : params);
                        int teacherVideoStatus = JsonUtils.getInt(nativeToNativeObject2, "teacherVideoStatus");
                        boolean reset = JsonUtils.getBoolean(nativeToNativeObject2, "reset");
                        if (liveListener != null) {
                            liveListener.onTeacherVideoStatus(teacherVideoStatus, reset);
                        }
                        break;

                    case nativeRecoverRoomData:
                        // The whole parsed object is handed to recoverRoomData.
                        JsonObject jsonStrObj = JsonUtils.parseObject(params == null ? "" : params);
                        if (liveListener != null) {
                            liveListener.recoverRoomData(jsonStrObj);
                        }
                        break;

                    // Call types without a case are ignored without any log line.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Handles one "mate" message: the message parser sees it first, then it is parsed as JSON and
     * dispatched on minorType, with most branches also checking mainType 1 or 2. Two if-chains run
     * one after the other. getStudentLiveScreenshots and notifyAICollectEvent return after the
     * first chain; other first-chain matches fall through to the second chain, which holds the
     * page-status and classroom events.
     */
    public void handleMateMessage(String event) {
        if (AppBootstrap.isEnabled()) {
            // Printing to standard output depends only on AppBootstrap.isEnabled(); the message is
            // logged in full.
            System.out.println("mateMessage:-->" + event);
        }
        // The message parser gets every message, including null or empty ones, before the empty
        // check below.
        messageStore.parseAndDispatch(event);
        if (!StringUtils.isEmpty(event)) {
            JsonObject eventObj = JsonUtils.parseObject(event);
            int mainType = JsonUtils.getInt(eventObj, "mainType");
            String minorType = JsonUtils.getString(eventObj, "minorType");
            // A message without a minorType ends here, after the parser has already seen it.
            if (StringUtils.isEmpty(minorType)) {
                return;
            }
            // The data must be a JSON object; act and studentId are read from it and forwarded.
            if ("getStudentLiveScreenshots".equals(minorType) && mainType == 1) {
                if (eventObj.get("data") != null && !eventObj.get("data").isJsonNull() && eventObj.get("data").isJsonObject()) {
                    JsonObject data = JsonUtils.getObject(eventObj, "data");
                    String opt = JsonUtils.getString(data, "act");
                    long studentId = JsonUtils.getLong(data, "studentId");
                    if (liveListener != null) {
                        liveListener.onStudentLiveScreenshots(studentId, opt);
                    }
                }
                // The return skips the second chain, which has no branch for this minorType.
                return;
            } else if ("consultStudent".equals(minorType)) {
                if (eventObj.get("data") != null && !eventObj.get("data").isJsonNull() && eventObj.get("data").isJsonArray()) {
                    // The TypeToken keeps the element type at runtime, so Gson builds
                    // ReportFaultData items rather than plain maps. consultStudent accepts any
                    // mainType.
                    Type collectionType = new TypeToken<List<ReportFaultData>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<ReportFaultData> reportFaultDataList = gson.fromJson(eventObj.get("data").toString(), collectionType);
                    LayaLog.error("consultStudent: " + reportFaultDataList.toString());
                    if (liveListener != null) {
                        liveListener.consultStudent(reportFaultDataList);
                    }
                }
            } else if ("notifyAICollectEvent".equals(minorType) && mainType == 1) {
                if (eventObj.get("data") != null && !eventObj.get("data").isJsonNull() && eventObj.get("data").isJsonArray()) {
                    JsonArray data = eventObj.get("data").getAsJsonArray();
                    // The "id" values of the data array are collected as longs and passed on as
                    // one list.
                    List<Long> studentIds = JsonUtils.extractLongs(data, "id");
                    if (liveListener != null) {
                        liveListener.notifyAICollectEvent(studentIds);
                    }
                }
                return;
            } else if ("privateChat".equals(minorType) && mainType == 1) {
                if (eventObj.get("data") != null && !eventObj.get("data").isJsonNull()) {
                    // Two data layouts are accepted. In the array form each item is a
                    // three-element array whose second entry is the minorType and whose third is
                    // the list of ids.
                    if (eventObj.get("data").isJsonArray()) {
                        JsonArray data = JsonUtils.getArray(eventObj, "data");
                        if (data != null && !data.isJsonNull()) {
                            Iterator iterator = data.iterator();
                            while (iterator.hasNext()) {
                                JsonElement item = (JsonElement) iterator.next();
                                if (item != null && item.isJsonArray()) {
                                    JsonArray onAir = (JsonArray) item;
                                    if (onAir.size() == 3) {
                                        JsonElement minorTypes = onAir.get(1);
                                        // For example [[5,"privateChat",[101,102]]] updates the
                                        // private chat to 101, 102, while a JSON null in the third
                                        // slot clears it with an empty list.
                                        if (minorTypes != null && minorTypes.getAsString().equals("privateChat")) {
                                            if (onAir.get(2) != null && !onAir.get(2).isJsonNull() && onAir.get(2).isJsonArray()) {
                                                List<Long> privateChatList = JsonUtils.toLongList(onAir.get(2).getAsJsonArray());
                                                if (liveListener != null) {
                                                    liveListener.updatePrivateChat(privateChatList);
                                                }
                                            } else if (onAir.get(2) != null && onAir.get(2).isJsonNull()) {
                                                if (liveListener != null) {
                                                    liveListener.updatePrivateChat(new ArrayList<>());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (eventObj.get("data").isJsonObject()) {
                        // In the object form each value is an entry with the keys "0", "1" and
                        // "2".
                        JsonElement data = JsonUtils.getObject(eventObj, "data");
                        if (data != null && !data.isJsonNull()) {
                            // Gson reads untyped JSON numbers as Double, so the re-serialized
                            // entries carry decimals, for example 5 becomes 5.0.
                            HashMap<String, Object> dataMap = new Gson().fromJson(data, HashMap.class);
                            Set<Map.Entry<String, Object>> entries = dataMap.entrySet();
                            Iterator<Map.Entry<String, Object>> iterator = entries.iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, Object> next = iterator.next();
                                // Each entry is written back to JSON and parsed again so the
                                // JsonUtils getters can read it.
                                JsonObject data1 = JsonUtils.parseObject(new Gson().toJson(next.getValue()));
                                int key = JsonUtils.getInt(data1, "0");
                                String type = JsonUtils.getString(data1, "1");
                                JsonObject data2 = JsonUtils.getObject(data1, "2");
                                // Only entries whose "1" is "privateChat" update the list, taking
                                // the values of the "2" object as longs.
                                if (type.equals("privateChat")) {
                                    List<Long> privateChatList = JsonUtils.mapValuesToLongs(data2);
                                    if (liveListener != null) {
                                        liveListener.updatePrivateChat(privateChatList);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if ("onAir".equals(minorType) && mainType == 1) {
                // onAir uses the same two layouts as privateChat, with "onAir" as the marker, and
                // its updates go to updateOnAir.
                if (eventObj.get("data") != null && !eventObj.get("data").isJsonNull()) {
                    if (eventObj.get("data").isJsonArray()) {
                        JsonArray data = JsonUtils.getArray(eventObj, "data");
                        if (data != null && !data.isJsonNull()) {
                            Iterator iterator = data.iterator();
                            while (iterator.hasNext()) {
                                JsonElement item = (JsonElement) iterator.next();
                                if (item != null && item.isJsonArray()) {
                                    JsonArray onAir = (JsonArray) item;
                                    if (onAir.size() == 3) {
                                        JsonElement minorTypes = onAir.get(1);
                                        // The second entry must read "onAir"; a JSON null in the
                                        // third slot clears the on-air list.
                                        if (minorTypes != null && minorTypes.getAsString().equals("onAir")) {
                                            if (onAir.get(2) != null && !onAir.get(2).isJsonNull() && onAir.get(2).isJsonArray()) {
                                                List<Long> onAirList = JsonUtils.toLongList(onAir.get(2).getAsJsonArray());
                                                if (liveListener != null) {
                                                    liveListener.updateOnAir(onAirList);
                                                }
                                            } else if (onAir.get(2) != null && onAir.get(2).isJsonNull()) {
                                                if (liveListener != null) {
                                                    liveListener.updateOnAir(new ArrayList<>());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (eventObj.get("data").isJsonObject()) {
                        JsonElement data = JsonUtils.getObject(eventObj, "data");
                        if (data != null && !data.isJsonNull()) {
                            HashMap<String, Object> dataMap = new Gson().fromJson(data, HashMap.class);
                            Set<Map.Entry<String, Object>> entries = dataMap.entrySet();
                            Iterator<Map.Entry<String, Object>> iterator = entries.iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, Object> next = iterator.next();
                                JsonObject data1 = JsonUtils.parseObject(new Gson().toJson(next.getValue()));
                                int key = JsonUtils.getInt(data1, "0");
                                String type = JsonUtils.getString(data1, "1");
                                JsonObject data2 = JsonUtils.getObject(data1, "2");
                                // Only entries whose "1" is "onAir" update the list, taking the
                                // values of "2" as longs.
                                if (type.equals("onAir")) {
                                    List<Long> onAirList = JsonUtils.mapValuesToLongs(data2);
                                    if (liveListener != null) {
                                        liveListener.updateOnAir(onAirList);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if ("letAll2Air".equals(minorType) && mainType == 1) {
                if (eventObj.get("data") != null && !eventObj.get("data").isJsonNull()) {
                    JsonArray data = JsonUtils.getArray(eventObj, "data");
                    // The marker in the second slot is "allAir", not the minorType "letAll2Air".
                    if (!data.isJsonNull()) {
                        Iterator iterator = data.iterator();
                        while (iterator.hasNext()) {
                            JsonElement item = (JsonElement) iterator.next();
                            if (item != null && item.isJsonArray()) {
                                JsonArray onAir = (JsonArray) item;
                                if (onAir.size() == 3) {
                                    JsonElement minorTypes = onAir.get(1);
                                    if (minorTypes != null && minorTypes.getAsString().equals("allAir")) {
                                        if (onAir.get(2) != null && !onAir.get(2).isJsonNull() && onAir.get(2).isJsonArray()) {
                                            JsonArray onAirMapList = (JsonArray) onAir.get(2);
                                            List<OnAirBean> onAirList = new ArrayList<>();
                                            Iterator iterator2 = onAirMapList.iterator();
                                            while (iterator2.hasNext()) {
                                                JsonElement json = (JsonElement) iterator2.next();
                                                if (json != null) {
                                                    // Each element is parsed into an OnAirBean in its
                                                    // own try block, so one bad element is logged and
                                                    // skipped while the rest are still delivered.
                                                    try {
                                                        OnAirBean bean = JsonUtils.fromJson(json.toString(), OnAirBean.class);
                                                        onAirList.add(bean);
                                                    } catch (Throwable e) {
                                                        LayaLog.exception("BaseLayaActivity", "letAll2Air解析出错", e);
                                                    }
                                                }
                                            }
                                            if (liveListener != null) {
                                                liveListener.updateAllAir(onAirList);
                                            }
                                        } else {
                                            // When the third slot is not an array, the list of all
                                            // on-air users is reset to an empty list.
                                            if (liveListener != null) {
                                                liveListener.updateAllAir(new ArrayList<>());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (minorType.equals("handAllPhoto") && mainType == 1) {
                if (liveListener != null) {
                    liveListener.onHandAllPhoto();
                }
            } else if (minorType.equals("handPerson") && mainType == 1) {
                JsonArray data = JsonUtils.getArray(eventObj, "data");
                if (!data.isJsonNull() && data.size() > 0) {
                    // Only the first data element is used, and it must be a JSON object; its uid
                    // is forwarded.
                    JsonObject obj = (JsonObject) data.get(0);
                    int uid = JsonUtils.getInt(obj, "uid");
                    if (liveListener != null) {
                        liveListener.onHandPerson(uid);
                    }
                }
            } else if (minorType.equals("autoPhoto") && mainType == 1) {
                if (liveListener != null) {
                    liveListener.onAutoPhoto();
                }
            } else if ("sdkReady".equals(minorType)) {
                // The SDK is marked ready even when no listener exists.
                markSdkReady();
                if (liveListener != null) {
                    //获取课程类型
                    CourseType launchParams = getLaunchParams();
                    // For LIVE courses a second disperseCloud is done before the loading view is
                    // dismissed; this depends on the listener being set.
                    if (launchParams == CourseType.LIVE) {
                        LayaLog.info("直播.二次开云");
                        disperseCloud();
                    }
                    liveListener.dismissLoadingView();
                }
            } else if ("firstLevelReady".equals(minorType)) {
                // Each of the three calls checks the listener on its own, in order: dismiss the
                // loading view, first level ready, after first level ready.
                if (liveListener != null) {
                    liveListener.dismissLoadingView();
                }
                if (liveListener != null) {
                    liveListener.onFirstLevelReady();
                }
                if (liveListener != null) {
                    liveListener.afterFirstLevelReady();
                }
            } else if ("getGlobalData".equals(minorType) && mainType == 2) {
                // Each element of the global data array is a {key, value} object and is cast to
                // JsonObject.
                JsonArray dataArr = JsonUtils.getArray(eventObj, "data");
                Iterator iterator = dataArr.iterator();
                while (iterator.hasNext()) {
                    JsonElement json = (JsonElement) iterator.next();
                    String key = JsonUtils.getString((JsonObject) json, "key");
                    JsonElement value = null;
                    if (!json.isJsonNull()) {
                        value = ((JsonObject) json).get("value");
                    }
                    // privateChat always produces an update: an array value or an object value is
                    // converted to longs, and a null or missing value gives an empty list.
                    if (!StringUtils.isEmpty(key) && "privateChat".equals(key)) {
                        List<Long> privateChatList = new ArrayList<>();
                        if (value != null && !value.isJsonNull()) {
                            if (value.isJsonArray()) {
                                privateChatList = JsonUtils.toLongList((JsonArray) value);
                            } else if (value.isJsonObject()) {
                                privateChatList = JsonUtils.mapValuesToLongs((JsonObject) value);
                            }
                        }
                        if (liveListener != null) {
                            liveListener.updatePrivateChat(privateChatList);
                        }
                    } else if (!StringUtils.isEmpty(key) && "onAir".equals(key)) {
                        // onAir, unlike privateChat, sends nothing when the value is missing or
                        // null.
                        if (value != null && !value.isJsonNull()) {
                            List<Long> onAirList = new ArrayList<>();
                            if (value.isJsonArray()) {
                                onAirList = JsonUtils.toLongList((JsonArray) value);
                            } else if (value.isJsonObject()) {
                                onAirList = JsonUtils.mapValuesToLongs((JsonObject) value);
                            }
                            if (liveListener != null) {
                                liveListener.updateOnAir(onAirList);
                            }
                        }
                    } else if (!StringUtils.isEmpty(key) && "allAir".equals(key)) {
                        // allAir parses each element into an OnAirBean the same way as letAll2Air,
                        // logging and skipping elements that fail.
                        if (value != null && !value.isJsonNull() && value.isJsonArray()) {
                            JsonArray onAirMapList = (JsonArray) value;
                            List<OnAirBean> onAirList = new ArrayList<>();
                            Iterator iterator2 = onAirMapList.iterator();
                            while (iterator2.hasNext()) {
                                JsonElement json2 = (JsonElement) iterator2.next();
                                if (json2 != null) {
                                    try {
                                        OnAirBean bean = JsonUtils.fromJson(json2.toString(), OnAirBean.class);
                                        onAirList.add(bean);
                                    } catch (Throwable e) {
                                        LayaLog.exception("BaseLayaActivity", "letAll2Air解析出错", e);
                                    }
                                }
                            }
                            if (liveListener != null) {
                                liveListener.updateAllAir(onAirList);
                            }
                        }
                    } else if (!StringUtils.isEmpty(key) && key.equals("groupClass")) {
                        JsonObject group = (JsonObject) value;
                        int type = JsonUtils.getInt(group, "type");
                        JsonArray data = JsonUtils.getArray(group, "group");
                        if (liveListener != null) {
                            // updateGroupClass always receives 1 as the type on this path.
                            liveListener.updateGroupClass(data, 1);
                        }
                    } else if (!StringUtils.isEmpty(key) && key.equals("stuPKState")) {
                        // The boolean is read from the entry's "value" key of the entry object
                        // itself, not from the extracted value element.
                        boolean stuPKState = JsonUtils.getBoolean((JsonObject) json, "value");
                        if (liveListener != null) {
                            liveListener.updateStuPKState(stuPKState);
                        }
                    } else if (!StringUtils.isEmpty(key) && key.equals("stuPhoto")) {
                        JsonObject value1 = (JsonObject) value;
                        long endTime = JsonUtils.getLong(value1, "endTime");
                        String actStu = JsonUtils.getString(value1, "stu");
                        // The photo callback fires only when endTime is greater than 0.
                        if (liveListener != null && endTime > 0) {
                            liveListener.onStuPhoto(endTime, actStu);
                        }
                    }
                }
            } else if (minorType.equals("socket")) {
            }
            // Second chain, reached by every minorType except the two that returned earlier. Its
            // branches are checked whether or not the first chain matched.
            if (minorType.equals("showAISpirit") && mainType == 2) {
                if (pageStatusListener != null) {
                    // act and the page array are both read from data and sent together through
                    // sendEvent.
                    String act = JsonUtils.getString(JsonUtils.getObject(eventObj, "data"), "act");
                    JsonArray page = JsonUtils.getArray(JsonUtils.getObject(eventObj, "data"), "page");
                    pageStatusListener.sendEvent(act, page);
                }
            } else if (minorType.equals("pageStatusChange") && mainType == 2) {
                if (pageStatusListener != null) {
                    // Only the page array is sent on a page status change.
                    JsonArray page = JsonUtils.getArray(JsonUtils.getObject(eventObj, "data"), "page");
                    pageStatusListener.sendData(page);
                }
            } else if (minorType.equals("lockStatusChange") && mainType == 2) {
                if (pageStatusListener != null) {
                    // Only the act string is sent on a lock status change.
                    String act = JsonUtils.getString(JsonUtils.getObject(eventObj, "data"), "act");
                    pageStatusListener.sendMessage(act);
                }
            } else if (minorType.equals("pageReset") && mainType == 2) {
                if (pageStatusListener != null) {
                    // A page reset is passed on as onFinish, with no data.
                    pageStatusListener.onFinish();
                }
            } else if (minorType.equals("groupClass") && mainType == 1) {
                if (liveListener != null) {
                    // The group is read from the third slot of the first data element, for example
                    // [[x,"groupClass",{"type":2,"group":[...]}]]; unlike the getGlobalData path,
                    // the type is taken from the message.
                    JsonArray data = JsonUtils.getArray(eventObj, "data").get(0).getAsJsonArray();
                    if (data != null) {
                        JsonObject group = data.get(2).getAsJsonObject();
                        int type = JsonUtils.getInt(group, "type");
                        JsonArray groupData = JsonUtils.getArray(group, "group");
                        liveListener.updateGroupClass(groupData, type);
                    }
                }
            } else if (minorType.equals("stuPKState") && mainType == 1) {
                JsonArray stuPKData = JsonUtils.getArray(eventObj, "data");
                if (stuPKData.size() > 0) {
                    JsonArray data = stuPKData.get(0).getAsJsonArray();
                    // The PK state is the third slot of the first data element, and at least three
                    // slots are needed before it is read.
                    if (data != null && data.size() >= 3) {
                        boolean statePK = data.get(2).getAsBoolean();
                        if (liveListener != null) {
                            liveListener.updateStuPKState(statePK);
                        }
                    }
                }
            } else if (minorType.equals("stuLiveData") && mainType == 2) {
            } else if (minorType.equals("afterClassPracData") && mainType == 2) {
            } else if (minorType.equals("sendTrophy") && mainType == 1) {
                // Only studentId is read from the data object and forwarded.
                JsonObject data = JsonUtils.getObject(eventObj, "data");
                if (!data.isJsonNull()) {
                    int studentID = JsonUtils.getInt(data, "studentId");
                    if (liveListener != null) {
                        liveListener.sendTrophy(studentID);
                    }
                }
            } else if (minorType.equals("notifyUpload") && mainType == 1) {
                // notifyUpload carries no data.
                if (liveListener != null) {
                    liveListener.notifyUpload();
                }
            } else if (minorType.equals("teacherActionReact") && mainType == 1) {
                JsonObject data = JsonUtils.getObject(eventObj, "data");
                if (!data.isJsonNull()) {
                    String action = JsonUtils.getString(data, "action");
                    String studentID = JsonUtils.getString(data, "studentId");
                    // The reaction is forwarded only when both action and studentId are non-empty.
                    if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(studentID)) {
                        if (liveListener != null) {
                            liveListener.onTeacherActionReact(action, studentID);
                        }
                    }
                }
            } else if (minorType.equals("beforeClassFinish") && mainType == 2) {
                // beforeClassFinish is forwarded without data.
                if (liveListener != null) {
                    liveListener.onBeforeClassFinish();
                }
            } else if (minorType.equals("beforeClassPages") && mainType == 2) {
                // data itself is the page number here, not an object.
                int page = JsonUtils.getInt(eventObj, "data");
                if (liveListener != null) {
                    liveListener.onBeforeClassPages(page);
                }
            } else if (minorType.equalsIgnoreCase("playUpgradeTrophyEffects") && liveListener != null) {
                // The match ignores case and there is no mainType check, only a non-null listener.
                JsonObject ptData = JsonUtils.getObject(eventObj, "data");
                int studentId = JsonUtils.getInt(ptData, "studentId");
                String trophyUrl = JsonUtils.getString(ptData, "trophyUrl");
                String trophyDescribe = JsonUtils.getString(ptData, "trophyDescribe");
                liveListener.playUpgradeTrophyEffects(studentId, trophyUrl, trophyDescribe);
            } else if (minorType.equalsIgnoreCase("playUpgradeNextStudent") && liveListener != null) {
                JsonObject pnsData = JsonUtils.getObject(eventObj, "data");
                int studentId = JsonUtils.getInt(pnsData, "studentId");
                // avatar and nickName are filled from the keys "trophyUrl" and "trophyDescribe" of
                // data.
                String avatar = JsonUtils.getString(pnsData, "trophyUrl");
                String nickName = JsonUtils.getString(pnsData, "trophyDescribe");
                liveListener.playUpgradeNextStudent(studentId, avatar, nickName);
            } else if (minorType.equalsIgnoreCase("ascendReward") && liveListener != null) {
                JsonObject arData = JsonUtils.getObject(eventObj, "data");
                // The reward id is passed on as starLevel, together with the isUpgrade flag.
                int starLevel = JsonUtils.getInt(arData, "rewardId");
                int isUpgradeReward = JsonUtils.getInt(arData, "isUpgrade");
                liveListener.ascendReward(starLevel, isUpgradeReward);
            } else if (minorType.equals("startTakePhoto") && mainType == 1) {
                JsonObject stuPhotoData = JsonUtils.getObject(eventObj, "data");
                long endTime = JsonUtils.getLong(stuPhotoData, "endTime");
                if (liveListener != null) {
                    // A start is forwarded only when endTime is not -1.
                    if (endTime != -1) {
                        liveListener.startTakePhoto(endTime);
                    }
                }
            } else if (minorType.equals("exitStuTakePhoto") && mainType == 1) {
                // exitStuTakePhoto carries no data.
                if (liveListener != null) {
                    liveListener.exitStuTakePhoto();
                }
            } else if (minorType.equals("rejectWork") && mainType == 1) {
                JsonObject rwData = JsonUtils.getObject(eventObj, "data");
                // stuId and endTime are read from data and forwarded together.
                int stuId = JsonUtils.getInt(rwData, "stuId");
                long endTime = JsonUtils.getLong(rwData, "endTime");
                if (liveListener != null) {
                    liveListener.rejectWork(stuId, endTime);
                }
            }else if (minorType.equals("timeSkipHomework") && mainType == 2) {
                if (liveListener != null) {
                    JsonObject timeSkipData = JsonUtils.getObject(eventObj, "data");
                    // data.param is read directly, so it must be a JSON object.
                    JsonObject paramObj = timeSkipData.get("param").getAsJsonObject();
                    liveListener.timeSkipHomework(paramObj);
                }
            }
            else if (minorType.equals("clearResCompleted")) {
            }
        }
    }

    /**
     * Empty hook, called right after the listener hears that the course state became PREPARED.
     */
    public void onCoursePrepared() {
    }
}
