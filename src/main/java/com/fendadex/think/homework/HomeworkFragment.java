/*
 * Runs a Laya courseware session for one after-class homework or practice item passed in as a
 * parcelable argument. initView binds the views and initData reads the item, styles the practice
 * modes, registers the view-model observer and starts Laya once the base class is ready; initData
 * uses views bound in initView, so it must run after it. createLaunchConfig and getLayaUrl supply
 * the engine's inputs. Courseware events reach the adapter from createEventAdapter: each capture
 * becomes a CaptureScreenBean that is submitted through the view model and collected in
 * mCaptureScreenList, and completion posts that list on "photo_homework_action_key". Submission
 * results come back as LiveDataKey events, and the shared homeworkIndices and jsonElements lists
 * in AppConfigStore are cleared on close and reload.
 */
package com.fendadex.think.homework;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonObject;
import com.brarevik.layabox.base.BaseLayaFragment;
import com.fendadex.think.evaluation.R;
import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.pad.bean.BusWrapListBean;
import com.fendadex.obberen.pad.bean.CaptureScreenBean;
import com.fendadex.obberen.pad.bean.HomeWorkDetailBean;
import com.fendadex.obberen.pad.enums.LiveDataKey;
import com.fendadex.obberen.pad.view_model.BaseViewModelProvider;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.bumptech.glide.load.DecodeFormat;
import app.cloud.view.CloudEventAdapter;
import launch.LaunchConfig;
import app.laya.util.TabletDetector;
import app.log2.DtLog;
import me.jessyan.autosize.utils.AutoSizeUtils;
import live.payload.ChallengePayload;
import live.payload.HomeworkInfo;
import app.course.enums.CaptureType;
import app.course.enums.PracticeMode;
import app.upload.cache.CaptureCacheManager;
import app.torravio.AppConfigStore;
import app.dialog.ConfirmListener;
import app.dialog.PhoneMessageDialog;
import app.player.loading.LoadingViewHolder;
import app.common.support.ViewImageLoader;
import app.common.support.StorageUtil;
import app.common.support.JsonHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this ARouter path so the fragment can be looked up by path.
 */
@Route(path = "/homework/homeworkfragment")
public class HomeworkFragment extends BaseLayaFragment {

    public View mBackgroundView;
    public TextView mTitleTv;
    public TextView mTipsTv;
    public LoadingViewHolder mLayaContainer;
    public TextView mJumpTv;
    public ImageView mJumpIcon;
    public HomeworkViewModel mViewModel;

    /**
     * Read from the arguments in initData; when it is null, initData and onBackPressed close the
     * page at once.
     */
    public HomeWorkDetailBean mItem; //详情

    /**
     * Set in onDataUpdated and reset by restartHomework; when true, back exits without asking for
     * confirmation.
     */
    public boolean mFinishClicked; //是否已收到学习完成回调
    /**
     * True after initData and after a full redo (action 10), false after a wrong-answer redo
     * (action 12); sent as the status of the completion bus message.
     */
    public boolean isFullSet; //是否为整套作业（错题重做时为false）

    /**
     * Holds at most one bean per file path and is emptied before every redo.
     */
    public List<CaptureScreenBean> mCaptureScreenList; //record captures from Laya
    /**
     * Seconds since the epoch, reset on each restart and handed to the capture cache when copying
     * files.
     */
    public long mStartTime; //开始时间
    /**
     * Created once on the first createEventAdapter call and returned on every later call.
     */
    public CloudEventAdapter cloudEventAdapter;
    /**
     * Taken from the challenge's score in initData when a challenge is present; otherwise it stays
     * 0.
     */
    public int score;
    /**
     * Read from the "HomeworkFragment.type" argument and passed to the view model; newInstance
     * does not put that key, so fragments built that way keep 0.
     */
    public int mType = 0;
    /**
     * Kept so that a second submission failure does not open another dialog while this one is
     * still showing.
     */
    public BaseDialog dialog;//答案上传失败的弹框

