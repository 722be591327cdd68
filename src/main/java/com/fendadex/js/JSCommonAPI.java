/*
 * Receives calls from the Laya JavaScript side and forwards most of them, unchanged, as native
 * events through LayaBridge.callJsEvent, each under a LayaEvent constant. A few methods differ:
 * some only log; some replace a null payload with ""; others use String.valueOf, which turns null
 * into "null". Some payloads are filtered or logged before forwarding. createFolder and
 * getLaunchParam also answer JavaScript directly with ExportJavaFunction.CallBackToJS. They find
 * the JS-side handle in the inherited _apiMap under this class's top-level name.
 * nativeSendToWebsocket is a static entry point that pushes a wrapped message to JavaScript.
 */
package com.fendadex.js;

import com.google.gson.JsonObject;

import app.util.CommonUtils;
import app.laya.bridge.LayaBridge;
import app.cloud.view.CloudState;
import app.lesson.type.LayaEvent;
import launch.LaunchState;
import app.log.LayaLog;
import app.laya.util.JsonUtils;
import app.laya.util.SensitiveFieldFilter;
import app.laya.util.StoragePaths;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.io.IOException;

import layaair.game.browser.ExportJavaFunction;

/**
 * Description: laya提供了JSAPI，方便js调用
 */
public class JSCommonAPI extends LayaBridge {
    private static String Tag = "JSCommonAPI";

    /**
     * 启动参数
     */
    public static final String GET_LAUNCH_PARAM = "getLaunchParam";


    @Override
    public void destory() {

    }


    /**
     * Only logs the payload; no dialog or other UI is shown, and nothing is sent back to
     * JavaScript.
     */
    public void alert(String param) {
        LayaLog.debug("js.alertJS.param---> " + param);
    }

    public void showDialog(String param) {
        LayaLog.debug("js.showDialog.param---> " + param);
    }

    /**
     * The lesson lifecycle methods in this group forward their event with a null payload, so
     * listeners get no data with them.
     */
    public void preLessonEnd() {
        LayaBridge.callJsEvent(LayaEvent.preLessonEnd, null);
    }

    public void lessonEnd() {
        LayaBridge.callJsEvent(LayaEvent.lessonEnd, null);
    }

    public void lessonStart() {
        LayaBridge.callJsEvent(LayaEvent.lessonStart, null);
    }

    public void lessonStartForTryListen() {
        LayaBridge.callJsEvent(LayaEvent.lessonStartForTryListen, null);
    }

    public void playMusic(String param) {
        LayaBridge.callJsEvent(LayaEvent.playMusic, param);
    }

    public void playSound(String param) {
        LayaBridge.callJsEvent(LayaEvent.playSound, param);

    }

    public void stopMusic(String type) {
        LayaBridge.callJsEvent(LayaEvent.stopMusic, type);
    }

    public void stopSound(String type) {
        LayaBridge.callJsEvent(LayaEvent.stopSound, type);
    }

    /**
     * Logging only: no device information or memory figure is returned to JavaScript.
     */
    public void GetDeviceInfo() {
        LayaLog.debug("js.layout.rec--->GetDeviceInfo ");
    }

    public void getTotalMem() {
        LayaLog.debug("js.layout.rec--->getTotalMem ");
    }


    public void callLaya() {
        LayaLog.debug("js.layout.rec--->callLaya ");
        // Besides logging, posts CloudState.STATE_CALL_LAYA on the "LayaState" LiveEventBus
        // channel, so observers of that channel learn that JavaScript called in.
        LiveEventBus.get("LayaState").post(CloudState.STATE_CALL_LAYA);
    }

    public void addScore(String param) {

        LayaBridge.callJsEvent(LayaEvent.addScore, param);
    }

    public void tree_container(String param) {
        LayaLog.debug("js.tree_container.param---> " + param);
    }


    public void addStar(String s) {
        LayaLog.info(s);
        // A null star payload is forwarded as "", so listeners never receive null from this
        // method.
        LayaBridge.callJsEvent(LayaEvent.addStar, s == null ? "" : s);
    }

