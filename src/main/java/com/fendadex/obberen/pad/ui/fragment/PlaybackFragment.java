/*
 * Drives a recorded-class replay screen that plays a teacher video and a student video side by
 * side while a Laya course page renders the matching course timeline. After both players report
 * ready, syncVideoOffsets turns the recorded time differences into per-player start positions, a
 * seek-bar length and a course offset. Play, pause and seek from the controls are forwarded to the
 * Laya side as JSON commands; seeking waits for a realTime message from Laya before both players
 * jump. Laya callbacks arriving through the event adapter switch among PPT pages, tab audio,
 * background images and masked video. PPT action strings are queued and replayed once the web page
 * can accept them.
 */
package com.fendadex.obberen.pad.ui.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.brarevik.layabox.command.bean.ResourceTabInfo;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.bean.NormativeEventParamsBean;
import com.fendadex.obberen.pad.bean.PlaybackPageData;
import com.fendadex.obberen.pad.ui.view.PptWebView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.lifecycle.Observer;
import com.jeremyliao.liveeventbus.LiveEventBus;
import app.laya.bridge.LayaReceive;
import launch.LaunchConfig;
import app.log.LayaLog;
import app.lesson.type.CourseType;
import app.lesson.type.LayaEvent;
import app.cloud.view.CloudEventAdapter;
import app.laya.loading.LayaBoxLoadingView;
import app.laya.util.NumberUtils;
import app.log2.DtLog;
import app.torravio.AppConfigStore;
import app.torravio.UserUtils;
import live.payload.LiveInfoPayload;
import agora.ui.LiveViewManager;
import app.liveclass.mask.VideoMaskView;
import download.core.DownloadManager;
import app.cache.page.PageUrlResolver;
import app.common.support.StorageUtil;
import app.common.support.TickTimer;
import app.common.support.TimeFormatter2;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回播页
 */
public class PlaybackFragment extends LayaLeeFragment implements View.OnClickListener,SeekBar.OnSeekBarChangeListener,CompoundButton.OnCheckedChangeListener, Runnable {
    /**
     * Read once when the fragment is constructed; initData builds the student.mp4 and teacher.mp4
     * paths and getLayaUrl builds the index.js path from this directory.
     */
    public String resourceDir =  StorageUtil.getPlaybackTempPath(); // 回放资源路径
    public View studentFrame;
    public BaseVideoView studentVideoView; // 学生视频

    public BaseVideoView teacherVideoView; // 老师视频
    public View teacherPlaceholder;
    public View studentPlaceholder;
    public FrameLayout contentLayout;
    public ViewGroup controlLayout;

    @Override
    public LaunchConfig createLaunchConfig() {
        // Launch payload for playback mode: openPlayback and playbackCourse flags, appType 4, and
        // the configured playback path under playbackFilePaths.frameDataUrl.
        return new LiveInfoPayload(CourseType.PLAYBACK) {

            @Override
            public int getCode() {
                return 1;
            }

            @Override
            public JsonObject buildLiveInfo() {
                JsonObject jsonObject = new JsonObject();

                jsonObject.addProperty("openPlayback", true);

                JsonObject object = new JsonObject();
                object.addProperty("frameDataUrl", AppConfigStore.getConfig().playbackPath);
                jsonObject.add("playbackFilePaths", object);

                jsonObject.addProperty("appType",4); // 回播是 4
                jsonObject.addProperty("playbackCourse", true);

                return jsonObject;
            }
        };
    }
    public ImageView audioBackground;
    public CheckBox playSwitch;
    public SeekBar progressSeekBar;
    public TextView scheduleText;
    public View backButton;
    public TickTimer tickTimer;
    public int chapterId;
    public String chapterName;
    /**
     * Filled from pageData in initData and read by syncVideoOffsets, which overwrites a negative
     * value with its absolute value, so a later call takes the non-negative branches.
     */
    public int recordTimeDifference;
    public int dtAvGame;
    /**
     * Each flag is set by its own player's event handler and cleared before a realTime seek;
     * syncVideoOffsets and resumePlayback do nothing until both are true.
     */
    public boolean studentPrepared = false;
    public boolean teacherPrepared = false;
    /**
     * True while the play switch is checked; resumePlayback starts the players only when it is
     * set.
     */
    public boolean playRequested = false;
    /**
     * Set by pausePlayback when it had to pause the LiveViewManager video, so resumePlayback
     * toggles that video back on exactly once.
     */
    public boolean audioPausedByPlayer;
    /**
     * While true, the one-second loop in run stops overwriting the seek-bar position the user is
     * dragging.
     */
    public boolean trackingTouch;
    /**
     * Set when a seek ends with the switch unchecked; resumePlayback then checks the switch
     * instead of starting the players itself.
     */
    public boolean resumeAfterSeek = false;
    /**
     * While true, onStopTrackingTouch skips its jump, so the programmatic call in
     * onPlaybackComplete only resets the bar.
     */
    public boolean resetting = false;
    public boolean enabled = true;
    /**
     * Lets resumePlayback issue the course jump to pendingSeekOffset once per run;
     * onPlaybackComplete sets it again for the next run.
     */
    public boolean needInitialJump = true;
    /**
     * Length of the part both videos can play after their start positions, in player milliseconds;
     * used as the seek-bar maximum.
     */
    public int playableDuration;
    public LayaBoxLoadingView layaLoadingView;

    public PlaybackPageData pageData;
    // 是否缓存Action序列
    public boolean cachePptActions = false;

    // 缓存 PPT Action 的列表
    public ArrayList<String> pptActionList = new ArrayList<>();

