/*
 * Plays back a recorded lesson from local files: a teacher video and a student video in the
 * playback temp directory, kept in step with a Laya page loaded from index.js in the same
 * directory. initData sets the course type, reads the offsets from the intent, attaches both
 * videos and their listeners, installs PlaybackCallback, subscribes to Laya messages and starts a
 * one-second progress loop in run. The seek bar and the switch checkbox drive both videos and send
 * matching playback JSON to Laya. In the other direction, Laya's realTime messages seek both
 * videos. Each teacher seek is the student position plus recordTimeDifference. The helper callback
 * classes reach the fields through static accessors.
 */
package com.fendadex.obberen.pad.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.base.BaseLayaActivity;
import com.fendadex.obberen.pad.bean.NormativeEventParamsBean;
import com.fendadex.obberen.pad.ui.LottieAnimationActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import agora.ui.LiveViewManager;
import app.player.loading.LoadingViewHolder;
import app.lesson.type.CourseType;
import app.lesson.type.LayaEvent;
import app.laya.bridge.LayaReceive;
import app.log2.DtLog;
import app.torravio.AppConfigStore;
import app.torravio.UserUtils;
import app.common.support.StorageUtil;
import app.common.support.TimeFormatter2;
import androidx.lifecycle.Observer;
import com.jeremyliao.liveeventbus.LiveEventBus;
import download.core.DownloadManager;
import com.blankj.utilcode.util.StringUtils;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlaybackActivity extends BaseLayaActivity implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, Runnable {
    /**
     * seeking stops run from overwriting the bar while the user drags. resumeOnPlay records that
     * the pause switch paused the in-page video, so the next play restarts it.
     */
    public boolean seeking, resumeOnPlay;

    public String courseName;
    public int courseId;

    public BaseVideoView teacherVideo, studentVideo;
    public View teacherPlaceholder, studentPlaceholder;
    public FrameLayout contentLayout;
    public ViewGroup controlLayout;
    public CheckBox switchCheckBox;
    public SeekBar progressBar;
    public TextView scheduleText;
    public LoadingViewHolder pageController;
    /**
     * Set in the constructor to the playback temp path. It holds both recordings and index.js, and
     * PlaybackCallback also uses it to resolve relative video paths.
     */
    public String resourceDir;
    /**
     * Main-looper handler shared with the callback classes. onDestroy clears all its callbacks,
     * including the repeating progress task.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Millisecond shift added to every video seek. It is the "dtAvGame" extra plus 2500.
     */
    public int timeOffset;
    /**
     * The negated "recordTimeDifference" extra. Every teacher seek adds it on top of the student
     * position.
     */
    public int recordTimeDifference;

    public PlaybackActivity() {
        this.resourceDir = StorageUtil.getPlaybackTempPath();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_playback;
    }

    @SensorsDataInstrumented
    public void onBackClick(View view) {
        // finish is overridden to cancel downloads, clear live views and play an exit animation
        // before the activity really closes.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initViews() {
        // 绑定点击事件
        findViewById(R.id.iv_playback_back).setOnClickListener(view -> onBackClick(view));

        // 视频播放器
        studentVideo = findViewById(R.id.vv_playback_student);
        teacherVideo = findViewById(R.id.vv_playback_teacher);
        teacherPlaceholder = findViewById(R.id.v_playback_teacher_placeholder);
        studentPlaceholder = findViewById(R.id.v_playback_student_placeholder);

        contentLayout = findViewById(R.id.fl_playback_content);
        controlLayout = findViewById(R.id.fl_playback_control);
        switchCheckBox = findViewById(R.id.cb_playback_switch);
        progressBar = findViewById(R.id.sb_playback_progress);
        scheduleText = findViewById(R.id.tv_playback_schedule);
        // The loading holder wraps contentLayout. Its content layout hosts both the live view
        // window and the Laya container.
        pageController = new LoadingViewHolder(contentLayout);

        progressBar.setOnSeekBarChangeListener(this);
        switchCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        // Marks the shared config as playback before anything later reads the course type.
        AppConfigStore.getConfig().coursesType = CourseType.PLAYBACK;

        try {
            // Clearing first drops any views left in the shared LiveViewManager singleton, then
            // its window is attached to this page's content.
            LiveViewManager.getInstance().clearAll();
            LiveViewManager.getInstance().initWindow(this, pageController.getContentLayout());

            // For example, dtAvGame 1000 gives timeOffset 3500. A recordTimeDifference extra of
            // 200 is stored as -200, so each teacher seek lands 200 ms before the matching student
            // seek.
            timeOffset = getIntent().getIntExtra("dtAvGame", 0) + 2500;
            recordTimeDifference = -getIntent().getIntExtra("recordTimeDifference", 0);
            courseName = getIntent().getStringExtra("name");
            // A missing id gives 0, and that value is then used in error reports.
            courseId = getIntent().getIntExtra("id", 0);

            // 设置视频文件地址
            studentVideo.setDataSource(new DataSource(resourceDir + File.separator + "student.mp4"));
            teacherVideo.setDataSource(new DataSource(resourceDir + File.separator + "teacher.mp4"));

            // 设置视频监听
            // The teacher listener is installed up front, so its event -99018 is caught whichever
            // recording finishes preparing first.
            teacherVideo.setOnPlayerEventListener(new OnPlayerEventListener() {
                @Override
                public void onPlayerEvent(int event, Bundle bundle) {
                    // On event -99018 the teacher video moves to recordTimeDifference, loading is
                    // hidden and setupLaya runs. setupLaya is also called after the intro
                    // animation.
                    if (event == -99018) {
                        teacherVideo.seekTo(recordTimeDifference);
                        pageController.hideLoading();
                        setupLaya();
                    }
                }
            });
            studentVideo.setOnPlayerEventListener(new OnPlayerEventListener() {
                @Override
                public void onPlayerEvent(int event, Bundle bundle) {
                    // Student video event -99018 sets the bar's maximum and the time label.
                    if (event == -99018) {
                        // The bar's maximum is the student duration in milliseconds and the label
                        // divides it by 1000. The bar, all seeks and run therefore work in
                        // milliseconds.
                        progressBar.setMax(studentVideo.getDuration());
                        scheduleText.setText(TimeFormatter2.formatDuration(0L) + "/" + TimeFormatter2.formatDuration(studentVideo.getDuration() / 1000));
                    }
                }
            });

            // Installs the playback-specific Laya callbacks: relative video paths, loading
            // dismissal and player listeners.
            setCallback(new PlaybackCallback(this));
            // The observer is tied to this activity's lifecycle, so it stops receiving messages
            // once the activity is destroyed.
            LiveEventBus.get("laya_js_call_key", LayaReceive.class).observe(this, new Observer<LayaReceive>() {
                @Override
                public void onChanged(LayaReceive layaReceive) {
                    DtLog.error(layaReceive.getParams());
                    // Only sendPlaybackDataToNative messages with non-empty params are handled.
                    // The JSON work is posted to the shared main handler.
                    if (layaReceive.getCallEnum() == LayaEvent.sendPlaybackDataToNative && !StringUtils.isEmpty(layaReceive.getParams())) {
                        getHandler(PlaybackActivity.this).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject args = new JSONObject(layaReceive.getParams()).getJSONObject("args");
                                    // Expects params shaped as
                                    // {"args":{"action":"realTime","realTime":n,"isSame":b}}. A
                                    // missing key throws JSONException, which is only printed.
                                    if ("realTime".equals(args.getString("action"))) {
                                        int realTime = args.getInt("realTime");
                                        boolean isSame = args.getBoolean("isSame");
                                        // When Laya reports isSame false, both videos jump to its
                                        // time. Example: realTime 10000, timeOffset 3500 and
                                        // recordTimeDifference -200 put the student at 13500 and
                                        // the teacher at 13300. Each video is then started if it
                                        // is paused.
                                        if (!isSame) {
                                            teacherVideo.seekTo(realTime + recordTimeDifference + timeOffset);
                                            studentVideo.seekTo(realTime + timeOffset);
                                            if (!teacherVideo.isPlaying()) {
                                                teacherVideo.start();
                                            }
                                            if (!studentVideo.isPlaying()) {
                                                studentVideo.start();
                                            }
                                            postDismissDelayed();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });

            // After the intro animation ends, loading is shown and setupLaya runs.
            playAnimationById(R.id.anim, new LottieAnimationActivity.OnAnimationFinished() {
                @Override
                public void onFinished() {
                    skipAnimation();
                    pageController.showLoading();
                    setupLaya();
                }
            });
            // Starts the one-second progress loop. run reschedules itself until onDestroy clears
            // the handler.
            handler.postDelayed(this, 1000);

        } catch (Throwable e) {
            DtLog.error(e.getMessage());
            NormativeEventParamsBean layaEventParams = new NormativeEventParamsBean();
            layaEventParams.uid = UserUtils.getUserId();
            layaEventParams.liveId = courseId + "";
            layaEventParams.errorMsg = e.getMessage();
            finish();
        }
    }

    @Override
    public void onPause() {
        teacherVideo.pause();
        studentVideo.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Listeners are removed and pending handler work is dropped before the players stop. This
        // way no queued progress update or player event reaches the stopped views.
        studentVideo.setOnPlayerEventListener(null);
        teacherVideo.setOnPlayerEventListener(null);
        handler.removeCallbacksAndMessages(null);
        teacherVideo.stopPlayback();
        studentVideo.stopPlayback();
        super.onDestroy();
    }

    @Override
    public String getLayaUrl() {
        // Loads index.js from the playback directory. The query passes the course from the
        // "resourceId" extra and loadResMode=1.
        return "file://" + resourceDir + File.separator + "index.js?course=" + getIntent().getStringExtra("resourceId") + "&loadResMode=1";
    }

    @Override
    public FrameLayout getLayaContainer() {
        return pageController.getContentLayout();
    }

    @Override
    public void finish() {
        // Cancels every pending download and clears the live views. The real finish and reloadLaya
        // wait for the exit animation, so the activity stays open until the animation ends.
        DownloadManager.getInstance().getDispatcher().cancelAll();

        LiveViewManager.getInstance().removeVideoView(this,0);
        LiveViewManager.getInstance().clearAll();
        playAnimationThen(new LottieAnimationActivity.OnAnimationFinished() {
            @Override
            public void onFinished() {
                PlaybackActivity.super.finish();
                reloadLaya();
            }
        });
    }

    /**
     * Closes the in-page video. PlayerStateListener calls this when that video finishes, and any
     * error is only logged.
     */
    public final void stopPlayback() {
        try {
            LiveViewManager.getInstance().closeVideo();

        } catch (Throwable e) {
            DtLog.error(e.getMessage());
            NormativeEventParamsBean layaEventParams = new NormativeEventParamsBean();
            layaEventParams.uid = UserUtils.getUserId();
            layaEventParams.liveId = courseId + "";
            layaEventParams.errorMsg = e.getMessage();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            // Checked means play, and three cases decide what Laya is told. At the student video's
            // end, progress is reset and onStopTrackingTouch seeks, pauses and sends a jump; Laya
            // is then told to jump to 0, and both videos are started again below. If the teacher
            // is still at 0, Laya starts from 0. Otherwise Laya resumes.
            if (isChecked) {
                teacherPlaceholder.setVisibility(View.INVISIBLE);
                studentPlaceholder.setVisibility(View.INVISIBLE);

                if (studentVideo.getCurrentPosition() == studentVideo.getDuration()) {
                    progressBar.setProgress(0);
                    onStopTrackingTouch(progressBar);

                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("action", "sendPlaybackDataToLaya");
                    JsonObject argsJson = new JsonObject();
                    argsJson.addProperty("type", "playback");
                    argsJson.addProperty("action", "jumpto");
                    argsJson.addProperty("time", 0);
                    jsonObject.add("args", argsJson);
                    sendToLaya(jsonObject);

                } else if (teacherVideo.getCurrentPosition() == 0) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("action", "sendPlaybackDataToLaya");
                    JsonObject argsJson = new JsonObject();
                    argsJson.addProperty("type", "playback");
                    argsJson.addProperty("action", "start");
                    argsJson.addProperty("time", 0);
                    jsonObject.add("args", argsJson);
                    sendToLaya(jsonObject);

                } else {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("action", "sendPlaybackDataToLaya");
                    JsonObject argsJson = new JsonObject();
                    argsJson.addProperty("type", "playback");
                    argsJson.addProperty("action", "resume");
                    jsonObject.add("args", argsJson);
                    sendToLaya(jsonObject);
                }
                teacherVideo.start();
                studentVideo.start();
                // resumeOnPlay is cleared after one use, so only the first play after a
                // switch-triggered pause restarts the in-page video.
                if (resumeOnPlay) {
                    if (!LiveViewManager.getInstance().isVideoPlaying()) {
                        LiveViewManager.getInstance().startVideo();
                    }
                    resumeOnPlay = false;
                }
            } else {
                teacherVideo.pause();
                studentVideo.pause();
                // pauseVideo is called when the in-page video is playing, and resumeOnPlay is set
                // so that video is started again on the next play.
                if (LiveViewManager.getInstance().isVideoPlaying()) {
                    LiveViewManager.getInstance().pauseVideo();
                    resumeOnPlay = true;
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("action", "sendPlaybackDataToLaya");
                JsonObject argsJson = new JsonObject();
                argsJson.addProperty("type", "playback");
                argsJson.addProperty("action", "pause");
                jsonObject.add("args", argsJson);
                sendToLaya(jsonObject);
            }
        } catch (Throwable e) {
            DtLog.error(e.getMessage());
            NormativeEventParamsBean layaEventParams = new NormativeEventParamsBean();
            layaEventParams.uid = UserUtils.getUserId();
            layaEventParams.liveId = courseId + "";
            layaEventParams.errorMsg = e.getMessage();
        }
        // Tracking runs after the try block, so it is recorded even when handling fails.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Shows progress and maximum in whole seconds. Integer division drops the remainder, so
        // 12999 ms shows as 12 seconds.
        scheduleText.setText(TimeFormatter2.formatDuration(progressBar.getProgress() / 1000) + "/" + TimeFormatter2.formatDuration(progressBar.getMax() / 1000));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Set while the user drags, so run leaves the bar alone.
        seeking = true;
    }

    @SensorsDataInstrumented
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("action", "sendPlaybackDataToLaya");
            JsonObject argsJson = new JsonObject();
            argsJson.addProperty("type", "playback");
            argsJson.addProperty("action", "jumpto");

            int currentTime;
            // Bar progress becomes a lesson time by removing timeOffset, and both seeks add
            // timeOffset back. Example: timeOffset 3500 and progress 13500 give currentTime 10000.
            // The student then seeks to 13500, the teacher to 13300 with recordTimeDifference
            // -200, and Laya is told to jump to 10 seconds.
            if (timeOffset > 0) {
                currentTime = Math.round(seekBar.getProgress() - timeOffset);
            } else {
                currentTime = Math.round(seekBar.getProgress() + timeOffset);
            }

            teacherVideo.seekTo(currentTime + recordTimeDifference + timeOffset);
            studentVideo.seekTo(currentTime + timeOffset);

            // The time sent to Laya is rounded to whole seconds.
            argsJson.addProperty("time", Math.round(currentTime / 1000f));
            jsonObject.add("args", argsJson);
            sendToLaya(jsonObject);

            // After a seek both videos stay paused, with the wait dialog shown, until something
            // starts them again, such as a realTime message from Laya or the play switch.
            teacherVideo.pause();
            studentVideo.pause();
            showWaitDialog();

        } catch (Throwable e) {
            DtLog.error(e.getMessage());
            NormativeEventParamsBean layaEventParams = new NormativeEventParamsBean();
            layaEventParams.uid = UserUtils.getUserId();
            layaEventParams.liveId = courseId + "";
            layaEventParams.errorMsg = e.getMessage();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    @Override
    public void run() {
        try {
            if (!seeking) {
                // Progress follows the student position in milliseconds; the teacher position is
                // not read here.
                progressBar.setProgress(studentVideo.getCurrentPosition());
                scheduleText.setText(TimeFormatter2.formatDuration(progressBar.getProgress() / 1000) + "/" + TimeFormatter2.formatDuration(progressBar.getMax() / 1000));
            }
            // Rescheduling is inside the try, so an exception before this point stops the loop.
            handler.postDelayed(this, 1000);
        } catch (Throwable e) {
            DtLog.error(e.getMessage());
            NormativeEventParamsBean layaEventParams = new NormativeEventParamsBean();
            layaEventParams.uid = UserUtils.getUserId();
            layaEventParams.liveId = courseId + "";
            layaEventParams.errorMsg = e.getMessage();
        }
    }

    /**
     * These static accessors let PlaybackCallback and the listener classes reach the activity's
     * fields and stopPlayback.
     */
    public static int getRecordTimeDifference(PlaybackActivity activity) {
        return activity.recordTimeDifference;
    }

    public static String getResourceDir(PlaybackActivity activity) {
        return activity.resourceDir;
    }

    public static Handler getHandler(PlaybackActivity activity) {
        return activity.handler;
    }

    public static int getTimeOffset(PlaybackActivity activity) {
        return activity.timeOffset;
    }

    public static void stopPlaybackFromListener(PlaybackActivity activity) {
        activity.stopPlayback();
    }
}
