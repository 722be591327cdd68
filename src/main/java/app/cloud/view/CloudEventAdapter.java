/*
 * A default handler for page commands whose methods all do nothing, except that each command
 * method forwards its arguments to a generic hook, often under another name. A subclass overrides
 * either a command or the hook it calls. Arguments pass by position, so a hook's parameter names
 * rarely match what it receives. Several hooks with lifecycle names are also reached from
 * commands, so overriding one of them catches those commands too. Some commands forward to no hook
 * and must be overridden directly.
 */
package app.cloud.view;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brarevik.layabox.command.bean.OnAirBean;
import com.brarevik.layabox.command.bean.ReportFaultData;
import com.brarevik.layabox.command.bean.ResourceTabInfo;
import com.brarevik.layabox.command.bean.UpdateLessonStatusBean;
import com.fendadex.obberen.pad.bean.StudentAudioStatus;

import app.lesson.type.PageState;

import java.util.List;

/**
 * It is declared abstract although every method has a body, so a subclass overrides only the
 * commands or hooks it uses.
 */
public abstract class  CloudEventAdapter {
   public void onIndexSet(int index) {

    }

    /**
     * This returns false unless a subclass overrides it, and handlePlaySound returns whatever it
     * gives.
     */
    public boolean canHandle(String eventName,String statusData) {
        return false;
    }

    public void onBatchUpdate(JsonArray result, JsonArray  ids, int total) {

    }

    public void onStepChanged(int result){

    }

    public void onCreate(){

    }

    public void onResume(){

    }

    public void onStart(){

    }

    public void onPause(){

    }

    public void onStop(){

    }

    public void onReload(){

    }

    public void onRetry(){

    }

    public void onReady(){

    }

    public void onEnded(){

    }

    public void onPrepare(){

    }

    public void onError(){

    }

    public void onObjectReceived(JsonObject object) {

    }

    public void onArrayReceived(JsonArray array) {

    }

    public void onListReceived(JsonArray array) {

    }

    public void onMessage(String message) {

    }

    public void onNamedValue(String key, int value) {

    }

    public void onStateChanged(int state) {

    }

    public void onCustomEvent(String eventName, JsonObject data) {

    }

    public void onBack() {

    }

    public void onClose() {
    }

    public void onFrame(int frameIndex) {

    }

    public void onTextReceived(String text) {

    }

    public void onTextChanged(String text) {

    }

    public void onSizeChanged(int width, int height) {

    }

    public void onAudioStatusUpdated(List<StudentAudioStatus> statuses) {

    }

    public void onTimestampEvent(long timestamp, String eventData) {

    }

    public void onDurationEvent(long timestamp, String eventData) {

    }

    public void onPairEvent(String key, String value) {

    }

    public void onEventWithData(String eventName, int flag, JsonObject data) {

    }

    public void onIntsReceived(List<Integer> ints) {

    }

    public void onVolumeChanged(String trackId, float volume) {

    }

    public void onRectChanged(int x, int y, boolean success) {

    }

    public void onPositionChanged(int x, int y, boolean success) {

    }

    public void onCodeChanged(int result){

    }

    public void onLevelChanged(int level) {

    }

    public void onDismiss() {

    }

    public void onLayoutChanged(int width, int height, int innerWidth, int innerHeight, boolean clipX, boolean clipY, boolean scaleX, boolean scaleY) {

    }

    public void onCountChanged(int result) {

    }

    public void onTimeChanged(long time) {

    }

    public void onVisibilityChanged(int visibility) {

    }

    public void onModeChanged(int mode) {

    }

    public void onHidden() {

    }

    public void onTitleChanged(String title) {

    }

    public void onProgress(int progress) {

    }

    public void onToggled(boolean result) {

    }

    public void onResourceChanged(PageState state) {

    }

    public void onProgressComplete() {

    }

    public void onIndexChanged(int index) {

    }

    public void onNameChanged(String track) {

    }

    public void onLaunchRequested() {

    }

    public void onConfigReceived(JsonObject config) {

    }

