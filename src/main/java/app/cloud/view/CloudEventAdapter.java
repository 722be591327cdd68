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
 * Callback base with empty default bodies, so subclasses override only the events they need;
 * onAttach is the only required method.
 */
public abstract class  CloudEventAdapter {
   public void onIndexSet(int index) {

    }

    /**
     * Defaults to false, so unless a subclass overrides this, no event is claimed.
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

    /**
     * Reports outer and inner sizes along with clip and scale flags for each axis.
     */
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

    /**
     * Receives a tab change with its step, level, index and total, plus the tab details.
     */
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
     * The only abstract method, so every subclass has to implement it.
     */
    public abstract void onAttach();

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

    /**
     * Carries a code, a flag, two JSON objects and two integers in one update.
     */
    public void onFullUpdate(int code, boolean flag, JsonObject list, JsonObject alert, int first, int second) {
    }


    public void onFlagsUpdated(String userName,String value, boolean first, boolean second,boolean third) {
    }
}