    /**
     * Kept so a newer handlePPTActionSequence call, or onDestroyView, can cancel a replay that is
     * still pending.
     */
    public Runnable delayedPptAction;
    public Runnable readyPptAction;
    public boolean needReplay = false;

    /**
     * Set by the adapter's onError and cleared by its onClose; while set, onFlagsUpdated hides the
     * mask and pauses video instead of playing it.
     */
    public boolean knowledgePocketOpen = false;
    public PptWebView pptWebView;
    public VideoMaskView videoMaskView;
    /**
     * Bound to the main looper, so queued PPT actions, the progress loop and realTime handling all
     * run on the UI thread in posting order.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Player positions that line up with course time zero; the seek bar shows student position
     * minus studentSeekPosition, and realTime seeks add their course offset to these.
     */
    public int studentSeekPosition;
    public int teacherSeekPosition;
    /**
     * Course time that lies before seek-bar zero; added to the bar position when jumping and
     * subtracted from realTime when mapping back to the players.
     */
    public int pendingSeekOffset;
    /**
     * Last page passed to a successful switchToPpt; onLayoutChanged compares against it to decide
     * whether a reset replay is needed.
     */
    public int currentPageIndex = -1;

    /**
     * Laya content is hosted inside the loading view created in initView, so that view must exist
     * before this is called.
     */
    @Override
    public FrameLayout getLayaContainer() {
        return layaLoadingView.getContentLayout();
    }

    public PlaybackFragment() {
    }

    /**
     * Handles student-player events; only the cases listed change state, and every other code
     * falls through to the empty default.
     */
    private void onStudentPlayerEvent(int event, Bundle bundle) {
        switch(event) {
            case -99024:
                DtLog.print("BaseVideoView-PLAYER_EVENT_ON_NETWORK_BANDWIDTH");
                break;
            // Marks the student side ready; syncVideoOffsets and resumePlayback both return at
            // once until the teacher side is ready too, so whichever player arrives second does
            // the work.
            case -99018:
                studentPrepared = true;
                syncVideoOffsets();
                resumePlayback();
                break;
            case -99016:
                DtLog.print("BaseVideoView-PLAYER_EVENT_ON_PLAY_COMPLETE");
                onPlaybackComplete();
                break;
            // After a seek lands, the student side counts as ready again, and play resumes only
            // when the teacher has also finished its seek.
            case -99014:
                DtLog.print("BaseVideoView-PLAYER_EVENT_ON_SEEK_COMPLETE");
                studentPrepared = true;
                resumePlayback();
                break;
            case -99004:
                DtLog.print("BaseVideoView-PLAYER_EVENT_ON_START");
                break;
            default:
                break;
        }
    }

    /**
     * Same ready and seek logic as the student handler; in addition, the teacher player alone
     * drives the tick timer's resume and pause.
     */
    private void onTeacherPlayerEvent(int event, Bundle bundle) {
        switch(event) {
            case -99024:
                DtLog.print("BaseVideoView_mTeacherView-PLAYER_EVENT_ON_NETWORK_BANDWIDTH");
                break;
            case -99018:
                teacherPrepared = true;
                syncVideoOffsets();
                resumePlayback();
                break;
            case -99016:
                DtLog.print("BaseVideoView-PLAYER_EVENT_ON_PLAY_COMPLETE");
                onPlaybackComplete();
                break;
            case -99014:
                teacherPrepared = true;
                resumePlayback();
                DtLog.print("BaseVideoView-PLAYER_EVENT_ON_SEEK_COMPLETE");
                break;
            case -99006:
                DtLog.print("BaseVideoView-PLAYER_EVENT_ON_RESUME");
                tickTimer.resume();
                break;
            case -99005:
                DtLog.print("BaseVideoView-PLAYER_EVENT_ON_PAUSE");
                tickTimer.pause();
                break;
            default:
                break;
        }

    }

    /**
     * Called through runWhenReady: prepares Laya, swaps the loading view to the Laya box, then
     * activates the page.
     */
    private void onLayaReady() {
        prepareLaya();
        layaLoadingView.showLayaBox();
        activate();
    }

    /**
     * 创建PlaybackFragment实例
     * 
     * @param data 回放页面数据
     * @return PlaybackFragment实例
     */
    public static PlaybackFragment newInstance(PlaybackPageData data) {
        PlaybackFragment fragment = new PlaybackFragment();
        Bundle args = new Bundle();
        // The key must match the one initData reads; PlaybackPageData is stored as a Serializable.
        args.putSerializable("params_data", data);
        fragment.setArguments(args);
        return fragment;
    }

 

    @Override
    public int getLayoutId() {
        return R.layout.activity_playback;
    }