    public void confirmClose() {
        LayaBridge.callJsEvent(LayaEvent.confirmClose, null);
    }

    public void controlAudioPlay(String params) {
        // String.valueOf turns a null argument into the four-character text "null", unlike the
        // methods that substitute "".
        LayaBridge.callJsEvent(LayaEvent.controlAudioPlay, String.valueOf(params));
    }

    public void controlAudioPause(String params) {
        LayaBridge.callJsEvent(LayaEvent.controlAudioPause, String.valueOf(params));
    }

    public void controlAudioSeekToTime(String params) {
        LayaBridge.callJsEvent(LayaEvent.controlAudioSeekToTime, String.valueOf(params));
    }

    public void controlVideoPlay(String params) {
        LayaBridge.callJsEvent(LayaEvent.controlVideoPlay, String.valueOf(params));
    }

    public void controlVideoPause(String params) {
        LayaBridge.callJsEvent(LayaEvent.controlVideoPause, String.valueOf(params));
    }

    public void controlVideoSeekToTime(String params) {
        LayaBridge.callJsEvent(LayaEvent.controlVideoSeekToTime, String.valueOf(params));
    }

    public void controlPPT(String params) {
        LayaBridge.callJsEvent(LayaEvent.controlPPT, String.valueOf(params));
    }

    public void openStudentKnowledgePocket() {
        LayaLog.info("openStudentKnowledgePocket");
        LayaBridge.callJsEvent(LayaEvent.openStudentKnowledgePocket, "");
    }

    public void closeStudentKnowledgePocket() {
        LayaLog.info("closeStudentKnowledgePocket");
        LayaBridge.callJsEvent(LayaEvent.closeStudentKnowledgePocket, "");
    }


    public void setAuthorUser(int type) {
        // The int is sent as its decimal text, for example 3 becomes "3".
        LayaBridge.callJsEvent(LayaEvent.setAuthorUser, String.valueOf(type));

    }

    public void goBack(String params) {

    }


    public void controlStudentAudio(String params) {
        LayaBridge.callJsEvent(LayaEvent.controlStudentAudio, params);
    }

    public void setOnAir(String params) {
        LayaBridge.callJsEvent(LayaEvent.setOnAir, params);
    }

    public void webPad(String params) {
        LayaBridge.callJsEvent(LayaEvent.webPad, params);
    }

    public void updateLessonStatus(String s) {
        LayaBridge.callJsEvent(LayaEvent.updateLessonStatus, s);
    }

    public void updateUsers(String s) {
        LayaBridge.callJsEvent(LayaEvent.updateUsers, s);
    }

    public void mate(String signal) {
        LayaBridge.callJsEvent(LayaEvent.mate, signal == null ? "" : signal);
    }

    public void sendRecordDataToNative(String val) {
        // Drops any payload where "videoTime" occurs after the first character. Such records are
        // not forwarded; a payload starting with "videoTime" still passes, because indexOf returns
        // 0 there.
        if (val.indexOf("videoTime") > 0) {
            return;
        } else {
            LayaBridge.callJsEvent(LayaEvent.sendRecordDataToNative, val);
        }

    }

    public void sendPlaybackDataToNative(String val) {
        LayaBridge.callJsEvent(LayaEvent.sendPlaybackDataToNative, val);
    }

    public void sendCourseStateToNative(String val) {
        LayaBridge.callJsEvent(LayaEvent.sendCourseStateToNative, val);
    }

    public void nativeShareRecord(String val) {
        LayaLog.info(val);
        LayaBridge.callJsEvent(LayaEvent.nativeShareRecord, val == null ? "" : val);
    }

