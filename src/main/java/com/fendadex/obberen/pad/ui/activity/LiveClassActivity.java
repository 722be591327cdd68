/*
 * Runs one live lesson: it joins a voice and video channel, hosts the Laya courseware, shows a
 * countdown before class, and reacts to lesson events until the user leaves. initData reads the
 * child and teacher ids, builds the classmate list, registers the RTC callbacks, then runs a
 * last-mile network test whose completion joins the channel named by roomId. initView binds the
 * views, loads Laya after an intro animation, adds the course function buttons and picks the
 * waiting layout or the courseware layout. LayaListener callbacks move lesson state through shared
 * flags and the private chat uid map, which the mic-change observer and the RTC callbacks read to
 * decide muting. Every exit runs through exitLiveClass and then finish.
 */
package com.fendadex.obberen.pad.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.base.BaseLayaActivity;
import com.fendadex.obberen.pad.base.BaseRtcActivity;
import com.fendadex.obberen.pad.bean.AgoraVoiceBean;
import com.fendadex.obberen.pad.bean.CourseAdapterClassBean;
import com.fendadex.obberen.pad.bean.HomeWorkDetailBean;
import com.fendadex.obberen.pad.ui.LottieAnimationActivity;
import com.fendadex.obberen.pad.ui.activity.live.AgoraMyselfVideowHolder;
import app.course.dialog.CourseScoreDialog;
import com.fendadex.obberen.pad.ui.view.course_function.CourseFunctionView;
import com.fendadex.obberen.pad.ui.view.course_function.EyeshieldCourseFunction;
import com.fendadex.obberen.pad.ui.view.course_function.SeekHelpCourseFunction;
import com.fendadex.obberen.pad.view_model.BaseViewModelProvider;
import com.fendadex.obberen.pad.view_model.CourseDetailViewModel;
import com.fendadex.obberen.pad.view_model.LiveClassViewModel;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.edu.common.core.enums.VoiceEnum;
import app.lesson.type.CourseType;
import app.course.enums.ActionCallback;
import app.torravio.AppConfigStore;
import shared.app.module.pad.data.StateManager;
import app.torravio.UserUtils;
import app.log2.DtLog;
import app.dialog.ModuleMessageDialog;
import app.dialog.MessageDialogListener;
import app.video.popup.EyeshieldPopup;
import app.video.popup.ColorOverlayWindow;
import agora.ui.OnAirManager;
import agora.ui.FlyAnimator;
import agora.ui.ProgressState;
import agora.ui.LiveViewManager;
import shared.app.module.pad.ui.live.widget.WaitingCountdown;
import app.course.dialog.BaseDialogFragment2;
import app.player.loading.LoadingViewHolder;
import course.function.RefreshCourseFunction;
import app.common.support.ViewImageLoader;
import app.laya.util.JsonUtils;
import app.laya.util.StoragePaths;
import shared.app.module.pad.util.ScreenHelper;
import app.common.support.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Teacher video and this child's video sit in two FrameLayouts whose children are replaced by
 * SurfaceViews as streams come online. The courseware card and the waiting card are always toggled
 * as a pair, so only one of them shows.
 */
public class LiveClassActivity extends BaseRtcActivity {

    @BindView(R.id.rfl_root_teacher_view)
    public FrameLayout mTeacherView; //老师
    @BindView(R.id.rfl_root_myself_view)
    public FrameLayout mMyselfView; //自己

    /**
     * 课堂功能控制
     */
    @BindView(R.id.course_function_v)
    public CourseFunctionView mCourseFunctionView;

    @BindView(R.id.weidao_teacher_img)
    public ImageView mTeacherPlaceholder; //老师站位图片普通

    @BindView(R.id.btn_video)
    public TextView mBntVideo;  //摄像头
    @BindView(R.id.btn_eyeshield)
    public TextView mBntEye;  //护眼

    // laya
    @BindView(R.id.cvLayaLayout)
    public CardView cvLayaLayout;

    //等待上课布局
    @BindView(2211)
    public CardView cvWaittinglayout;

    @BindView(R.id.class_waitingHint_webview)
    public ImageView mWaittingWebview;

    @BindView(R.id.ll_private_notice_bar)
    public ConstraintLayout llPrivateBar;

    @BindView(R.id.tvPrivateNotice)
    public TextView tvPrivateNotice;

    @BindView(R.id.Rootlayout)
    public FrameLayout mFrameLayout;

    //等待时间
    @BindView(R.id.class_waittingHint_minutes)
    public TextView mWaittingTimes;

    /**
     * Wraps mMyselfView. The RTC and Laya callbacks below update its placeholder mask, video
     * frame, network icon and text, and star count.
     */
    public AgoraMyselfVideowHolder myselfVideoHolder;
    /**
     * Holds the confirm dialog shown by the exit button, so the confirm handler can dismiss it
     * before tearing the lesson down. It stays null until that dialog is first shown.
     */
    public BaseDialog exitDialog = null;

    /**
     * 上堂ID
     */
    public int liveId = 0;
    /**
     * 作业ID
     */
    public int onlineWorkId = 0;
    /**
     * Filled by getLayaUrl from the class bean, and later passed to the homework detail request
     * when the score dialog closes.
     */
    public String courseResourceId = "";

    /**
     * Loading holder inflated into cvLayaLayout. Its content layout is both the container returned
     * by getLayaContainer and the window that LiveViewManager is bound to.
     */
    public LoadingViewHolder layaHelper;
    public FlyAnimator floatingWindow;
    public WindowManager windowManager;
    /**
     * When set, exitLiveClass removes this view through windowManager and then nulls it, so a
     * repeated exit skips the removal.
     */
    public View overlayView;
    /**
     * Supplies the pre-class countdown data and the screen recording, and its writer is closed on
     * exit.
     */
    public LiveClassViewModel liveClassViewModel;
    public CourseDetailViewModel courseDetailViewModel;
    //等待上课
    public WaitingCountdown waitingHelper;