    /**
     * Key 0 carries a submission result and key 3 a completion sync from elsewhere; null events
     * and any other key are ignored.
     */
    private void onLiveDataChanged(LiveDataKey v) {
        if (null == v) {
            return;
        }
        switch (v.getKey()) {
            case 0:
                handleSubmitResult(v);
                return;
            case 3:
                DtLog.infoDefault("课后作业完成js回调！［完成状态同步事件接收］");
                DtLog.infoDefault("课后作业完成js回调！［完成状态同步游乐园结束退出入口］");
                // Same key-10 message as onDataUpdated posts, carrying the collected captures and
                // whether the whole set was done, sent before Laya is shut down.
                BusWrapListBean<CaptureScreenBean> busWrapListBean = new BusWrapListBean<>();
                busWrapListBean.setStatus(isFullSet);
                busWrapListBean.setData(mCaptureScreenList);
                busWrapListBean.setKey(10);
                LiveEventBus.get("photo_homework_action_key").postAcrossProcess(busWrapListBean);
                exitLaya();
                return;
        }
    }

    /**
     * Unlike onBackPressed, this path posts no bus message, and its confirm handler reads mItem
     * without a null check.
     */
    @SensorsDataInstrumented
    private void onBackClicked(View v) {

        boolean hasDialog = false;
        // Any DialogFragment among the child fragments means a dialog is already open, so the tap
        // is ignored; the click is still reported to analytics.
        for (Fragment f : this.getChildFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                hasDialog = true;
                break;
            }
        }
        if (hasDialog) { //当前已经有弹框，不处理返回按钮
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        //当前未完成，退出需要提示用户
        DtLog.infoDefault("课后作业 用户想要退出");
        new PhoneMessageDialog(getHostActivity())
                .setTitle("是否退出订正？")
                .setMessage("订正还未完成，你确定退出？")
                .setOnButtonListener(new ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Exercise and practice modes report RESULT_OK to the host activity before
                        // closing; other modes leave the result unchanged.
                        if (mItem.getPartHomeEnum() == PracticeMode.EXERCISE || mItem.getPartHomeEnum() == PracticeMode.PRACTICE) {
                            getHostActivity().setResult(Activity.RESULT_OK);
                        }
                        DtLog.infoDefault("课后作业 用户确认退出");
                        closePage();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                }).show();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Stores the item under "HomeworkFragment.key", the same key initData reads it back from.
     */
    public static HomeworkFragment newInstance(HomeWorkDetailBean item) {
        HomeworkFragment fragment = new HomeworkFragment();
        Bundle args = new Bundle();
        args.putParcelable("HomeworkFragment.key", item);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Prepares the engine, shows the loading cover and starts it; the cover is hidden again by the
     * adapter's onCreate once the courseware has loaded.
     */
    private void initLayout() {
        prepareLaya();
        mLayaContainer.showLoading();
        activate();
    }

    @Override
    public FrameLayout getLayaContainer() {
        return mLayaContainer.getContentLayout();
    }

    /**
     * laya课件加载参数
     */
    @Override
    public LaunchConfig createLaunchConfig() {


        DtLog.infoDefault("课后作业 初始化laya加载参数：" + GsonUtils.getGson().toJson(mItem));


        // An empty course index list is passed as null. The HomeworkInfo getters and getStudyInfo
        // read mItem each time they are called, so they reflect the field at call time rather than
        // at construction.
        return new ChallengePayload(mItem.getPartHomeEnum(),
                mItem.getCourseIndices().size() > 0 ? mItem.getCourseIndices() : null,
                mItem.getChallenge(),
                0, new HomeworkInfo() {
            @Override
            public String getStage() {
                return mItem.getStage();
            }

            @Override
            public String getSubmitUrl() {
                return mItem.getAnswerApi();
            }

            @Override
            public String getCode() {
                return mItem.getCourseResourceId();
            }

            @Override
            public String getDifficulty() {
                return mItem.getDifficulty();
            }

            @Override
            public String getGrade() {
                return mItem.getGrade();
            }

            @Override
            public int getId() {
                return mItem.getOnlineWorkId();
            }

            @Override
            public int getQuestId() {
                return mItem.getQuestId();
            }
        }) {
            @Override
            public JsonObject getStudyInfo() {
                return JsonHelper.parseJsonObject(mItem.getStudyInfoData());
            }
        };

    }

    /**
     * 返回事件处理
     */
    @Override
    public boolean onBackPressed() {

        // Back is always consumed. After the finish callback it posts key 20 with no data and
        // closes without a prompt; otherwise it asks first, and a null item closes straight away.
        if (mFinishClicked) {
            DtLog.infoDefault("课后作业 结束学习退出");
            BusWrapListBean<List<CaptureScreenBean>> busWrapListBean = new BusWrapListBean<>();
            busWrapListBean.setKey(20);
            LiveEventBus.get("photo_homework_action_key").postAcrossProcess(busWrapListBean);
            DtLog.infoDefault("课后作业结束并退出界面");
            closePage();
            return true;
        } else {
            if (mItem == null) {
                DtLog.error("课后作业因mItem为Null退出界面！");
                closePage();
                return true;
            }
            DtLog.infoDefault("课后作业 用户想要退出");
            new PhoneMessageDialog(getHostActivity())
                    .setTitle("是否退出订正？")
                    .setMessage("订正还未完成，你确定退出？")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .setOnButtonListener(new ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            DtLog.infoDefault("课后作业 用户确认退出");
                            BusWrapListBean<List<CaptureScreenBean>> busWrapListBean = new BusWrapListBean<>();
                            busWrapListBean.setKey(20);
                            LiveEventBus.get("photo_homework_action_key").postAcrossProcess(busWrapListBean);
                            // A positive test id is logged as a challenge and anything else as
                            // practice.
                            DtLog.infoDefault("课后作业用户选择退出"+(mItem.getTestId() > 0 ? "挑战" : "练习"));
                            closePage();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {

                        }
                    }).show();

            return true;
        }
    }