    public void onDataUpdated(JsonObject data) {

    }

    public void onDataReceived(JsonObject data) {

    }

    public void onRestart() {

    }

    public void onTimeout() {

    }

    public void onBegin() {

    }

    public void onShown() {

    }

    public void onTimeUpdated(int id, long time) {

    }

    public void onUrlChanged(String url) {

    }

    public void onTabInfoChanged(int step, int level, int index, int total, ResourceTabInfo tabInfo) {

    }

    public void onLoaded() {

    }

    public void onWarning(int warningCode, String source, String detail) {

    }

    public void onInfo(int infoCode, String source, String detail) {

    }

    public void onReset() {

    }

    public void onArrayIndexed(JsonArray data, int totalCount) {

    }

    public void onAirListUpdated(List<OnAirBean> onAirBeans) {

    }

    public void onListUpdated(List<Long> ids) {

    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onAttach() {
    }

    public void onSelectionChanged(List<Long> selectedIds) {
    }

    public void onLessonStatusUpdated(UpdateLessonStatusBean obj) {
    }

    public void onIdsChanged(List<Long> ids) {
    }

    public void onFaultsReported(List<ReportFaultData> faults) {
    }

    public void onFlagChanged(int flag, boolean enabled) {
    }

    public void onRangeChanged(int index1, int index2){

    }

    public void onSwitched(int arg) {
    }

    public void onFullUpdate(int code, boolean flag, JsonObject list, JsonObject alert, int first, int second) {
    }


    public void onFlagsUpdated(String userName,String value, boolean first, boolean second,boolean third) {
    }

    // The page's commands, as BaseLayaActivity sends them; each one hands over to the hook that
    // the adapters override.

    public void onLaunchInit() {
        // The launch command calls onResume, so an adapter's onResume also runs for this command.
        onResume();
    }

    public void requestData(String params) {
        onMessage(params);
    }

    /**
     * Opening the pocket goes to onError, and closing it, below, goes to onClose; to react to
     * either, override those hooks.
     */
    public void openStudentKnowledgePocket() {
        onError();
    }

    public void closeStudentKnowledgePocket() {
        onClose();
    }

    /**
     * Dismissing the loading view calls onCreate, and onRelogin below calls onRestart.
     */
    public void dismissLoadingView() {
        onCreate();
    }

    public void onRelogin() {
        onRestart();
    }

    public void onPlaybackRecordReady() {
        onRetry();
    }

    /**
     * Frame data reaches no hook, so a subclass must override this command itself to receive it.
     */
    public void sendPlaybackFrameData(String frameData) {
    }

    public void onCourseStateChanged(PageState state) {
        onResourceChanged(state);
    }

    /**
     * Lesson start is sent to onEnded and lesson end, below, to onBegin, so the hook names run
     * opposite to the commands.
     */
    public void onLessonStart() {
        onEnded();
    }

    public void onLessonStartForTryListen() {
    }

    public void onLessonEnd() {
        onBegin();
    }

    /**
     * screenType arrives as index1 and uid as index2.
     */
    public void setOnAir(int screenType, int uid) {
        onRangeChanged(screenType, uid);
    }

    public void updateUsers(JsonArray users) {
        onListReceived(users);
    }

    public void updateLessonStatus(UpdateLessonStatusBean bean) {
        onLessonStatusUpdated(bean);
    }

    /**
     * All six values pass by position: editorId becomes code, isOpenBrush flag, data list,
     * webPadParam alert, page first and subject second.
     */
    public void onLessonStatusChanged(int editorId, boolean isOpenBrush, JsonObject data, JsonObject webPadParam, int page, int subject) {
        onFullUpdate(editorId, isOpenBrush, data, webPadParam, page, subject);
    }

    /**
     * Arguments keep their order, so onBatchUpdate receives idList as result, numList as ids and
     * groupId as total.
     */
    public void addScore(JsonArray idList, JsonArray numList, int groupId) {
        onBatchUpdate(idList, numList, groupId);
    }

    public void onTeacherTableStatus(int status) {
        onSwitched(status);
    }

    /**
     * onTabInfoChanged receives courseResourceType as step, tabId as level, tabType as index and
     * from as total; tabInfo passes unchanged.
     */
    public void switchTab(int courseResourceType, int tabId, int tabType, int from, ResourceTabInfo tabInfo) {
        onTabInfoChanged(courseResourceType, tabId, tabType, from, tabInfo);
    }

    /**
     * The eight values fill onLayoutChanged by position: tabId as width, pageIndex as height,
     * animIndex as innerWidth and timeOffset as innerHeight, then the four booleans as clipX,
     * clipY, scaleX and scaleY.
     */
    public void controlPPT(int tabId, int pageIndex, int animIndex, int timeOffset, boolean isVideoPage, boolean showPlayBtn, boolean clickBtn, boolean isResetPPTHandles) {
        onLayoutChanged(tabId, pageIndex, animIndex, timeOffset, isVideoPage, showPlayBtn, clickBtn, isResetPPTHandles);
    }

    /**
     * The raw action-sequence string reaches onTitleChanged as its title.
     */
    public void handlePPTActionSequence(String params) {
        onTitleChanged(params);
    }

    /**
     * Video play and pause go to onModeChanged and onStateChanged, and audio play and pause to
     * onCountChanged and onIndexChanged, each with tabId as its int.
     */
    public void controlVideoPlay(int tabId) {
        onModeChanged(tabId);
    }

    public void controlVideoPause(int tabId) {
        onStateChanged(tabId);
    }

    /**
     * tabId, time and autoplay reach onRectChanged as x, y and success; the audio seek below does
     * the same through onPositionChanged.
     */
    public void controlVideoSeekToTime(int tabId, int time, boolean autoplay) {
        onRectChanged(tabId, time, autoplay);
    }

    public void controlAudioPlay(int tabId) {
        onCountChanged(tabId);
    }

    public void controlAudioPause(int tabId) {
        onIndexChanged(tabId);
    }

    public void controlAudioSeekToTime(int tabId, int time, boolean autoplay) {
        onPositionChanged(tabId, time, autoplay);
    }

    /**
     * Web pad data goes to onDataReceived, while onComplete further down goes to onDataUpdated, so
     * the two reach different hooks.
     */
    public void onWebPad(JsonObject data) {
        onDataReceived(data);
    }

    public void onJLReview(String act, JsonObject data) {
        onCustomEvent(act, data);
    }

    /**
     * onFlagsUpdated receives type as userName and url as value, then autoPlay, fill and hide as
     * first, second and third.
     */
    public void playVideo(String type, String url, boolean autoPlay, boolean fill, boolean hide) {
        onFlagsUpdated(type, url, autoPlay, fill, hide);
    }

    /**
     * The url becomes the key and visibility the int value.
     */
    public void showVideoUrl(String url, int visibility) {
        onNamedValue(url, visibility);
    }

    /**
     * Both video-timing commands pass time as a plain int: start goes to onIndexSet and play,
     * below, to onStepChanged.
     */
    public void onVideoStart(int time) {
        onIndexSet(time);
    }

    public void onVideoPlay(int time) {
        onStepChanged(time);
    }

    /**
     * Video stop calls onPause, video end calls onReset and an empty URL calls onPrepare, so those
     * hooks also fire for video events.
     */
    public void onVideoStop() {
        onPause();
    }

    public void onVideoEnd() {
        onReset();
    }

    public void onEmptyVideoUrl() {
        onPrepare();
    }

    /**
     * This and the next command reach no hook and must be overridden directly.
     */
    public void showReceiveStars() {
    }

    public void playUpgradeNextStudent(int studentId, String avatar, String nickName) {
    }

    /**
     * filePath becomes the event name and page becomes the flag.
     */
    public void onCaptureScreenComplete(String filePath, int page, JsonObject submitData) {
        onEventWithData(filePath, page, submitData);
    }

    public void onComplete(JsonObject data) {
        onDataUpdated(data);
    }

    /**
     * Redo jump only calls onEnd, which is itself an empty hook a subclass can override.
     */
    public void onRedoJump() {
        onEnd();
    }

    public void onEnd() {
    }

    public void onCompleted() {
    }

    public void onNormalNotice(String type) {
    }

    public void showRanking() {
    }

    /**
     * This only calls onStatusQueried and returns nothing.
     */
    public void getUpgradeResultData() {
        onStatusQueried();
    }

    public void onStatusQueried() {
    }

    /**
     * The result is whatever canHandle(url, type) gives, which is false by default; no sound is
     * played here.
     */
    public boolean handlePlaySound(String url, String type) {
        return canHandle(url, type);
    }

    /**
     * The URL is passed as the trackId.
     */
    public void playMusic(String url, float volume) {
        onVolumeChanged(url, volume);
    }

    public void sendRecordData(String data) {
    }

    public void controlStudentAudio(List<StudentAudioStatus> students) {
        onAudioStatusUpdated(students);
    }

    public void sendAllStudentStar(int num) {
    }

    public void uploadStudentLog(List<Integer> uids) {
        onIntsReceived(uids);
    }

    /**
     * This and the next three commands are empty, with no hook behind them.
     */
    public void controlHandUpStatus(int status) {
    }

    public void controlStudentAnswer(JsonArray students) {
    }

    public void clearScreen() {
    }

    public void deleteMessage(String messageId) {
    }

    /**
     * reset arrives as the enabled flag of onFlagChanged.
     */
    public void onTeacherVideoStatus(int status, boolean reset) {
        onFlagChanged(status, reset);
    }

    public void recoverRoomData(JsonObject data) {
        onObjectReceived(data);
    }

    public void onStudentLiveScreenshots(long studentId, String act) {
    }

    public void consultStudent(List<ReportFaultData> faults) {
        onFaultsReported(faults);
    }

    public void notifyAICollectEvent(List<Long> studentIds) {
    }

    /**
     * Private-chat ids go to onSelectionChanged and on-air ids, below, to onListUpdated, so the
     * two Long lists reach separate hooks.
     */
    public void updatePrivateChat(List<Long> ids) {
        onSelectionChanged(ids);
    }

    public void updateOnAir(List<Long> ids) {
        onListUpdated(ids);
    }

    public void updateAllAir(List<OnAirBean> onAirBeans) {
        onAirListUpdated(onAirBeans);
    }

    public void onHandAllPhoto() {
    }

    public void onHandPerson(int uid) {
    }

    public void onAutoPhoto() {
    }

    public void onFirstLevelReady() {
    }

    public void afterFirstLevelReady() {
    }

    /**
     * type is passed as the totalCount.
     */
    public void updateGroupClass(JsonArray group, int type) {
        onArrayIndexed(group, type);
    }

    public void updateStuPKState(boolean state) {
        onToggled(state);
    }

    public void onStuPhoto(long endTime, String stu) {
    }

    public void sendTrophy(int studentId) {
    }

    public void notifyUpload() {
    }

    /**
     * action and studentId become the key and the value.
     */
    public void onTeacherActionReact(String action, String studentId) {
        onPairEvent(action, studentId);
    }

    /**
     * This calls onStop, so an adapter's onStop also runs for this command.
     */
    public void onBeforeClassFinish() {
        onStop();
    }

    public void onBeforeClassPages(int page) {
    }

    public void playUpgradeTrophyEffects(int studentId, String trophyUrl, String trophyDescribe) {
    }

    public void ascendReward(int starLevel, int isUpgrade) {
    }

    /**
     * The photo end time reaches onTimeChanged; rejectWork below pairs stuId with endTime in
     * onTimeUpdated.
     */
    public void startTakePhoto(long endTime) {
        onTimeChanged(endTime);
    }

    public void exitStuTakePhoto() {
    }

    public void rejectWork(int stuId, long endTime) {
        onTimeUpdated(stuId, endTime);
    }

    public void timeSkipHomework(JsonObject param) {
        onConfigReceived(param);
    }
}