    public void noticeNative(String val) {
        // A non-empty payload containing "failureNotice" after its first character is only logged
        // as an error and not forwarded. Values that CommonUtils.isEmpty accepts skip the check
        // and go through.
        if (!CommonUtils.isEmpty(val) && val.indexOf("failureNotice") > 0) {
            LayaLog.error(String.format("H5 failureNotice.params: %s", val));
        } else {
            LayaBridge.callJsEvent(LayaEvent.noticeNative, val);
        }
    }

    public void nativeToNative(String val) {
        LayaLog.info(val);
        LayaBridge.callJsEvent(LayaEvent.nativeToNative, val == null ? "" : val);
    }

    public void nativeRecoverRoomData(String val) {
        LayaLog.info(val);
        LayaBridge.callJsEvent(LayaEvent.nativeRecoverRoomData, val == null ? "" : val);
    }

    public void setMusicVolume(double vol) {
        // Double.toString formats the volume, so 0.5 is sent as "0.5" and 1 as "1.0".
        LayaBridge.callJsEvent(LayaEvent.setMusicVolume, String.valueOf(vol));
    }

    public void netStatus(String status) {
        LayaBridge.callJsEvent(LayaEvent.netStatus, status);
    }

    public void teacherTableStatus(String status) {
        LayaLog.info("teacherTableStatus", status);
        // A null status is sent as "", after being logged as given.
        LayaBridge.callJsEvent(LayaEvent.teacherTableStatus, status == null ? "" : status);
    }

    public void recordCourse_campEnd_openReport(String status) {
        LayaBridge.callJsEvent(LayaEvent.recordCourse_campEnd_openReport, status);
    }