    @Override
    public void initData() {
        // Course type is set globally before anything else reads the config during setup.
        AppConfigStore.getConfig().courseType = CourseType.PLAYBACK;
        if (getArguments() != null) {
            pageData =  (PlaybackPageData) getArguments().getSerializable("params_data");
        }
        
        try {
            // A liveType of 3 or the hidden-student flag removes the student frame from layout.
            if (pageData.getLiveType() == 3 || pageData.getHiddenStudentVideo()) { // 隐藏学生视频
                studentFrame.setVisibility(View.GONE);
            }

            // Manager state from any earlier page is cleared before it is bound to this fragment
            // and the Laya container.
            LiveViewManager.getInstance().clearAll();

            LiveViewManager.getInstance().initWithFragment(this, layaLoadingView.getContentLayout());

            dtAvGame = pageData.getDtAvGame();
            recordTimeDifference = pageData.getRecordTimeDifference();
            chapterName = pageData.getChapterName();
            chapterId = NumberUtils.parseIntSafe(pageData.getChapterId());

            // Both sources are fixed file names in the playback temp directory; the players report
            // readiness through the listeners set on the next lines.
            studentVideoView.setDataSource(new com.kk.taurus.playerbase.entity.DataSource(resourceDir + File.separator + "student.mp4"));
            teacherVideoView.setDataSource(new com.kk.taurus.playerbase.entity.DataSource(resourceDir + File.separator + "teacher.mp4"));
            studentVideoView.setOnPlayerEventListener((event, args) -> PlaybackFragment.this.onStudentPlayerEvent(event, args));
            teacherVideoView.setOnPlayerEventListener((event, args) -> PlaybackFragment.this.onTeacherPlayerEvent(event, args));
            // The tick callback is empty; the timer is only paused and resumed by the teacher
            // player's events and is tied to the view lifecycle.
            tickTimer = new TickTimer(getViewLifecycleOwner(), new TickTimer.TickListener() {
                @Override
                public void onTick(int ms) {
                }
            });
            tickTimer.start();
            // Laya-to-native messages arrive on this bus; only sendPlaybackDataToNative with
            // non-empty params is handled, and its work is posted to the main handler.
            LiveEventBus.get("laya_js_call_key", LayaReceive.class).observe(this, new Observer<LayaReceive>() {
                @Override
                public void onChanged(LayaReceive bean) {
                    DtLog.printRaw(bean.getParams());
                    if(bean.getCallEnum()== LayaEvent.sendPlaybackDataToNative){
                        if(!StringUtils.isEmpty(bean.getParams())){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject jsonObject=new JSONObject(bean.getParams());
                                        final JSONObject dataJson = jsonObject.getJSONObject("args");
                                        if("realTime".equals(dataJson.getString("action"))){

                                            final int  realTime= dataJson.getInt("realTime");
                                            final boolean isSame= dataJson.getBoolean("isSame");
                                            DtLog.print("BaseVideoView:realTime"+realTime+"_isSame"+isSame);
                                            // When isSame is true, the course and the videos
                                            // already agree, so no seek happens.
                                            if(!isSame){
                                                pausePlayback();
                                                studentPrepared = false;
                                                teacherPrepared = false;
                                                // Maps course time back to player time, e.g.
                                                // realTime 13000 with pendingSeekOffset 3000 gives
                                                // 10000; teacher start 0 and student start 5000 then
                                                // give targets 10000 and 15000.
                                                final int courseSeekTime=realTime-pendingSeekOffset;
                                                DtLog.print("BaseVideoView:courseSeekTime"+pendingSeekOffset);
                                                final int teacherKeyTime=teacherSeekPosition+courseSeekTime;
                                                final int studentKeyTime=studentSeekPosition+courseSeekTime;
                                                DtLog.print("BaseVideoView:teacherKeyTime"+teacherKeyTime+"studentKeyTime"+studentKeyTime+"_videoSeekTime:"+courseSeekTime);
                                                // A target at or beyond either video's duration
                                                // means the course point has no video, so the page
                                                // is treated as finished after a two-second delay.
                                                if(teacherKeyTime<teacherVideoView.getDuration()&&
                                                        studentKeyTime<studentVideoView.getDuration()){
                                                    // A target before course zero sends resume to Laya,
                                                    // then both players return to their start positions
                                                    // plus one.
                                                    if(courseSeekTime<0){//往前
                                                        sendPlaybackAction("resume");
                                                        ThreadUtils.runOnUiThreadDelayed(
                                                                ()->{

                                                                    teacherVideoView.seekTo(teacherSeekPosition+1);
                                                                    studentVideoView.seekTo(studentSeekPosition+1);
                                                                }
                                                                ,courseSeekTime
                                                        );
                                                    }else {
                                                        teacherVideoView.seekTo(teacherKeyTime+1);
                                                        studentVideoView.seekTo(studentKeyTime+1);
                                                    }
                                                }else {
                                                    ThreadUtils.runOnUiThreadDelayed(
                                                            ()->{
                                                                pendingSeekOffset =0;
                                                                onPlaybackComplete();
                                                            }
                                                            ,2000L
                                                    );
                                                }
                                                // Runs in both branches, after the seeks or the
                                                // delayed completion are scheduled.
                                                onLoadingDone();

                                            }


                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    }
                }
            });
            // Laya setup waits until the base class reports readiness.
            runWhenReady(() -> onLayaReady());

            // Starts the once-a-second progress loop implemented by run.
            handler.postDelayed(this, 1000L);
        } catch (Throwable e) {
            DtLog.printError(e.getMessage());
            NormativeEventParamsBean params = new NormativeEventParamsBean();
            params.uid = UserUtils.getUserId();
            params.liveId = "" + chapterId;
            params.errorMsg = e.getMessage();
            closePage();
        }

    }
    /**
     * Runs only when both players are ready; picks start positions from the two recorded
     * differences so both videos show the same moment, then sizes the seek bar.
     */
    @SuppressLint("SetTextI18n")
    public final void syncVideoOffsets() {
            if (studentPrepared && teacherPrepared) {
                int duration2 = studentVideoView.getDuration();
                int duration3 = teacherVideoView.getDuration();
                // Negative recordTimeDifference with negative dtAvGame: teacher starts at the
                // difference, the student at its current start, and the course offset gets
                // dtAvGame.
                if (recordTimeDifference < 0) {
                    recordTimeDifference = Math.abs (recordTimeDifference);
                    if (dtAvGame < 0) {
                        dtAvGame = Math.abs (dtAvGame);
                        teacherSeekPosition = recordTimeDifference;
                        pendingSeekOffset = dtAvGame;
                        playableDuration = Math.min(duration3 - recordTimeDifference, duration2);
                    } else {
                        studentSeekPosition = dtAvGame;
                        teacherSeekPosition = recordTimeDifference + dtAvGame;
                        playableDuration = Math.min(duration3 - recordTimeDifference - dtAvGame, duration2 - dtAvGame);
                    }
                } else {
                    // Non-negative difference with negative dtAvGame: the student starts at the
                    // difference and the course offset is their sum, e.g. 2000 and -1000 give
                    // start 2000 and offset 3000.
                    if (dtAvGame < 0) {
                        dtAvGame = Math.abs (dtAvGame);
                        pendingSeekOffset = dtAvGame + recordTimeDifference;
                        studentSeekPosition = recordTimeDifference;
                        playableDuration = Math.min(duration2 - recordTimeDifference, duration3);
                    } else {
                        // Both non-negative: e.g. difference 2000, dtAvGame 5000, durations 60000
                        // and 58000 give student 5000, teacher 3000, playable min(55000, 55000) =
                        // 55000.
                        studentSeekPosition = Math.max(dtAvGame, recordTimeDifference);
                        if (dtAvGame >= recordTimeDifference) {
                            teacherSeekPosition = dtAvGame - recordTimeDifference;
                            playableDuration = Math.min(duration2 - dtAvGame, duration3 - teacherSeekPosition);
                        } else {
                            // When dtAvGame is smaller, e.g. 2000 against 5000, the student starts
                            // at 5000, the teacher start is left unchanged (0 on first run) and
                            // the course offset is 3000.
                            pendingSeekOffset = recordTimeDifference - dtAvGame;
                            playableDuration = Math.min(duration2 - dtAvGame, duration3);
                        }
                    }
                }
                // A start past either duration drops both starts to 0 and skips the seek, so
                // neither player jumps alone.
                if (studentSeekPosition < duration2 && teacherSeekPosition < duration3) {
                    studentVideoView.seekTo(studentSeekPosition);
                    teacherVideoView.seekTo(teacherSeekPosition);
                } else {
                    studentSeekPosition = 0;
                    teacherSeekPosition = 0;
                }
                // The bar runs in milliseconds; the text shows 0 over the playable length
                // converted to seconds.
                progressSeekBar.setMax(playableDuration);
                scheduleText.setText(TimeFormatter2.formatDuration(0L) + "/" + TimeFormatter2.formatDuration(playableDuration / 1000));
            }
    }

    private static final String TAG2 = "PlaybackFragment";
    /**
     * Replays every queued action in order, then clears the queue; returns without clearing if the
     * fragment is no longer attached.
     */
    private void runPptActionsWhenReady() {
        if( !isAdded() || isDetached() ){
            DtLog.info(TAG2,"return handlePPTActionSequence");
            return;
        }
        for (int i = 0; i < pptActionList.size(); i++) {
            DtLog.debug(TAG2,"handlePPTActionSequence isPageReady params: " + pptActionList.get(i));
            pptWebView.handlePPTActionSequence(pptActionList.get(i));
        }
        pptActionList.clear();
    }

    /**
     * Like runPptActionsWhenReady, but also needs a live pptWebView and context; otherwise the
     * queue is kept for a later call.
     */
    private void runPptActionsDelayed() {
        if( !isAdded() || isDetached() ){
            DtLog.info(TAG2,"return handlePPTActionSequence");
            return;
        }
        if (pptWebView != null && getContext() != null) {
            for (int i = 0; i < pptActionList.size(); i++) {
                DtLog.debug(TAG2,"handlePPTActionSequence delay params: " + pptActionList.get(i));
                pptWebView.handlePPTActionSequence(pptActionList.get(i));
            }
            pptActionList.clear();
        }
    }

    /**
     * Binds views by id and wires the back button, seek bar and play switch to this fragment; the
     * loading view and mask view wrap contentLayout and must exist before initData.
     */
    @Override
    public void initView() {
        studentFrame = findView(R.id.rfl_playback_student);
        studentVideoView = (BaseVideoView) findView(R.id.vv_playback_student);
        teacherVideoView = (BaseVideoView) findView(R.id.vv_playback_teacher);
        teacherPlaceholder = findView(R.id.v_playback_teacher_placeholder);
        studentPlaceholder = findView(R.id.v_playback_student_placeholder);
        contentLayout = (FrameLayout) findView(R.id.fl_playback_content);
        playSwitch = (CheckBox) findView(R.id.cb_playback_switch);
        progressSeekBar = (SeekBar) findView(R.id.sb_playback_progress);
        scheduleText = (TextView) findView(R.id.tv_playback_schedule);
        backButton = findView(R.id.iv_playback_back);
        controlLayout = (ViewGroup) findView(R.id.fl_playback_control);
        pptWebView = (PptWebView) findView(R.id.web_ppt);
        audioBackground = (ImageView) findView(R.id.iv_audio_bg);

        layaLoadingView = new LayaBoxLoadingView(contentLayout);
        backButton.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(this);
        playSwitch.setOnCheckedChangeListener(this);
        videoMaskView=new VideoMaskView(getHostActivity(), contentLayout, () -> {
        });
        setView(videoMaskView);
    }
    /**
     * 处理PPT的Action序列。
     * 讲义就绪时延时300ms执行，否则延时1500ms后执行。
     * @param params Action 数据
     */
    public void handlePPTActionSequence(String params) {
        // Actions are queued only while caching is on; with caching off and an empty queue the
        // call ends at the next check.
        if (cachePptActions) {
            // 开启缓存时，将 PPT Action 序列加入缓存列表
              pptActionList.add(params);
        }
        DtLog.info(TAG2, "handlePPTActionSequence mEnableCachePPTActionSequences: " + cachePptActions + ", mPptActionList size: " + pptActionList.size());
        if (pptActionList.isEmpty()) {
            return;
        }
        // Any earlier pending replay is cancelled, so only the newest schedule runs and the queue
        // is played once.
        if(handler != null){
            if(delayedPptAction != null){
                handler.removeCallbacks(delayedPptAction);
            }
            if(readyPptAction != null){
                handler.removeCallbacks(readyPptAction);
            }
        }
        // A missing or not-ready web view falls back to the long delay, whose runnable checks
        // again for a live view.
        if (pptWebView == null || !pptWebView.isPageReady()) {
            // 讲义未就绪，延时1500ms后再执行Action序列
             delayedPptAction = () -> runPptActionsDelayed();
            if(handler != null){
                handler.postDelayed(delayedPptAction, 1500L);
            }
            return;
        }
        // 讲义已就绪，延时300ms后执行Action序列
        readyPptAction = () -> runPptActionsWhenReady();
        if(handler != null){
            handler.postDelayed(readyPptAction, 300L);
        }
    }

    // 5 ppt视频；6 ppt语音；7 ppt背景图；8 html 页面
    public final String getPptResourceUrl(@NonNull int m,@NonNull int id) {
        //本地文件
        String folderPath = StorageUtil.getPlaybackTempPath();
        File file = null;
        if(m==8){
             folderPath = "file://"+folderPath +File.separator+id+File.separator+"index"+".html";
        }else {
            String dirPath = folderPath+File.separator+id+File.separator;
            file = new File(dirPath);
            if(file.isDirectory()){
                //获取目录下所有文件
                File[]fileList =  file.listFiles();
                if(fileList.length>0){
                    folderPath = "file://"+fileList[0].toString();
                }
            }
        }
        return folderPath;
    }

    /**
     * Wraps the action as args.action with type playback under a sendPlaybackDataToLaya command.
     */
    public final void sendPlaybackAction(String action) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("action", "sendPlaybackDataToLaya");
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.addProperty("type", "playback");
        jsonObject1.addProperty("action", action);
        jsonObject.add("args", jsonObject1);
        sendToLaya(jsonObject);
    }

    /**
     * Time is in whole seconds of course time. The wait dialog is shown after the message has been
     * sent.
     */
    public final void sendJumpTo(int time) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("action", "sendPlaybackDataToLaya");
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.addProperty("type", "playback");
        // Laya receives the jump as action jumpto with the whole-second time.
        jsonObject1.addProperty("action", "jumpto");
        jsonObject1.addProperty("time", time);
        jsonObject.add("args", jsonObject1);
        sendToLaya(jsonObject);
        showDialog();
    }