    /**
     * Lesson start time in milliseconds. roomJson gives seconds, so 90 becomes 90000, and a
     * negative value is clamped to 0.
     */
    public long startTime;
    //我自己
    public long myselfId = 0;
    //我
    public int myChildId = 0;
    //老师
    public int teacherId = -1;

    /**
     * Only created when the help module value is non-zero. It is started either at once, when the
     * lesson is already live, or in onLessonStart, so both call sites null-check it.
     */
    public SeekHelpCourseFunction seekHelpFunction;
    /**
     * When handler is non-null, stopStartAnimation drops its queued what-0 messages and
     * pendingRunnable, then nulls both fields.
     */
    public Handler handler;
    public Runnable pendingRunnable;

    /**
     * True while another student holds a private chat. The teacher's audio is muted or unmuted
     * with this flag whenever the teacher's first audio frame arrives or the teacher's surface
     * comes online. It is cleared when an empty chat list arrives.
     */
    public boolean privateChatOn = false;
    // 远端视频状态
    public int teacherVideoState = Constants.REMOTE_VIDEO_STATE_FAILED;
    /**
     * Both states start at REMOTE_VIDEO_STATE_FAILED and are only ever assigned FAILED, so in
     * onRemoteVideoStateChanged a STARTING event for either uid passes the state test.
     */
    public int myVideoState = Constants.REMOTE_VIDEO_STATE_FAILED;
    /**
     * Maps every roster id to its name, including this child's own entry.
     */
    public ArrayMap<Integer, String> studentNames = new ArrayMap<>();
    /**
     * Roster ids that differ from myselfId, kept in roster order. They are muted as a group when
     * this child is inside a private chat.
     */
    public Integer[] remoteStudentIds;

    /**
     * Used as a set: each private chat uid is stored as both key and value. Keys are Long, so
     * lookups must pass a long value, because an Integer key never equals a Long one.
     */
    public ArrayMap<Long, Long> privateChatUids = new ArrayMap<>();

    /**
     * 关课弹窗Dialog
     */
    public CourseScoreDialog scoreDialog;

    /**
     * Set by onLessonStart and cleared at lesson end. It decides whether the exit button asks for
     * confirmation and whether closing the end-of-lesson score dialog loads homework.
     */
    public boolean isLessonStart = false; // 是否已经开始上课
    /**
     * When true, finish closes at once instead of first playing the exit animation.
     */
    public boolean isLessonEnd = false;
    /**
     * Until onCourseLoaded sets this, network quality callbacks only show the connecting notice.
     */
    public boolean layaInitOK = false;
    /**
     * Set by onLessonClose. It makes the first back press open the score dialog instead of
     * leaving.
     */
    public boolean isScoreOpen = false;
    //是否显示学习评分dialog
    public boolean isShowScoreDialog = false;
    /**
     * Set only after a recording id arrives and the record file is prepared. onLessonClose stops
     * the recording only when it is true.
     */
    public boolean isBeginPrivateChat = false;

    @Override
    public float getSizeInDp() {
        // Reports 768 dp on tablets and 600 dp otherwise.
        return com.blankj.utilcode.util.DeviceUtils.isTablet() ? 768 : 600;
    }