    public void dismissLoadingView(){
        LayaBridge.callJsEvent(LayaEvent.dismissLoadingView,null);
    }
    /**
     * Creates a folder under the native resource directory. When the folder exists afterwards, it
     * may delete the file named by fill, then returns fill to JavaScript. The createFolder event
     * is raised in every case except a rejected path.
     */
    public void createFolder(String uri, String fill) {
        LayaLog.debug("js.laya.rec <---> createFolder " + uri + " " + fill);
        File baseDir = new File(StoragePaths.getNativeResPath() + File.separator);
        File folderPath = new File(StoragePaths.getNativeResPath() + File.separator, uri);
        // Rejects uri values that resolve outside the resource directory, such as ones climbing
        // out with "..". In that case nothing is created, no callback is made and no event is
        // raised.
        if (!isInsideDir(baseDir, folderPath)) {
            LayaLog.error("createFolder path outside resource folder: " + uri);
            return;
        }
        StoragePaths.createNestedDirs(StoragePaths.getNativeResPath() + File.separator, uri);
        // If the directories could not be created, the fill handling and JS callback are skipped,
        // but the event below still fires.
        if (folderPath.exists()) {
            // The ":full" marker means fill is relative to the resource directory. For example
            // "img/a.png:full" becomes "<res>/img/a.png" before use; otherwise fill is taken as
            // given.
            if (!CommonUtils.isEmpty(fill) && fill.toLowerCase().indexOf(":full") > 0) {
                fill = StoragePaths.getNativeResPath() + File.separator + fill;
                fill = fill.replace(":full", "");
            }
            File file = new File(fill);

            // Deletes only an existing regular file inside the resource directory; directories and
            // outside paths are left alone.
            if (file.isFile() && file.exists() && isInsideDir(baseDir, file)) {
                file.delete();
            }
            // Echoes the possibly rewritten fill back to the JS "createFolder" callback.
            ExportJavaFunction.CallBackToJS(_apiMap.get(getApiClassName()), "createFolder", fill);
        }
        LayaBridge.callJsEvent(LayaEvent.createFolder, uri);
    }

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved before the prefix test.
     */
    private static boolean isInsideDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // With base "/res", "/res" and "/res/a/b" pass, while "/res2/x" fails: the separator
            // appended to the base stops a mere name prefix from matching.
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the directory.
            return false;
        }
    }

    /**
     * Cuts the runtime class name at the first "$", so a nested or anonymous subclass such as
     * "com.fendadex.js.JSCommonAPI$1" still looks up "com.fendadex.js.JSCommonAPI" in _apiMap.
     */
    private String getApiClassName() {
        String name = getClass().getName();
        String className = "";
        if (name.contains("$")) {
            int index = name.indexOf("$");
            className = name.substring(0, index);
        } else {
            className = name;
        }
        return className;
    }

    public void log(String params) {
        // Expects a JSON object with a "level" field. The level is read from the unmasked text;
        // sensitive fields are masked only in what gets logged.
        JsonObject json = JsonUtils.parseObject(params);
        String level = JsonUtils.getString(json, "level");
        if (SensitiveFieldFilter.containsSensitiveKey(params)) {
            params = SensitiveFieldFilter.maskSensitiveFields(params);
        }
        // "log" and "debug" both log at info level, "error" and "warn" map to their own levels,
        // and any other level logs nothing.
        if (level.equalsIgnoreCase("log")) {
            LayaLog.info(String.format("COURSE js日志.i：%s",
                    params));
        } else if (level.equalsIgnoreCase("debug")) {
            LayaLog.info(String.format("COURSE js日志.d：%s",
                    params));
        } else if (level.equalsIgnoreCase("error")) {
            LayaLog.error(String.format("COURSE js日志.e：%s",
                    params));
        } else if (level.equalsIgnoreCase("warn")) {
            LayaLog.warn(String.format("COURSE js日志.w：%s",
                    params));
        }
    }

    /**
     * This overload with no argument sends playMusic with a null payload; the String overload
     * forwards its argument.
     */
    public void playMusic() {
        LayaBridge.callJsEvent(LayaEvent.playMusic, null);
    }

    public void switchCtrlState(String params) {
        // Raised under the same event as brushSetUpdate, so listeners cannot tell the two calls
        // apart.
        LayaBridge.callJsEvent(LayaEvent.brushSetUpdate, params);
    }

    public void handlePPTActionSequence(String params) {
        LayaBridge.callJsEvent(LayaEvent.handlePPTActionSequence, params);
    }

    public void requestData(String s) {
        LayaLog.info(s);
        LayaBridge.callJsEvent(LayaEvent.requestData, s == null ? "" : s);
    }

    public void brushSetUpdate(String params) {
        LayaBridge.callJsEvent(LayaEvent.brushSetUpdate, params);
    }

    public void switchTab(String params) {
        LayaBridge.callJsEvent(LayaEvent.switchTab, String.valueOf(params));
    }

    /**
     * Builds {"action":"nativeWebSocket","args":{"dataType":…,"data":…}} and hands it to the JS
     * "callLaya" callback. Being static, it keys _apiMap by JSCommonAPI's own class name instead
     * of getApiClassName.
     */
    public static void nativeSendToWebsocket(String dataType, String data) {
        JsonObject json = new JsonObject();
        json.addProperty("action", "nativeWebSocket");
        JsonObject datajson = new JsonObject();
        datajson.addProperty("dataType", dataType);
        datajson.addProperty("data", data);
        json.add("args", datajson);
        ExportJavaFunction.CallBackToJS(_apiMap.get(JSCommonAPI.class.getName()), "callLaya", json.toString());
    }

    /**
     * laya提供有个方法获取laya的初始启动参数
     */
    public void getLaunchParam(String recode) {

        try {
            // The session id is the launch parameter. It is sent three ways: as the JS callback
            // result, as the launchInit event, and on the "laya_launchparam_call_key" LiveEventBus
            // channel.
            String launchParam = LaunchState.getSessionId();
            LayaLog.info("LaunchParam:" + launchParam);
            ExportJavaFunction.CallBackToJS(_apiMap.get(getApiClassName()), "getLaunchParam", launchParam);
            LayaBridge.callJsEvent(LayaEvent.launchInit, launchParam);
            LiveEventBus.get("laya_launchparam_call_key").post(launchParam);
        } catch (Throwable e) {
            LayaLog.error("laya启动参数出错" + e.getMessage(), e);
        }
    }
}