    @Override
    public void closePage() {
        DtLog.infoDefault("课后作业 退出界面");
        // Clears all pending callbacks and messages on the view's handler, including the delayed
        // reload and retry posted through mTitleTv, so they cannot run after the page closes; the
        // handler is null when the view is detached.
        if (mTitleTv.getHandler() != null) {
            mTitleTv.getHandler().removeCallbacksAndMessages(null);
        }
        //不管啥情况需要清空缓存
        AppConfigStore.getConfig().homeworkIndices.clear();
        AppConfigStore.getConfig().jsonElements.clear();
        DtLog.infoDefault("课后作业结束并退出界面");
        super.closePage();
    }

    /**
     * laya布局文件加载
     */
    @Override
    public String getLayaUrl() {
        // Stale JSON elements are dropped before every load so that a new session starts empty.
        AppConfigStore.getConfig().jsonElements.clear();
        String layaUrl = buildLayoutUrl();
        DtLog.infoDefault("课后作业 layoutGameUrl：" + layaUrl);
        return layaUrl;
    }

    /**
     * 初始化View以及基本数据
     *
     */
    @Override
    public void initData() {

        isFullSet = true;
        mStartTime = System.currentTimeMillis() / 1000;

        // Requires arguments to be set, as newInstance does.
        mItem = getArguments().getParcelable("HomeworkFragment.key");

        if ((null == mItem)) {
            DtLog.error("课后作业因mItem为Null退出界面！");
            closePage();
            return;
        }

        DtLog.infoDefault("课后作业mItem is " + GsonUtils.getGson().toJson(mItem));

        // Both practice modes use the exercise background, show the jump icon, hide the tips and
        // move the title 40 dp in from the start.
        if (mItem.getPartHomeEnum() == PracticeMode.EXERCISE || mItem.getPartHomeEnum() == PracticeMode.PRACTICE) {
            mBackgroundView.setBackgroundResource(R.drawable.bg_homework_exercise);
            mJumpIcon.setVisibility(View.VISIBLE);
            mTipsTv.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mTitleTv.getLayoutParams();
            lp.setMarginStart(AutoSizeUtils.dp2px(Utils.getApp(), 40.0F));
            mTitleTv.setLayoutParams(lp);
        }

        if (null != mItem.getChallenge()) {
            score = mItem.getChallenge().getGetScore();
        }

        mType = this.getArguments().getInt("HomeworkFragment.type", 0);

        mCaptureScreenList = new ArrayList<>();

        mTitleTv.setText(StringUtils.null2Length0(mItem.getName()));


        //观察者注册
        mViewModel = new BaseViewModelProvider(this).get(HomeworkViewModel.class);
        mViewModel.setPosition(mType);

        mTitleTv.setText(StringUtils.null2Length0(mItem.getName()));


        //初始化一次Laya
        runWhenReady(() -> {
            initLayout();
        });


        //视图观察者
        mViewModel.getKeyLiveData().observe(this, this::onLiveDataChanged);
        if (mItem.getTestId() <= 0) {
            DtLog.debugMessage("当前不是幼升小挑战赛");
        }

    }