    public static Intent newIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, LiveClassActivity.class);
        return intent;
    }

    /********界面生命周期*******/

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_live_class;//绑定对应的layoutId

    }

    @Override
    public void initData() {
        super.initData();
        StateManager.getInstance().setEnabled(false);

        myChildId = UserUtils.getUserIdInt();

        // Prefixes the child id with the digits 15: a child id of 2048 gives the string "152048"
        // and the long 152048. A negative id would produce a string like "15-3", which
        // Long.parseLong rejects with NumberFormatException.
        myselfId = Long.parseLong("15" + myChildId);

        teacherId = JsonUtils.getInt(AppConfigStore.getConfig().roomJson, "teacherId");

        LogUtils.d(new Object[]{"myChildId:" + myChildId + " myselfId:" + myselfId + " teacherId:" + teacherId});
        // Must run before the channel is joined, because it fills remoteStudentIds and hands the
        // RTC callbacks to initRtc.
        initRtcListener();

        //开启首秒探测
        DtLog.info("enableLastmileTest");
        // The join is deferred to the test's onFinish. The channel name is the roomId string read
        // from roomJson at that moment.
        startLastmileTest(new BaseRtcActivity.LastmileTestListener() {
            @Override
            public void onFinish() {
                String channelName = JsonUtils.getString(AppConfigStore.getConfig().roomJson, "roomId");
                LiveClassActivity.this.joinChannel(channelName, null);
            }
        });

        // Mic toggles for remote users arrive on this bus and are tied to this activity's
        // lifecycle.
        LiveEventBus.get("agora_voice_change", AgoraVoiceBean.class).observe(this,
                new Observer<AgoraVoiceBean>() {
                    @Override
                    public void onChanged(AgoraVoiceBean agoraVoiceBean) {
                        int v = (int) agoraVoiceBean.getUid();
                        // A uid in the current private chat is left untouched and only a notice is
                        // shown. Casting v to long boxes it as a Long, so it can match the map
                        // keys.
                        if (privateChatUids != null && privateChatUids.size() > 0 && privateChatUids.get((long) v) != null) {
                            // 私聊中，不开声音
                            app.toast2.ToastUtils2.showShortResId(R.string.notice_private_chat);
                        } else {
                            // Any VoiceEnum other than OPEN mutes the stream. The engine's return
                            // code is reported to LiveViewManager, and -1 also shows an error
                            // toast.
                            int ret = getRtcEngine().muteRemoteAudioStream(v, agoraVoiceBean.getVoiceEnum() != VoiceEnum.OPEN);
                            LiveViewManager.getInstance().onMicStateChanged(agoraVoiceBean.getVoiceEnum(), ret, v);

                            if (ret == -1) {
                                app.toast2.ToastUtils2.showShortResId(R.string.notice_action_error);
                            }
                        }
                    }
                });

    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);

        // On long screens the Laya area gets a 32 dp start margin. The code clones the root's
        // ConstraintSet, edits the clone and applies it back.
        if (ScreenHelper.isLongScreen(this)) {
            ConstraintLayout rootLayout = findViewById(R.id.cc_root_layout);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            constraintSet.setMargin(R.id.rfl_root_laya_laya, ConstraintSet.START, SizeUtils.dp2px(32f));
            constraintSet.applyTo(rootLayout);
        }

        DtLog.info("====================进入课堂===================");

        layaHelper = new LoadingViewHolder(View.inflate(this, R.layout.layout_laya_loading, cvLayaLayout));
        myselfVideoHolder = new AgoraMyselfVideowHolder(mMyselfView);
        windowManager = getWindowManager();
        // listener is a field initializer, so it already exists here. getLayaUrl registers it
        // again.
        setLayaListener(listener);
        liveClassViewModel = new LiveClassViewModel();
        courseDetailViewModel = new BaseViewModelProvider(this).get(CourseDetailViewModel.class);
        llPrivateBar.setVisibility(View.GONE);
        layaInitOK = false;
        isScoreOpen = false;
        // LiveViewManager is a shared singleton, so state left by an earlier lesson is cleared
        // before it is bound to this activity's Laya content layout.
        LiveViewManager.getInstance().clearAll();
        LiveViewManager.getInstance().initWindow(this, layaHelper.getContentLayout());
        // Without a class bean the screen closes, and because isLessonEnd is still false, finish
        // plays the exit animation first. The return keeps the casts below from calling methods on
        // null.
        if (AppConfigStore.getConfig().classBean == null) {
            DtLog.info("课件信息为空，memory.classBean -> null");
            finish();
            return;
        }
        onlineWorkId = ((CourseAdapterClassBean) AppConfigStore.getConfig().classBean).getOnlineWorkId();
        liveId = ((CourseAdapterClassBean) AppConfigStore.getConfig().classBean).getLiveId();
        startTime = JsonUtils.getLong(AppConfigStore.getConfig().roomJson, "startTime") * 1000L;
        if (startTime < 0L) {
            startTime = 0L;
        }
        waitingHelper = new WaitingCountdown(this);
        // Laya is only set up once the intro animation ends. The help guide overlay is shown per
        // user id until its confirm button records that it has been seen.
        playAnimation(R.id.anim, new LottieAnimationActivity.AnimationCallback() {
            @Override
            public void onAnimationEnd() {
                skipAnimation();
                layaHelper.showLoading();
                DtLog.info("开云，init Laya");
                setupLaya();
                if (!AppSettings.isSeekHelpGuideShown(UserUtils.getUserId())) {
                    //首次进入显示课堂功能引导
                    DtLog.info("播放课堂功能引导");
                    View guideView = LayoutInflater.from(LiveClassActivity.this)
                            .inflate(R.layout.layout_seek_help_guide, null);
                    com.hjq.window.EasyWindow guidePopup = new com.hjq.window.EasyWindow<>(LiveClassActivity.this);
                    guidePopup.setContentView(guideView);
                    guidePopup.setWidth(-1);
                    guidePopup.setHeight(-1);
                    guidePopup.setAnimStyle(android.R.style.Animation_Translucent);
                    guidePopup.setOnClickListener(R.id.btn_iKnow, (popup, clickedView) -> {
                        DtLog.info("引导完毕");
                        popup.cancel();
                        AppSettings.markSeekHelpGuideShown(UserUtils.getUserId());
                    });
                    guidePopup.show();
                }
            }
        });
        try {
            // A value of 0 installs only the eyeshield function. Any other value adds the
            // seek-help, eyeshield and refresh functions and leaves seekHelpFunction non-null. An
            // exception anywhere in the config chain falls back to eyeshield only.
            if (AppConfigStore.getConfig().getAppConfig().getModule_config().getLiveClassroom_forHelp().getValue() == 0) {
                mCourseFunctionView.addFunction(new EyeshieldCourseFunction(liveId, courseResourceId, true));
            } else {
                seekHelpFunction = new SeekHelpCourseFunction(this, getSupportFragmentManager(), liveId, courseResourceId);
                mCourseFunctionView.addFunction(seekHelpFunction);
                mCourseFunctionView.addFunction(new EyeshieldCourseFunction(liveId, courseResourceId, false));
                mCourseFunctionView.addFunction(new RefreshCourseFunction());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            DtLog.error("插入课堂功能时出错:" + ex.getMessage());
            mCourseFunctionView.addFunction(new EyeshieldCourseFunction(liveId, courseResourceId, true));
        }
        // Must run after myselfVideoHolder is created, because it attaches listeners to that
        // holder's views.
        setupTouchDismiss();
        // liveStatus 0 means the class has not begun. INVISIBLE keeps the courseware card's space
        // in the layout, unlike the GONE used for the two buttons.
        if (JsonUtils.getInt(AppConfigStore.getConfig().roomJson, "liveStatus") == 0) {
            //未开课，显示等待界面
            cvLayaLayout.setVisibility(View.INVISIBLE);
            cvWaittinglayout.setVisibility(View.VISIBLE);
            mBntVideo.setVisibility(View.GONE);
            mBntEye.setVisibility(View.GONE);
            liveClassViewModel.requestData(new ActionCallback() {
                @Override
                public void onEvent(Enum type, Object data) {
                    if (waitingHelper != null) {
                        // The event data is cast to String, so a payload of any other type would
                        // throw ClassCastException here.
                        waitingHelper.update((String) data);
                    }
                }
            });
        } else {
            // The lesson is already running, so help starts now. In the waiting case it is started
            // later by onLessonStart.
            if (seekHelpFunction != null) {
                seekHelpFunction.start();
            }
            cvLayaLayout.setVisibility(View.VISIBLE);
            cvWaittinglayout.setVisibility(View.GONE);
        }
        // When eyeshield mode was left on, a color overlay with the saved level is shown as soon
        // as the screen opens.
        if (AppSettings.isEyeshieldEnabled()) {
            DtLog.info("进入护眼模式");
            ColorOverlayWindow filter = EyeshieldPopup.createOverlay(this);
            filter.setOverlayColor(AppSettings.getEyeshieldLevel());
            filter.show();
        }
        // RGB_565 decoding stores the background at two bytes per pixel instead of four.
        ViewImageLoader.loadImage(mFrameLayout, R.drawable.img_bg_live, com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
        ViewImageLoader.loadPlaceholder(mWaittingWebview, R.drawable.icon_tips_before_class);
    }

    /**
     * Teardown runs in this order: stop the countdown, leave the channel, release Laya, drop
     * queued start-animation work, stop floatingWindow, remove the overlay window, release RTC,
     * close the recording writer, reset LiveViewManager, and finally finish.
     */
    public void exitLiveClass() {
        if (waitingHelper != null) {
            waitingHelper.cancel();
        }
        leaveChannel();

        releaseLayaView();
        stopStartAnimation();

        if (floatingWindow != null) {
            floatingWindow.stop();
        }

        if (overlayView != null) {
            if (windowManager != null) {
                //窗口管理器 移除窗口
                windowManager.removeView(overlayView);
            }

            overlayView = null;
        }
        releaseRtc();

        if (liveClassViewModel != null) {
            liveClassViewModel.closeWriter();
        }

        //退出
        LiveViewManager.getInstance().release();
        LiveViewManager.getInstance().clearAll();

        finish();

    }

    @Override
    public void finish() {
        DtLog.info("离开课堂");
        // Before the lesson ends, the real finish waits for the exit animation and is then
        // followed by onExitAnimationEnd. After lesson end it closes at once. Both exitLiveClass
        // and the early return in initView come through here.
        if (!isLessonEnd) {
            // 先播放离开动画再关闭
            playExitAnimation(new LottieAnimationActivity.AnimationCallback() {
                @Override
                public void onAnimationEnd() {
                    LiveClassActivity.super.finish();
                    onExitAnimationEnd();
                }
            });
        } else {
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // After lesson close, the first back press opens the score dialog and sets
        // isShowScoreDialog. Dismissing that dialog calls onBackPressed again, which now skips
        // this branch and, with the dialog no longer showing, leaves through super. A back press
        // while the dialog shows dismisses it instead. onLessonEnd also sets the flag, so this
        // branch does not open a second score dialog there.
        if (isScoreOpen && !isShowScoreDialog) {
            isShowScoreDialog = true;
            DtLog.info("返回-课堂评价");
            scoreDialog = new CourseScoreDialog(this, getSupportFragmentManager(), liveId, true, new CourseScoreDialog.ScoreCallback() {
                @Override
                public void onComplete() {
                    DtLog.info("课堂评价提交");
                }
            });
            scoreDialog.setDismissListener(new BaseDialogFragment2.DismissListener() {
                @Override
                public void onDismiss(BaseDialogFragment2 closedDialog) {
                    DtLog.info("课堂评价关闭");
                    LiveClassActivity.this.onBackPressed();
                }
            });
            scoreDialog.showDialog();
        } else if (scoreDialog != null && scoreDialog.isDialogShowing()) {
            scoreDialog.dismissAndNotify();
        } else {
            DtLog.info("离开课堂");
            super.onBackPressed();
        }
    }

    @OnClick({R.id.btn_exit_course})
    public void onClick(View view) {

        // Ignores taps that arrive while the activity is already finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            DtLog.info("click:想要离开课堂");

            // Once the lesson has started, leaving needs confirmation. Before that, the button
            // leaves at once.
            if (isLessonStart) {
                ModuleMessageDialog builder = new ModuleMessageDialog(this);
                builder.setIconType(2);
                builder.setTitleRes(R.string.leaving_live_title);
                builder.setMessageRes(R.string.leaving_live_notice);
                builder.setIconDrawable((Drawable) null);
                builder.setCancelTextRes(R.string.common_cancel);
                builder.setConfirmTextRes(R.string.common_confirm);
                builder = (ModuleMessageDialog) builder.setAutoDismiss(true);
                builder.setListener(new MessageDialogListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        DtLog.info("onClick:取消");
                    }

                    @Override
                    public void onConfirm(Dialog dialog) {
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        DtLog.info("onClick:离开");
                        exitLiveClass();
                    }
                });
                // The shown dialog is kept so onConfirm can dismiss it before exitLiveClass runs.
                exitDialog = builder.show();
            } else {
                DtLog.info("onClick:离开");
                exitLiveClass();
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupTouchDismiss() {
        // Every touch on the listed views closes the open course function panel. Returning false
        // lets each view still handle the event itself.
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DtLog.info("到处点点");
                if (mCourseFunctionView != null) {
                    mCourseFunctionView.close();
                }
                return false;
            }
        };
        mTeacherPlaceholder.setOnTouchListener(touchListener);
        mTeacherView.setOnTouchListener(touchListener);
        mMyselfView.setOnTouchListener(touchListener);
        myselfVideoHolder.placeholder.setOnTouchListener(touchListener);
        myselfVideoHolder.videoFrame.setOnTouchListener(touchListener);
        cvLayaLayout.setOnTouchListener(touchListener);
        cvWaittinglayout.setOnTouchListener(touchListener);
        mWaittingWebview.setOnTouchListener(touchListener);
        mWaittingTimes.setOnTouchListener(touchListener);
        mBntVideo.setOnTouchListener(touchListener);
        mFrameLayout.setOnTouchListener(touchListener);
    }

    public View.OnTouchListener touchListener;

    @Override
    public ViewModelProvider getViewModelProvider() {
        return new BaseViewModelProvider(this);
    }

    @Override
    public String getLayaUrl() {
        // The LIVE type set here is checked when the end-of-lesson score dialog closes. Lesson end
        // resets it to EMPTY.
        AppConfigStore.getConfig().courseType = CourseType.LIVE;

        setLayaListener(listener);

        courseResourceId = ((CourseAdapterClassBean) AppConfigStore.getConfig().classBean).getCourseResourceId();
        DtLog.info("courseResourceId:" + courseResourceId);
        String webUrl = "file://" + StoragePaths.getResourceDir() + File.separator + "ios.html?course=" + courseResourceId
                + "&loadResMode=1";

        return webUrl;

    }

    @Override
    public FrameLayout getLayaContainer() {
        return layaHelper.getContentLayout();
    }

    public void stopStartAnimation() {
        DtLog.info("finishStartAnim");
        if (handler != null) {
            // removeMessages(0) drops only messages whose what is 0. The pending runnable is
            // removed separately.
            handler.removeMessages(0);
            if (pendingRunnable != null) {
                handler.removeCallbacks(pendingRunnable);
                pendingRunnable = null;
            }
            handler = null;
        }
    }

    public final void handleWebPadParam(JsonObject param, final boolean reportState) {
    }

    public final void initRtcListener() {
        JsonArray classmates = JsonUtils.getArray(AppConfigStore.getConfig().roomJson, "liveStudentList");
        if (classmates != null) {
            ArrayList<Integer> studentIds = new ArrayList<>();
            for (int i = 0; i < classmates.size(); i++) {
                // Each roster entry must be a JSON object, since getAsJsonObject throws
                // IllegalStateException for any other element.
                int cuid = JsonUtils.getInt(classmates.get(i).getAsJsonObject(), "id");
                String name = JsonUtils.getString(classmates.get(i).getAsJsonObject(), "name");
                studentNames.put(cuid, name);
                // cuid is widened to long and compared with the 15-prefixed myselfId, not with
                // myChildId.
                if (cuid != myselfId) {
                    studentIds.add(cuid);
                }
            }
            // remoteStudentIds is only assigned when the roster array exists. Without it, the
            // field stays null when it is passed to initRtc, and onPrivateChat skips its loop.
            remoteStudentIds = new Integer[studentIds.size()];
            int j = 0;
            for (Integer cuid : studentIds) {
                remoteStudentIds[j] = cuid;
                j++;
            }

        }

        // teacherId and myChildId form the first uid array given to initRtc, and the other roster
        // ids form the second.
        final Integer[] localviewUids = new Integer[]{teacherId, myChildId};
        initRtc(localviewUids, remoteStudentIds, new BaseRtcActivity.RtcListener() {

            /**
             * 用户离线
             * @param user 远端用户id
             */
            @Override
            public void onUserOffline(int user) {
                DtLog.info("onUserOffline: uid=" + user);

                // An offline teacher brings back the teacher placeholder image. This child's own
                // uid going offline brings back the mask over its video.
                if (user == teacherId) {
                    mTeacherPlaceholder.setVisibility(View.VISIBLE);
                } else if (user == myChildId) {
                    // 自己掉线显示遮罩
                    myselfVideoHolder.placeholder.setVisibility(View.VISIBLE);
                }
            }

            /**
             * 收到远端首帧视频
             * @param uid 远端用户id
             */
            @Override
            public void onFirstRemoteVideoFrame(int uid) {

                DtLog.info("onFirstRemoteVideoFrame: uid=" + uid);
                // Only the teacher's first frame changes the UI, by hiding the teacher
                // placeholder.
                if (teacherId == uid) {
                    mTeacherPlaceholder.setVisibility(View.GONE);

                }
            }

            /**
             * 收到远端首帧音频
             * @param user 远端用户id
             */
            @Override
            public void onFirstRemoteAudioFrame(int user) {
                DtLog.info("onFirstRemoteAudioFrame: uid=" + user);
                // On arrival the teacher's audio follows privateChatOn, so a teacher whose audio
                // starts during another student's private chat stays muted.
                if (user == teacherId) {
                    getRtcEngine().muteRemoteAudioStream(user, privateChatOn);
                }
                // This child's own uid also reaches the engine as a remote stream, and its first
                // audio frame hides the mask.
                if (user == myChildId) {
                    myselfVideoHolder.placeholder.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] mSpeakers, int totalVolume) {
                if (mSpeakers != null) {
                    for (IRtcEngineEventHandler.AudioVolumeInfo info : mSpeakers) {
                        int mUid = info.uid;
                        // In the volume report, uid 0 stands for the local user. For this child
                        // the total volume is shown; every other speaker gets its own volume.
                        if (mUid == 0 || mUid == myChildId) {
                            // 更新自己的音量
                            myselfVideoHolder.setVoiceLevel(totalVolume);
                        }
                        else {
                            LiveViewManager.getInstance().updateVoiceLevel(info.uid, info.volume);
                        }
                    }
                }

            }

            /**
             * 交流网络信号质量
             * @param uid 用户id
             * @param txQuality 上行网络质量
             * @param rxQuality 下行网络质量
             */
            @Override
            public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
                // Before the courseware has loaded, every quality report only shows the connecting
                // state.
                if (!layaInitOK) {
                    myselfVideoHolder.ivNet.setBackgroundResource(R.drawable.icon_net_normal);
                    myselfVideoHolder.tvNetNotice.setText(R.string.notice_action_connection);
                    myselfVideoHolder.tvNetNotice.setTextColor(getResources().getColor(R.color.text_net));
                    return;
                }
                if (uid == 0 || uid == myChildId) {
                    // Uses the engine's quality scale, where 1 and 2 are good and 6 means down.
                    // For example, tx 3 with rx 1 shows the poor notice, while tx 6 shows the
                    // disabled notice.
                    if (txQuality > 2 || rxQuality > 2) {
                        if (txQuality < 6 && rxQuality < 6) {
                            myselfVideoHolder.ivNet.setBackgroundResource(R.drawable.icon_net_error);
                            myselfVideoHolder.tvNetNotice.setText(R.string.notice_network_poor);
                            myselfVideoHolder.tvNetNotice.setTextColor(getResources().getColor(R.color.text_notice));
                        } else {
                            myselfVideoHolder.ivNet.setBackgroundResource(R.drawable.icon_net_error);
                            myselfVideoHolder.tvNetNotice.setText(R.string.notice_network_disable);
                            myselfVideoHolder.tvNetNotice.setTextColor(getResources().getColor(R.color.text_notice));
                        }
                    } else {
                        myselfVideoHolder.ivNet.setBackgroundResource(R.drawable.icon_net_normal);
                        myselfVideoHolder.tvNetNotice.setText(R.string.notice_network_normal);
                        myselfVideoHolder.tvNetNotice.setTextColor(getResources().getColor(R.color.text_net));
                    }
                }

            }

            @Override
            public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
                DtLog.info("onRemoteVideoStateChanged: uid=" + uid + " state=" + state);
                // A teacher STARTING event rebuilds the renderer only when mTeacherView has no
                // child, so a surface already added by onMonitorUserOnline stays. FAILED is stored
                // in teacherVideoState.
                if (teacherId == uid && state == Constants.REMOTE_VIDEO_STATE_STARTING) {
                    if (teacherVideoState == Constants.REMOTE_VIDEO_STATE_FAILED) {
                        // 如果老师摄像头恢复启动
                        if (mTeacherView.getChildCount() == 0) {
                            mTeacherPlaceholder.setVisibility(View.GONE);
                            setupRemoteVideo(teacherId, privateChatOn);
                        }
                    }
                } else if (teacherId == uid && state == Constants.REMOTE_VIDEO_STATE_FAILED) {
                    teacherVideoState = state;
                }

                if (myChildId == uid && state == Constants.REMOTE_VIDEO_STATE_STARTING) {
                    if (myVideoState == Constants.REMOTE_VIDEO_STATE_FAILED) {
                        // This child's own stream is always rebuilt with audio unmuted, whatever
                        // the private chat state.
                        setupRemoteVideo(myChildId, false);
                    }
                } else if (myChildId == uid && state == Constants.REMOTE_VIDEO_STATE_FAILED) {
                    myVideoState = state;
                }
            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                DtLog.info("onUserJoined: uid=" + uid);
                if (teacherId == uid) {
                    // A joining teacher hides the placeholder, and this child joining hides its
                    // own mask.
                    mTeacherPlaceholder.setVisibility(View.GONE);
                } else if (uid == myChildId) {
                    // 自己上线隐藏遮罩
                    myselfVideoHolder.placeholder.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFirstLocalVideoFrame() {
                DtLog.info("onFirstLocalVideoFram");
            }

            @Override
            public void onMonitorUserOnline(int uid, SurfaceView surface) {
                DtLog.info("onMonitorUserOnline: uid=" + uid);
                if (teacherId == uid) {
                    // 添加老师视频流
                    mTeacherPlaceholder.setVisibility(View.GONE);
                    getRtcEngine().muteRemoteAudioStream(uid, privateChatOn);
                    // Old children are removed first, so the teacher frame holds exactly one
                    // surface.
                    mTeacherView.removeAllViews();
                    LiveClassActivity.this.prepareSurface(surface);
                    mTeacherView.addView(surface, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    ));
                } else if (myChildId == uid) {
                    // 添加自己的视频流
                    getRtcEngine().muteRemoteAudioStream(uid, false);
                    myselfVideoHolder.videoFrame.removeAllViews();
                    LiveClassActivity.this.prepareSurface(surface);
                    myselfVideoHolder.videoFrame.addView(surface, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    ));
                    // LiveViewManager receives the surface and the holder so it can place and
                    // update this child's view.
                    LiveViewManager.getInstance().setSurfaceView(myChildId, surface);

                    LiveViewManager.getInstance().setMyselfHolder(myChildId, myselfVideoHolder);

                }
            }

        });
    }

    public final void setupRemoteVideo(int uid, boolean muteAudio) {

        // Does nothing until the base class has created remoteViewCache. Hidden render mode scales
        // the video to fill the surface and crops the overflow. The new surface is cached by uid,
        // audio is muted or unmuted as requested, and video is always unmuted.
        if (remoteViewCache != null) {
            SurfaceView znSurface = RtcEngine.CreateRendererView(getBaseContext());
            DtLog.info("setupRemoteVideo: v=" + uid + " mode=" + VideoCanvas.RENDER_MODE_HIDDEN);
            getRtcEngine().setupRemoteVideo(new VideoCanvas(znSurface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            remoteViewCache.put(uid, znSurface);

            DtLog.info("显示声音: uid=" + uid + " muted=" + muteAudio);
            getRtcEngine().muteRemoteAudioStream(uid, muteAudio);
            DtLog.info("显示视频: uid=" + uid + " muted=" + false);
            getRtcEngine().muteRemoteVideoStream(uid, false);

        }
    }

    public BaseLayaActivity.LayaListener listener = new BaseLayaActivity.LayaListener() {
        @Override
        public void onCourseLoaded() {
            DtLog.info("laya加载课件加载完成");
            // From here on, network quality callbacks show real readings instead of the connecting
            // notice.
            layaInitOK = true;
            layaHelper.hideLoading();
        }

        @Override
        public void onInitMate() {
            DtLog.info("initMate start");
        }

        @Override
        public void onLessonEnd() {
            // Set first, so a back press during lesson end does not open a second score dialog.
            isShowScoreDialog = true;
            // 关课返回 走课程评分
            courseDetailViewModel.getDetailLiveData().observe(LiveClassActivity.this, new Observer<HomeWorkDetailBean>() {
                @Override
                public void onChanged(HomeWorkDetailBean homeWorkDetailBean) {

                    AppConfigStore.getConfig().courseType = CourseType.EMPTY;
                    isLessonStart = false;
                    isLessonEnd = true;
                    releaseLayaView();
                    DtLog.info("lessonEnd退出");
                    exitLiveClass();
                }
            });

            CourseScoreDialog dialog = new CourseScoreDialog(LiveClassActivity.this, getSupportFragmentManager(), liveId, true, null);
            dialog.setDismissListener(new BaseDialogFragment2.DismissListener() {
                @Override
                public void onDismiss(BaseDialogFragment2 closedDialog) {
                    LogUtils.d(new Object[]{"isLessonStart:" + isLessonStart + " layaLaucherEnum:" + AppConfigStore.getConfig().courseType + " onlineWorkId:" + onlineWorkId});
                    // Homework is loaded only for a started live lesson with a positive work id.
                    // For example, onlineWorkId 0 exits right at dismissal, while 55 waits for the
                    // detail observer above to exit.
                    if (isLessonStart && AppConfigStore.getConfig().courseType == CourseType.LIVE && onlineWorkId > 0) {
                        // 提交作业评价，结果回来后退出
                        courseDetailViewModel.loadHomeWorkDetail(onlineWorkId, liveId, 0, 1, courseResourceId);
                    }
                    else {
                        // This path exits without setting isLessonEnd, so finish still plays the
                        // exit animation.
                        AppConfigStore.getConfig().courseType = CourseType.EMPTY;
                        isLessonStart = false;
                        DtLog.info("CourseScoreDialog退出");
                        exitLiveClass();
                    }

                }
            });
            dialog.showDialog();
        }

        @Override
        public void onLessonStart() {

            isLessonStart = true;
            cvWaittinglayout.setVisibility(View.GONE);
            cvLayaLayout.setVisibility(View.VISIBLE);
            LiveViewManager.getInstance().refresh();

            if (seekHelpFunction != null) {
                seekHelpFunction.start();
            }

        }

        @Override
        public void onStartRecord() {
            DtLog.info("startRecord：-1");
            // A recordId of 0 closes recording with -1. Otherwise the record file is prepared, and
            // on success the start event carries the id; on failure, close is sent with -1.
            liveClassViewModel.startRecord(getBaseContext(), 0, recordId -> {

                if (recordId == 0) {
                    DtLog.info("startRecord：0");
                    sendRecordEvent("close", -1L);
                } else {
                    DtLog.info("startRecord：1");
                    //开始录屏，传recordId
                    if (liveClassViewModel.prepareRecordFile()) {
                        // Marks that recording began, so onLessonClose knows to stop it.
                        isBeginPrivateChat = true;

                        sendRecordEvent("start", recordId);
                        DtLog.info("startRecord：2");

                    } else {
                        DtLog.info("playbackRecordReady初始化失败");
                        sendRecordEvent("close", -1L);
                        DtLog.info("startRecord：3");
                    }
                }
            });

        }

        @Override
        public void onLessonClose() {
            isScoreOpen = true;
            // If this child is not on air, the audio and video of every student view that
            // LiveViewManager tracks are muted. The on-air list is then cleared for everyone
            // either way.
            boolean currentHelpMode = OnAirManager.getInstance().getOnAirUids().contains(myChildId);

            if (!currentHelpMode) {
                //关闭其他学生的音视频
                for (Integer student1 : LiveViewManager.getInstance().getVideoViewIds()) {
                    getRtcEngine().muteRemoteAudioStream(student1, true);
                    getRtcEngine().muteRemoteVideoStream(student1, true);
                }
            }

            OnAirManager.getInstance().clearOnAir();
            LiveViewManager.getInstance().refresh();

            // Recording is only stopped when onStartRecord actually started it.
            if (isBeginPrivateChat) {
                liveClassViewModel.stopRecord();
            }

        }

        @Override
        public void onLoginConflict() {
            DtLog.info("登陆冲突互踢出提示");
        }

        @Override
        public void onPrivateChat(List<Long> uids) {
            DtLog.info("私聊:" + uids.toString());
            // Each call replaces the whole chat set, so a uid missing from the new list is no
            // longer treated as in the chat.
            privateChatUids = new ArrayMap<>();
            // A non-empty list shows the notice bar. An empty list hides it, unmutes the teacher
            // and clears privateChatOn.
            if (uids.size() > 0) {
                llPrivateBar.setVisibility(View.VISIBLE);
                for (Long u : uids) {
                    privateChatUids.put(u, u);
                }
            } else {
                llPrivateBar.setVisibility(View.GONE);
                getRtcEngine().muteRemoteAudioStream(teacherId, false);
                privateChatOn = false;

                DtLog.info("mateMessage:-->开老师麦1");
            }
            DtLog.info("mateMessage:-->privateChat.uids:" + new Gson().toJson(privateChatUids));
            // When this child is in the private chat, the teacher is unmuted and every remote
            // student is muted. The loop is skipped when remoteStudentIds is null.
            if (privateChatUids.get((long) myChildId) != null) {
                //自己在私聊中
                tvPrivateNotice.setText(R.string.label_private_chat_owner);
                // This child is in the chat, so the teacher is unmuted and each remote student is
                // muted and reported to LiveViewManager.
                getRtcEngine().muteRemoteAudioStream(teacherId, false);

                DtLog.info("mateMessage:-->开老师麦2");
                //关闭学生
                if (remoteStudentIds != null) for (Integer student : remoteStudentIds) {
                    int code = getRtcEngine().muteRemoteAudioStream(student, true);
                    LiveViewManager.getInstance().onMicStateChanged(VoiceEnum.CLOSE, code, student);
                    DtLog.info("mateMessage:-->自开.关学生:" + student + "  result:" + code);
                }
            } else if (privateChatUids.size() > 0) {
                //他人私聊中，关闭老师和私聊学生
                privateChatOn = true;
                // Another student's chat: the teacher and every chat member except the teacher's
                // own uid are muted. For example, with uids 3001 and the teacher, only 3001 is
                // muted again.
                getRtcEngine().muteRemoteAudioStream(teacherId, true);
                tvPrivateNotice.setText(R.string.label_private_chat);
                for (Map.Entry<Long, Long> pr : privateChatUids.entrySet()) {
                    int pp = pr.getKey().intValue();
                    if (pp != teacherId) {
                        int code = getRtcEngine().muteRemoteAudioStream(pp, true);
                        LiveViewManager.getInstance().onMicStateChanged(VoiceEnum.CLOSE, code, pp);
                        DtLog.info("mateMessage:-->自关.关学生:" + pp + "  result:" + code);

                    } else {
                        DtLog.info("mateMessage:-->自关.老师:" + pp);
                    }
                }

            }
        }

        @Override
        public void onOnlineUsers(List<Long> users) {

        }

        @Override
        public void onMessage(String message) {

        }

        @Override
        public void onScoreUpdate(JsonArray jsonArray) {
            // Only entries with userType 2 are applied. For example,
            // {"id":2048,"userType":2,"totalScore":7} with myChildId 2048 sets the own star text
            // to 7.
            for (JsonElement jsonElement : jsonArray) {

                int studentId = JsonUtils.getInt(jsonElement.getAsJsonObject(), "id");

                int type = JsonUtils.getInt(jsonElement.getAsJsonObject(), "userType");
                if (type == 2) {
                    int totalScore = JsonUtils.getInt(jsonElement.getAsJsonObject(), "totalScore");
                    if (studentId == myChildId) {
                        // Appending an empty string turns the score into a String, because
                        // TextView.setText(int) would treat an int as a resource id.
                        myselfVideoHolder.tvStarNumber.setText(totalScore + "");
                    } else {
                        LiveViewManager.getInstance().updateStarCount(studentId, totalScore);
                    }
                }
            }
        }

        // 笔触模式
        @Override
        public void onUpdateLessonStatus(int editId, boolean isOpenBrush, JsonObject updatePad) {
            DtLog.info("updateLessonStatus: editId=" + editId + " isOpenBrush=" + isOpenBrush + " webPadParam:" + updatePad);

        }

        @Override
        public void onRewardStars(JsonArray idList, JsonArray numList) {
            DtLog.info("奖励星星: idList=" + idList.toString() + " numList:" + numList);

            boolean includesme = false;
            // numList must have at least as many entries as idList, because numList.get(i) is read
            // for each index and JsonArray throws on an index past its end.
            for (int i = 0; i < idList.size(); i++) {
                int j = idList.get(i).getAsInt();
                numList.get(i).getAsInt();

                if (j == myChildId) {
                    includesme = true;
                }
                ProgressState star1 = LiveViewManager.getInstance().getIconLocation(j);
                if (star1 != null) {
                    // Each rewarded student with a known icon location gets a 150 dp square fly
                    // animation lasting 1200 ms. It starts from the state's progress and position,
                    // with its max and buffered values as the float pair.
                    int width = SizeUtils.dp2px(150f);
                    int height = SizeUtils.dp2px(150f);
                    int[] wh = new int[]{width, height};
                    int[] pos = new int[]{star1.getProgress(), star1.getPosition()};
                    float[] trans = new float[]{star1.getMax(), star1.getBuffered()};
                    FlyAnimator flyAnimator = new FlyAnimator();
                    flyAnimator.startFly(LiveClassActivity.this, wh, pos, trans, 1200, new FlyAnimator.EndCallback() {
                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }
            // For example, idList [2048, 3001] with this child as 2048 plays youarewelldone,
            // [2048] alone plays welldone, and [3001] plays youclassmatesgetstar.
            if (includesme) {
                if (idList.size() > 1) {
                    soundPlayer.playResource(LiveClassActivity.this, R.raw.youarewelldone, false, null);
                } else {
                    soundPlayer.playResource(LiveClassActivity.this, R.raw.welldone, false, null);

                }
            } else {
                soundPlayer.playResource(LiveClassActivity.this, R.raw.youclassmatesgetstar, false, null);

            }
        }

        @Override
        public void onScore(int score, int num) {

        }

        @Override
        public void onPadParam(JsonObject jsonObject) {
            handleWebPadParam(jsonObject, true);
        }

    };

}