    /***
     * Laya 入口地址
     */
    @Override
    public String getLayaUrl() {
        String courseResourceId="";
        if (pageData != null) {
            courseResourceId = pageData.getCourseResourceId();
        }
        String url = "file://" + resourceDir + File.separator
                + "index.js" + "?course=" + courseResourceId + "&loadResMode=" + 1;
        return url;
    }

    /**
     * Maps Laya callbacks onto the mask view, the LiveViewManager video, the sound player and the
     * PPT web view.
     */
    @Override
    public CloudEventAdapter createEventAdapter() {
        return new CloudEventAdapter() {
            @Override
            public void onClose() {
                // Closing the knowledge pocket restores the mask and moves the manager to its next
                // video.
                LayaLog.print("closeStudentKnowledgePocket");
                knowledgePocketOpen = false;
                videoMaskView.restoreView();
                LiveViewManager.getInstance().playNext();
            }

            @Override
            public void onError() {
                // Opening the knowledge pocket hides the mask and pauses the manager video.
                LayaLog.print("openStudentKnowledgePocket");
                knowledgePocketOpen = true;
                videoMaskView.hideView();
                LiveViewManager.getInstance().pauseVideo();
            }

            @Override
            public void onModeChanged(int mode) {
                videoMaskView.startPlayback(-1);
            }

            @Override
            public void onRectChanged(int tabId, int position, boolean scaleUp) {
                if (scaleUp) {
                    videoMaskView.startPlayback(position);
                } else {
                    videoMaskView.seekTo(position);
                    videoMaskView.pause();
                }
            }

            @Override
            public void onStateChanged(int state) {
                videoMaskView.pause();
            }

            @Override
            public void onReset() {
                LiveViewManager.getInstance().closeVideo();
            }

            @Override
            public void onStepChanged(int stepId) {
                LiveViewManager.getInstance().seekTo(stepId);
            }

            @Override
            public void onCountChanged(int count) {
                getSoundPlayer().resume();
            }

            @Override
            public void onIndexChanged(int index) {
                getSoundPlayer().pause();
            }

            @Override
            public void onLayoutChanged(int tabId, int pageIndex, int animIndex, int timeOffset, boolean isVideoPage, boolean showPlayBtn, boolean clickBtn, boolean resetPPTHandles) {
                // Layout changes turn on action caching so following title actions queue for the
                // PPT page.
                cachePptActions = true;
                if (resetPPTHandles) {
                    // A reset for the page already shown clears the queue and, unless it is page
                    // 0, goes to page 0 and, when animIndex is above 0, back to the page's first
                    // step; e.g. page 4 anim 2 visits 0, then 4/0, then 4/2.
                    if(currentPageIndex==pageIndex){
                        pptActionList.clear();
                        if(pageIndex!=0){
                            DtLog.info(TAG2,"controlPPT resetPPT");
                            switchToPpt(0, 0, 0,   false, false, false, false);
                            if(animIndex>0){
                                switchToPpt(pageIndex, 0, 0,   false, false, false, false);
                            }
                        }
                    }

                }
                DtLog.info(TAG2,"controlPPT:tabId: " + tabId + ", pageIndex: " + pageIndex + ", animIndex: " + animIndex + ", timeOffset:" + timeOffset +
                        ", isVideoPage: "+isVideoPage +   "showPlayBtn: " + showPlayBtn + ", clickBtn:"+clickBtn  +
                        ", isResetPPTHandles: "+resetPPTHandles);
                // The real target is applied last with autoplay on, after any reset steps.
                switchToPpt( pageIndex, animIndex, timeOffset, true, isVideoPage, showPlayBtn, clickBtn);
            }

            @Override
            public void onPositionChanged(int tabId,int absolutePosition, boolean autoplay) {
                //没有语音文件时不播放音频
                String audioPath=getPptResourceUrl(6,tabId);
                // Seeks the sound player only when an audio path came back for this tab.
                if(audioPath==null){
                    return;
                }
                getSoundPlayer().seek(absolutePosition, autoplay);
            }

            @Override
            public void onTabInfoChanged(int preTabId, int targetTabId, int type, int pageCount, ResourceTabInfo resourceTabInfo) {
                // Tab changes turn caching off; only the type 8 PPT branch turns it back on.
                cachePptActions = false;
                DtLog.error(TAG2,"switchTab:"+"goTabId:"+targetTabId+"currentInfo:"+resourceTabInfo.toString());
                switch (type){
                    case -1:
                        hideAudioBackground();
                        hideMaskVideo();
                        stopSound();
                        break;
                    case 5:
                        playPptVideo(resourceTabInfo.getTabId(),resourceTabInfo.getTime(),resourceTabInfo.getAutoplay());
                        break;
                    case 6:
                        playPptAudio(resourceTabInfo.getTabId(),resourceTabInfo.getTime(),resourceTabInfo.getAutoplay());
                        break;
                    case 7:
                        showPptImage(resourceTabInfo.getTabId());
                        break;
                    case 8:
                        // The page URL comes from PageUrlResolver, and the switch listener set
                        // here only logs.
                        cachePptActions = true;
                        final String pptUrl = PageUrlResolver.buildPageUrl(8, resourceTabInfo.getTabId(),pageData.getCourseResourceId());
                        pptWebView.setOnSwitchPptListener(new PptWebView.SwitchPptListener() {
                            @Override
                            public void onStepChanged(int stepIndex, int slideIndex) {
                                DtLog.info(TAG2,"onStepChange stepIndex: " + stepIndex + ", slideIndex: " + slideIndex);
                            }

                            @Override
                            public void onLoadFailed(String reason) {
                                DtLog.error(TAG2,"PPT切换失败: " + reason);
                            }

                            @Override
                            public void onSwitchCompleted(int pageIndex, int animIndex) {
                                DtLog.info(TAG2,"PPT切换成功: 页面=" + pageIndex + ", 动画=" + animIndex);
                            }
                        });


                        hideAudioBackground();
                        hideMaskVideo();

                        stopSound(); // 切换ppt需要把语音停掉
                        // Audio, background and mask video are stopped first so only the PPT page
                        // is shown.
                        pptWebView.handlePptRequest(pptUrl,resourceTabInfo.getPageIndex(), resourceTabInfo.getAnimIndex(), resourceTabInfo.getTimeOffset(), true,500L);
                        break;
                    default:
                        break;
                }
            }



            @Override
            public void onFlagsUpdated(String path, String audioUrl, boolean autoPlay, boolean hasFunctions, boolean isPlayed) {
                // The audio URL is resolved relative to resourceDir and played as a file Uri
                // through the manager.
                String filePath=resourceDir+File.separator+audioUrl;
                    LayaLog.info(TAG2,"Laya videoFilePath filePath:"+filePath+", autoPlay="+autoPlay);
                if(knowledgePocketOpen){// 开启知识口袋
                    videoMaskView.hideView();
                    LiveViewManager.getInstance().pauseVideo();
                }else {
                    LiveViewManager.getInstance().playVideo(Uri.fromFile(new File(filePath)), autoPlay, false, new LiveViewManager.VideoCallback() {
                        @Override
                        public void onFinish() {
                            LiveViewManager.getInstance().hideVideoView();
                        }

                        @Override
                        public void onClose() {
                        }
                    });
                }

            }

            @Override
            public void onPause() {
                // A pause request from Laya toggles the manager video instead of pausing it
                // outright.
                LiveViewManager.getInstance().togglePlay();
            }

            @Override
            public void onPrepare() {
                LayaLog.info(TAG2,"Laya hiddenVideo");
                LiveViewManager.getInstance().hideVideoView();
            }




            @Override
            public void onTitleChanged(String text) {
                // Title text is treated as a PPT action string and goes through the queue.
                handlePPTActionSequence(text);
            }

            @Override
            public void onCreate() {
                // Once Laya finishes creating, the loading view closes and the switch is checked
                // after five seconds, which starts playback through onCheckedChanged.
                layaLoadingView.finishLoadingAsync();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playSwitch.setChecked(true);
                    }
                },5*1000L);

            }

        };
    }
    /**
     * 隐藏音频背景图
     */
    public final void hideAudioBackground(){

        // Visibility is changed only when the image is not already gone.
        if (audioBackground.getVisibility() != View.GONE) {
            audioBackground.setVisibility(View.GONE);
        }
    }
    /**
     * 隐藏蒙版中的视频
     */
    public final void hideMaskVideo(){
        videoMaskView.setVideoShown(false);
    }

    /**
     * Besides the base close, all downloads are cancelled and the manager's view and resources are
     * released.
     */
    @Override
    public void closePage() {
        super.closePage();
        DownloadManager.getInstance().getDispatcher().cancelAll();
        LiveViewManager.getInstance().removeVideoView(getHostActivity(), 0);
        LiveViewManager.getInstance().clearAll();
        LiveViewManager.getInstance().release();
    }

    /**
     * 播放结束，重置进度并暂停
     */
    public final void onPlaybackComplete() {
        // resetting keeps the onStopTrackingTouch call below from jumping; unchecking the switch
        // pauses both players and Laya through onCheckedChanged.
        resetting = true;
        needInitialJump = true;
        this.playSwitch.setChecked(false);
        this.playSwitch.setEnabled(false);
        this.progressSeekBar.setEnabled(false);
        this.teacherPlaceholder.setVisibility(View.VISIBLE);
        this.studentPlaceholder.setVisibility(View.VISIBLE);
        // Both players return just after their start positions, and needInitialJump lets the next
        // play jump the course again.
        this.teacherVideoView.seekTo(teacherSeekPosition+1);
        this.studentVideoView.seekTo(studentSeekPosition+1);
        this.progressSeekBar.setProgress(0);
        this.onStopTrackingTouch(this.progressSeekBar);
        LiveViewManager.getInstance().hideVideoView();
        setTouchable(false);
        resetting = false;

    }

    public final void stopSound() {
        getSoundPlayer().stop();
    }

    /**
     * Checking hides the placeholders and starts playback; unchecking pauses and clears
     * playRequested.
     */
    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            if (isChecked) {
                teacherPlaceholder.setVisibility(View.INVISIBLE);
                studentPlaceholder.setVisibility(View.INVISIBLE);
                // When set, each player restarts from its own current position, then seeks there.
                if (needReplay) {
                    int currentPosition = studentVideoView.getCurrentPosition();
                    int currentPosition1 = teacherVideoView.getCurrentPosition();
                    teacherVideoView.rePlay(currentPosition1);
                    studentVideoView.rePlay(currentPosition);
                    teacherVideoView.seekTo(currentPosition1);
                    studentVideoView.seekTo(currentPosition);
                    needReplay = false;
                }
                // The flag must be set before resumePlayback, which starts the players only while
                // it is true.
                playRequested = true;
                resumePlayback();
            } else {
                pausePlayback();
                playRequested = false;
            }
        } catch (Throwable e) {
            DtLog.printError(e.getMessage());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    public void onDestroy() {
        // Both player listeners are removed and both players are released. All posted handler
        // work is cleared, which stops the 1 s progress loop.
        studentVideoView.setOnPlayerEventListener(null);
        teacherVideoView.setOnPlayerEventListener(null);
        studentVideoView.stopPlayback();
        teacherVideoView.stopPlayback();
        // 移除所有消息
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        // Pending PPT replays are cancelled before the base class tears down the view, then the
        // web view is paused, detached, destroyed and nulled.
        if (handler != null) {
            if(delayedPptAction != null){
                handler.removeCallbacks(delayedPptAction);
                delayedPptAction = null;
            }
            if(readyPptAction != null){
                handler.removeCallbacks(readyPptAction);
                readyPptAction = null;
            }
        }
        super.onDestroyView();
        // PptWebView 相关清理
        if (pptWebView != null) {
            pptWebView.pauseVideo();
            pptWebView.onPause();
            // 从父容器中移除
            ViewParent parent = pptWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(pptWebView);
            }
            pptWebView.destroy();
            pptWebView = null;
        }

    }


    /**
     * Leaving the foreground pauses both players, Laya and the manager video.
     */
    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    /**
     * 暂停多媒体播放
     */
    public final void pausePlayback() {
        if (teacherVideoView != null){
            teacherVideoView.pause();
        }
        if (studentVideoView != null){
            studentVideoView.pause();
        }
        // Laya is told to pause even when neither player view exists.
        sendPlaybackAction("pause");

        // The manager video is paused only if playing, and the flag records it for resumePlayback.
        if(LiveViewManager.getInstance().isVideoPlaying()){
            LiveViewManager.getInstance().togglePlay();
            audioPausedByPlayer = true;
        }
        DtLog.debug("ITXVodPlayListener","playerPause");
    }

    /**
     * Text is rebuilt from the bar itself, for user and code changes alike, in whole seconds.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.scheduleText.setText(TimeFormatter2.formatDuration(this.progressSeekBar.getProgress() / 1000) + "/" + TimeFormatter2.formatDuration(this.progressSeekBar.getMax() / 1000));
    }

    /**
     * Matches playback to the switch state when the page returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(this.playSwitch != null){
            if(this.playSwitch.isChecked()){
                resumePlayback();
            }else{
                pausePlayback();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.trackingTouch = true;
    }

    /**
     * When a user drag ends, the course jumps to bar position plus pendingSeekOffset, rounded to
     * seconds; the players move only after Laya answers with realTime.
     */
    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!resetting) {
            this.trackingTouch = false;
            if (!this.playSwitch.isChecked()) {
                // An unchecked switch means the seek should end in play, handled when both players
                // are ready again.
                resumeAfterSeek = true;
            }
            DtLog.print("BaseVideoView:onStopTrackingTouch");
            try {
                pausePlayback();
                // Example: progress 12340 with offset 3000 gives 15.34, sent as jumpto 15.
                sendJumpTo(Math.round((seekBar.getProgress() + pendingSeekOffset) / 1000.0F));
            } catch (Throwable e) {
                DtLog.printError(e.getMessage());
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    /**
     * The back button is the only view registered with this listener, so any click closes the
     * page.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        closePage();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 恢复多媒体播放
     */
    public final void resumePlayback() {

        // Needs both players ready; a pending resumeAfterSeek only checks the switch, whose
        // listener comes back here with playRequested set.
        if(studentPrepared && teacherPrepared){
            if(resumeAfterSeek){

                resumeAfterSeek=false;
                this.playSwitch.setChecked(true);
            }else if(playRequested){
                sendPlaybackAction("resume");

                this.teacherVideoView.start();
                this.studentVideoView.start();
                if(audioPausedByPlayer){
                    if(!LiveViewManager.getInstance().isVideoPlaying()){
                        LiveViewManager.getInstance().togglePlay();
                    }

                    audioPausedByPlayer = false;
                }
                // On the first start of a run, a positive course offset triggers a pause and a
                // jump, e.g. 3000 rounds to jumpto 3.
                if(this.pendingSeekOffset >0) {
                    int progress = Math.round(this.pendingSeekOffset / 1000.0F);
                    if (progress > 0 && needInitialJump) {
                        needInitialJump = false;
                        pausePlayback();
                        sendJumpTo(progress);

                    }
                }
            }

            DtLog.debug("ITXVodPlayListener","playerResume");
        }
    }

    /**
     * Progress loop posted every second from initData: moves the bar to the student position minus
     * its start and refreshes the text.
     */
    @Override
    public void run() {
        try {
            if (!this.trackingTouch) {
                this.progressSeekBar.setProgress(this.studentVideoView.getCurrentPosition() - this.studentSeekPosition);
                this.scheduleText.setText(TimeFormatter2.formatDuration(this.progressSeekBar.getProgress() / 1000) + "/" + TimeFormatter2.formatDuration(this.progressSeekBar.getMax() / 1000));
            }

            // Reposting sits inside the try, so a throw before it ends the loop; onDestroy also
            // cancels it.
            this.handler.postDelayed(this, 1000L);
        } catch (Throwable e) {
            DtLog.printError(e.getMessage());
            NormativeEventParamsBean params = new NormativeEventParamsBean();
            params.uid = UserUtils.getUserId();
            params.liveId = "" + this.chapterId;
            params.errorMsg = e.getMessage();
        }

    }

    /**
     * needRePlay chooses between playing from offset at normal rate and playing from the start.
     */
    public final void playPptAudio(int stage, int offset,boolean needRePlay) {
        String audioPath=getPptResourceUrl(6,stage);
        if(audioPath==null){
            return;
        }
        hideMaskVideo();

        if (needRePlay) {
            getSoundPlayer().playFileFrom(audioPath, offset, 1.0f, false);
        } else {
            getSoundPlayer().playFile(audioPath);
        }
        audioBackground.setVisibility(View.VISIBLE);
        // The background image comes from pageData and loads through the top activity.
        com.bumptech.glide.Glide.with(com.blankj.utilcode.util.ActivityUtils.getTopActivity()).load(pageData.getBackgroundImg()).into(audioBackground);
    }

    /**
     * The tab's image is shown in the background view after mask video and sound are stopped.
     */
    public final void showPptImage(int resId) {
        String imagePath=getPptResourceUrl(7,resId);
        if(imagePath==null){
            return;
        }
        hideMaskVideo();
        stopSound();
        audioBackground.setVisibility(View.VISIBLE);
        com.bumptech.glide.Glide.with(com.blankj.utilcode.util.ActivityUtils.getTopActivity()).load(imagePath).into(audioBackground);
    }

    /**
     * Does nothing until the page is ready, and leaves currentPageIndex unchanged then; otherwise
     * it clears other media, moves to the timestamp and starts the page video when asked.
     */
    public final void switchToPpt(int pageIndex, int animIndex, int timeOffset, boolean isPageOrAnim, boolean isOnlyPage, boolean isShowPlay, boolean isVideoClick) {
        if (!pptWebView.isPageReady()) {
            DtLog.error(TAG2,"switchToPpt 失败，因为还没成功注入 js");
            return;
        }
        currentPageIndex=pageIndex;
        DtLog.info(TAG2,"switchToPpt:animIndex:"+animIndex+" pageIndex:"+pageIndex+" timeOffset:"+timeOffset+" autoplay:"+isPageOrAnim);
        hideAudioBackground();
        hideMaskVideo();
        stopSound();
        pptWebView.gotoTimestamp(pageIndex,animIndex,timeOffset,isPageOrAnim);
        if(isVideoClick){
            pptWebView.playVideo();

        }
    }

    /**
     * isPage starts mask video at the offset; otherwise it only seeks there without starting.
     */
    public final void playPptVideo(int tabId,int timeOffset1,boolean isPage){
        stopSound();
        String videoPath=getPptResourceUrl(5,tabId);
        if(videoPath==null){
            return;
        }
        videoMaskView.setVideoUri(Uri.parse(videoPath));
        videoMaskView.setVideoShown(true);
        if(isPage){
            videoMaskView.startPlayback(timeOffset1);
        }else {
            videoMaskView.seekTo(timeOffset1);
        }
        audioBackground.setVisibility(View.VISIBLE);
    }
 
}