    /**
     * 加载View
     *
     */
    @Override
    public void initView() {
        // initData overwrites this start time when it runs.
        mStartTime = System.currentTimeMillis() / 1000;
        mTitleTv = (TextView) findView(R.id.tv_title_home_work);
        mTipsTv = (TextView) findView(R.id.tv_tips_home_work);
        mJumpTv = (TextView) findView(R.id.tv_jump_homework);
        mBackgroundView = findView(R.id.background_root);
        mJumpIcon = (ImageView) findView(R.id.icon_tips_home_work);
        FrameLayout laya = (FrameLayout) findView(R.id.fl_laya_content_home_work);
        // The background is decoded as RGB_565, which uses less memory than full ARGB.
        ViewImageLoader.loadImage(findView(R.id.background_root), R.drawable.bg_page, DecodeFormat.PREFER_RGB_565);
        mLayaContainer = new LoadingViewHolder(laya);
        DtLog.infoDefault("课后作业开始");
        findView(R.id.iv_back_home_work).setOnClickListener(this::onBackClicked);
    }

    /**
     * Sends {"cmd":"noticeLaya","args":{"act":"cutScreenDone","type":…,"state":…}} to Laya;
     * handleSubmitResult uses state 1 for success and 2 for failure.
     */
    public final void notifyCutScreenDone(int state) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", "noticeLaya");
        JsonObject argsObject = new JsonObject();
        argsObject.addProperty("act", "cutScreenDone");
        argsObject.addProperty("type", getTypeName());
        argsObject.addProperty("state", state);
        jsonObject.add("args", argsObject);
        sendToLaya(jsonObject);
    }

    @Override
    public int getLayoutId() {
        // Devices that are not phones get the tablet layout, and phones get the phone layout.
        if (TabletDetector.isNotPhone()) {
            return R.layout.activity_homework;
        }
        return R.layout.activity_homework_phone;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

        // Only request 130 with RESULT_OK and non-null data is handled. Action 10 redoes the whole
        // set, action 12 redoes the listed questions, and any other action closes the page.
        if (requestCode == 130 && Activity.RESULT_OK == resultCode) {
            if (null != data) {
                switch (data.getInt("HomeworkFragment.action", 0)) {
                    default:
                        DtLog.infoDefault("课后作业默认操作！［退出页面］");
                        closePage();
                        break;
                    case 10:
                        DtLog.infoDefault("课后作业 重新做题");
                        isFullSet = true;
                        AppConfigStore.getConfig().homeworkIndices.clear();
                        mCaptureScreenList.clear();
                        restartHomework();
                        break;
                    case 12:
                        DtLog.infoDefault("课后作业 错题重做");
                        // With action_list [2, 5], homeworkIndices becomes [2, 5] and the
                        // courseware's captures are later mapped back to pages 3 and 6. A null or
                        // empty list leaves the indices empty, so pages are then taken as
                        // reported.
                        ArrayList<Integer> actionList = data.getIntegerArrayList("HomeworkFragment.action_list");
                        isFullSet = false;
                        AppConfigStore.getConfig().homeworkIndices.clear();
                        if (null != actionList && actionList.size() > 0) {//如果是单个题目按顺序做
                            AppConfigStore.getConfig().homeworkIndices.addAll(actionList);
                        }
                        mCaptureScreenList.clear();
                        restartHomework();
                        break;
                }
            }
        }
    }

    /**
     * Clears the finish flag so that back asks for confirmation again, then reloads Laya after a
     * 1000 ms delay posted on mTitleTv, which closePage can cancel.
     */
    public void restartHomework() {
        DtLog.infoDefault("课后作业 重新做题");
        mFinishClicked = false;
        AppConfigStore.getConfig().jsonElements.clear();
        mLayaContainer.showLoading();
        mStartTime = System.currentTimeMillis() / 1000;
        mTitleTv.postDelayed(this::reloadLaya, 1000);
    }

    public final void handleSubmitResult(LiveDataKey v) {
        // Expects the event's data to be an Integer: 1 means the upload succeeded and any other
        // value means it failed.
        if (((Integer) v.getData()) == 1) {
            DtLog.infoDefault("课后作业 答案提交成功了，通知laya切换页面");
            notifyCutScreenDone(1);
        } else {
            DtLog.infoDefault("课后作业 提交失败,通知laya答案提交失败");
            notifyCutScreenDone(2);
            // Laya is told about every failure, but only one retry dialog is shown at a time.
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            dialog = new PhoneMessageDialog(getHostActivity())
                    .setTitle("答案上传失败")
                    .setMessage("您提交的答案上传失败，是否重新提交？")
                    .setCancelText("放弃提交")
                    .setConfirmText("重新提交")
                    .setCancelable(false)
                    .setOnButtonListener(new ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            // A retry is scheduled only when the failed event carries a
                            // AnswerPayload. Otherwise confirming just closes the dialog.
                            if (v.getValue() instanceof HomeworkViewModel.AnswerPayload) {
                                mTitleTv.postDelayed(() -> retry(v), 1000);
                            }

                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * 上传文件重试
     */
    private void retry(LiveDataKey v) {
        mViewModel.submitPayload(((HomeworkViewModel.AnswerPayload) v.getValue()));
    }

    /**
     * Launch types other than the three listed give an empty type name.
     */
    public String getTypeName() {
        String type = "";
        switch (getBridge().getLaunchType()) {
            case HOMEWORK:
                type = "homeworkOnline";
                break;
            case EXERCISE:
            case PRACTICE:
                type = "afterClassPractice";
                break;
        }
        return type;
    }


    /**
     * 构建laya课件加载资源
     */
    public final String buildLayoutUrl() {
        // For a game URL of "x/index.html?course=abc", the URL becomes "x/index.js?course=abc",
        // the text after the first "=" is "abc", and the result is the cached
        // "index.js?course=abc&loadResMode=1". Without an "=", indexOf gives -1, so the whole URL
        // is kept.
        String url = StringUtils.null2Length0(mItem.getGameUrl().replaceAll("index.html", "index.js"));
        String courseIndex = url;
        if (!StringUtils.isEmpty(courseIndex) && courseIndex.length() > 2)
            courseIndex = courseIndex.substring(courseIndex.indexOf("=") + 1);
        String filePath = "file://" + StorageUtil.getCacheDirPath() + File.separator + "index.js?course=" + courseIndex + "&loadResMode=1";
        return filePath;

    }

    @Override
    public CloudEventAdapter createEventAdapter() {
        // Created lazily so that every call returns the same adapter instance.
        if (cloudEventAdapter == null) {
            cloudEventAdapter = new CloudEventAdapter() {
                @Override
                public void onCreate() {
                    // Hides the loading cover shown by initLayout and restartHomework.
                    mLayaContainer.hideLoading();
                    DtLog.infoDefault("课后作业加载课件加载完成，隐藏加载条");
                }


                @Override
                public void onStatusQueried() {
                    DtLog.infoDefault("课后作业 获取课后作业完成情况");
                }

                @Override
                public void onDataUpdated(JsonObject data) {
                    DtLog.debugMessage("data is " + data);
                    DtLog.infoDefault("课后作业完成js回调！［HomeworkFragment］");
                    // Marks the session finished, so that back closes without asking, and then
                    // submits the final data together with the item.
                    mFinishClicked = true;
                    mViewModel.submitWithExtras(mItem, data);

                    BusWrapListBean<CaptureScreenBean> busWrapListBean = new BusWrapListBean<>();
                    busWrapListBean.setStatus(isFullSet);
                    busWrapListBean.setData(mCaptureScreenList);
                    busWrapListBean.setKey(10);
                    LiveEventBus.get("photo_homework_action_key").postAcrossProcess(busWrapListBean);
                }


                @Override
                public void onCompleted() {
                    // The host result is set to RESULT_OK before finishing, matching the exit path in
                    // onBackClicked for practice modes.
                    getHostActivity().setResult(Activity.RESULT_OK);
                    DtLog.infoDefault("课后作业结束并退出界面");
                    closePage();
                }

                @Override
                public void onEnd() {
                    DtLog.infoDefault("课后作业显示重做跳转");
                    // Reveals the jump text once the courseware reports that it has reached the
                    // end.
                    mJumpTv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onConfigReceived(JsonObject data) {
                    DtLog.infoDefault("课后作业 触发timeSkipHomework埋点");
                }

                // Called once per screenshot with its file path, a 1-based question index and the
                // answer data.
                @Override
                public void onEventWithData(String tag, int index, JsonObject data) {
                    DtLog.infoDefault("课后作业的课件截图完成,path is " + tag + "; " + new File(StringUtils.null2Length0(tag)).exists());
                    DtLog.infoDefault("课后作业的课件答题结果：" + (data == null ? "null" : data.toString()));

                    // The bean is built from data before "answer" is added, so the answer value is
                    // set explicitly below rather than through deserialisation. A null data passes
                    // through the logging above, but the status lookup and the answer checks would
                    // then fail.
                    CaptureScreenBean screenInfo = GsonUtils.getGson().fromJson(data, CaptureScreenBean.class);
                    int status = JsonHelper.getInt(data, "status");
                    // When the data has a status other than -1 and no "answer" key, status is
                    // copied into "answer" so the single parsing path below handles both shapes.
                    if (status != -1 && !data.has("answer")) {
                        data.addProperty("answer", status);
                    }
                    // A numeric answer counts as correct only when its integer value is 1, so "1"
                    // is true and "0" or "2" are false; any other string goes through
                    // Boolean.parseBoolean, where only "true" in any letter case is true.
                    if (data.has("answer")) {
                        String ss = data.get("answer").getAsString();
                        boolean bu = RegexUtils.isMatch("-?\\d+(\\.\\d+)?", ss);
                        if (bu) {
                            screenInfo.setAnswerValue((data.get("answer").getAsInt() == 1));
                        } else {
                            screenInfo.setAnswerValue(Boolean.parseBoolean(ss));
                        }
                    }

                    screenInfo.setChapterId(mItem.getChapterId());
                    screenInfo.setTitle(mItem.getName());
                    screenInfo.setLiveId(String.valueOf(mItem.getLiveId()));
                    int pageIndexesSize = AppConfigStore.getConfig().homeworkIndices.size();
                    // During a redo, the 1-based index is clamped to the last entry and mapped to
                    // a 1-based real page. With indices [2, 5], index 1 gives page 3, and index 3
                    // clamps to the second entry, giving page 6.
                    if (pageIndexesSize > 0) {  //说明是错题重做，获取index最好能映射成真实的page
                        screenInfo.setPage(AppConfigStore.getConfig().homeworkIndices.get(index - 1 >= pageIndexesSize ? pageIndexesSize - 1 : index - 1) + 1);
                    } else {
                        screenInfo.setPage(index);
                    }

                    // The level is always set equal to the resolved page.
                    screenInfo.setLevel(screenInfo.getPage());
                    screenInfo.setCapType(mItem.getChallengeType());
                    screenInfo.setCutTime(System.currentTimeMillis() / 1000);
                    // An empty or missing screenshot file is recorded with an empty path.
                    screenInfo.setFilePath(TextUtils.isEmpty(tag) || !FileUtils.isFileExists(tag) ? "" : tag);
                    // In both practice modes the question index follows the page and the test id
                    // replaces the live id set above; other modes keep the live id.
                    if (mItem.getPartHomeEnum() == PracticeMode.EXERCISE) {
                        screenInfo.setCaptureScreenEnum(CaptureType.ParkHomeWork);
                        screenInfo.setQuestionIndex(screenInfo.getPage());
                        screenInfo.setLiveId(mItem.getTestId() + "");
                    } else if (mItem.getPartHomeEnum() == PracticeMode.PRACTICE) {
                        screenInfo.setCaptureScreenEnum(CaptureType.ParkPractice);
                        screenInfo.setQuestionIndex(screenInfo.getPage());
                        screenInfo.setLiveId(mItem.getTestId() + "");
                    }

                    // A failed copy to the cache is only logged, and the answer is still
                    // submitted.
                    try {
                        CaptureCacheManager.getInstance().copyToCacheDir(screenInfo, mStartTime);
                    } catch (IOException e) {
                        DtLog.taggedError("课后作业保存文件到本地报错", e.getMessage());
                        e.printStackTrace();
                    }

                    // Every event is submitted before the duplicate check, so the check only
                    // limits what is kept in the list.
                    mViewModel.submitAnswer(mItem, screenInfo);

                    //同一截图文件只记录一次
                    for (CaptureScreenBean st : mCaptureScreenList) {
                        if (st.getFilePath().equals(screenInfo.getFilePath())) {
                            return;
                        }
                    }
                    mCaptureScreenList.add(screenInfo);

                }
            };

        }
        return cloudEventAdapter;
    }
}
