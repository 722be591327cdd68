/*
 * Hosts a Laya course page that runs one evaluation question set in one of three modes: a normal
 * test, topic correction, or free practice, chosen from the page flag passed in by newInstance.
 * initData parses the JSON data argument into the fields that createLaunchConfig and getLayaUrl
 * later read, then defers Laya start-up until the host is ready. Each screenshot the course
 * reports arrives in the event adapter and becomes a CaptureScreenBean. Outside free practice,
 * that bean is submitted and uploaded through the view model. The view model's live data drives
 * what follows: upload results open retry or correction dialogs and send cutScreenDone or redo
 * messages back to Laya, and captures still held in the list are posted on the event bus when the
 * page stops.
 */
package com.fendadex.think.evaluation.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonObject;
import com.brarevik.layabox.base.BaseLayaFragment;
import com.fendadex.think.evaluation.R;
import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.pad.bean.BusWrapListBean;
import com.fendadex.obberen.pad.bean.CaptureScreenBean;
import com.fendadex.obberen.pad.enums.LiveDataKey;
import com.fendadex.obberen.pad.view_model.BaseViewModelProvider;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.RegexUtils;
import app.cloud.view.CloudEventAdapter;
import app.laya.loading.LayaBoxLoadingView;
import app.log.LayaLog;
import app.log2.DtLog;
import app.torravio.AppConfigStore;
import app.lesson.type.CourseType;
import app.dialog.ConfirmListener;
import app.dialog.MessageDialogListener;
import app.dialog.ModuleMessageDialog;
import app.dialog.PhoneMessageDialog;
import app.common.support.JsonHelper;
import app.common.support.StorageUtil;
import app.upload.cache.CaptureCacheManager;
import launch.LaunchConfig;
import live.payload.EvaluationPayload;
import live.payload.HomeworkInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/evaluation/test")
public class EvaluationTestFragment extends BaseLayaFragment implements View.OnClickListener {

    /**
     * Chosen from categoryId in initData and passed to the launch config; for unmapped categories
     * initData closes the page instead.
     */
    private CourseType courseType;
    /**
     * Created in initData; submits answers and corrections, uploads images and reports results
     * through its live data keys 1 to 3.
     */
    private EvaluationAnswerViewModel answerViewModel;
    /**
     * Built once by createEventAdapter and reused on later calls.
     */
    private CloudEventAdapter cloudAdapter;
    /**
     * Read from the data JSON and exposed to the launch config through HomeworkInfo; id is also
     * stamped on every capture as both evaluation id and online work id.
     */
    private String code;
    private int id;
    int stage;
    private boolean snapped;
    /**
     * When set, confirmExit closes without asking and onLayaExit defers straight to the base
     * class.
     */
    private boolean exiting;
    private String courseName;
    private int categoryId;
    /**
     * Parsed data argument, with every occurrence of the text evaId renamed to id before parsing.
     */
    private JSONObject dataJson;
    /**
     * Set by live data key 2; in a normal test it stops onLayaExit from handing the exit to the
     * base class.
     */
    private boolean finished;
    /**
     * Number of questions to correct, compared with wrongIndexValue to detect the last one, so 0
     * means no question ever counts as last.
     */
    private int totalCount = 0;
    /**
     * Captures submitted in this session, at most one per file path; entries leave on a key 3
     * result whose state is not 2, and what remains is posted in onStop.
     */
    private List<CaptureScreenBean> captures;
    private MutableLiveData<Boolean> visibleData;


    /**
     * Kept so onLayaExit can dismiss the exit confirmation if it is still showing.
     */
    private BaseDialog confirmDialog;
    /**
     * Read from the data JSON and passed to the launch payload.
     */
    private int count = 0;
    private boolean topicCorrection = false; // 是否订正
    private boolean freePractice = false;// 是否自由练习
    private boolean lastQuestion = false; // 是否是最后一题
    private boolean dialogConfirmed = false; // 是否确认退出订正
    /**
     * Page start in epoch seconds, handed to the cache copy of each capture.
     */
    private long startTime = 0;

    private TextView titleView;
    private FrameLayout layaContainer;
    private ImageView backView;
    private TextView tipsView;
    /**
     * Packs the three arguments under the keys initData reads; data must be a JSON object string
     * or initData closes the page.
     */
    public static EvaluationTestFragment newInstance(String data, String fromPageFlag, int totalCount) {

        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putString("from_page_flag", fromPageFlag);
        bundle.putInt("all_count", totalCount);
        EvaluationTestFragment fragment = new EvaluationTestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public FrameLayout getLayaContainer() {
        return layaContainer;
    }

    /**
     * The page becomes the host's presenter before the Laya loading view is shown and Laya starts.
     */
    private void showLoadingAndInit() {
        // Runs through runWhenReady from initData, so Laya starts only once the host reports
        // ready.
        prepareLaya();
        LayaBoxLoadingView.postShowEvent();
        activate();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluation_answer;
    }


    /**
     * 通知laya 重测
     */
    private void requestLayaRedo() {
        // Sent when a wrong correction is retried; the message is an action named mate whose args,
        // with origin native and main type 2, ask the course to redo the evaluation.
        LayaLog.error("-------js.laya.------sendLayaDataToRedo");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("action", "mate");

        JsonObject jsonObjectArgs = new JsonObject();
        jsonObjectArgs.addProperty("origin", "native");
        jsonObjectArgs.addProperty("mainType", 2);
        jsonObjectArgs.addProperty("minorType", "evaRedo");
        jsonObject.add("args", jsonObjectArgs);
        sendToLaya(jsonObject);
    }

    /**
     * 通知H5 已截屏
     */
    private void notifyCutScreen(int state) {
        // State 1 also acts as the go-ahead for the next question during correction, and is sent
        // after a successful upload in the other modes.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", "noticeLaya");
        JsonObject jsonObjectArgs = new JsonObject();
        jsonObjectArgs.addProperty("act", "cutScreenDone");
        jsonObjectArgs.addProperty("type", getCategoryType()); // 测评类型
        jsonObjectArgs.addProperty("state", state);// 状态 1-成功，2-失败
        jsonObject.add("args", jsonObjectArgs);
        sendToLaya(jsonObject);
    }


    /**
     * 确定退出
     */
    private void confirmExit() {
        // A page already exiting closes at once, with no sound or dialog.
        if (exiting) {
            closePage();
            return;
        }
        getSoundPlayer().playEffect(R.raw.evaluate_correct_exit);
        // Confirming closes the page and, in correction or free practice, sets dialogConfirmed;
        // cancelling clears it again in those modes.
        confirmDialog = new PhoneMessageDialog(getHostActivity())
                .setTitle("是否退出订正？")
                .setMessage("订正还未完成，你确定退出？")
                .setOnButtonListener(new ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        closePage();
                        if (categoryId == 5) {
                        }

                        if (topicCorrection || freePractice) dialogConfirmed = true;
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        if (topicCorrection || freePractice) dialogConfirmed = false;
                    }
                })
                .show();
    }

    /**
     * Sends the capture to correction or answer submission by mode and uploads its image, then
     * adds it to captures unless one with the same file path is stored. A null path is treated as
     * empty, so it matches only a stored bean whose path is empty.
     */
    private void saveCaptureBean(CaptureScreenBean captureBean) {
        if (topicCorrection) {
            answerViewModel.submitCorrection(captureBean, lastQuestion);
        } else {
            answerViewModel.submitAnswer(captureBean);
        }
        answerViewModel.uploadImage(captureBean);

        boolean isExist = false;
        for (CaptureScreenBean bean : captures) {
            if (StringUtils.null2Length0(captureBean.getFilePath()).equals(bean.getFilePath())) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            captures.add(captureBean);
        }
    }

    @Override
    public void initData() {
        startTime = System.currentTimeMillis() / 1000;
        try {
            // Renaming evaId to id in the raw text lets the id read below come from either key; a
            // parse failure closes the page and stops setup.
            dataJson = new JSONObject(getArguments().getString("data").replace("evaId", "id"));
        } catch (JSONException e) {
            e.printStackTrace();
            closePage();
            return;
        }


        // The page flag picks the mode and shows a coloured banner, and any other flag leaves a
        // normal test. These lines use tipsView and titleView, so initView must have run first.
        String fromAction = getArguments().getString("from_page_flag");
        if (!TextUtils.isEmpty(fromAction)) {
            if (fromAction.equals("AnswerViewFragment")) {
                freePractice = true;
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText("自由练习中…");
                int tipsColor = ColorUtils.getColor(R.color.color_FDFF60);
                tipsView.setTextColor(tipsColor);
            }
            if (fromAction.equals("TopicStateReportFragment")) {
                topicCorrection = true;
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText("题目订正中…");
                int tipsColor = ColorUtils.getColor(R.color.color_A2FF00);
                tipsView.setTextColor(tipsColor);
            }
        }
        totalCount = getArguments().getInt("all_count", 0); // 订正总数
        count = dataJson.optInt("count");
        gradeType = dataJson.optInt("gradeType");
        code = dataJson.optString("code");
        id = dataJson.optInt("id");
        stage = dataJson.optInt("stage");
        snapped = (dataJson.optInt("snapStatus") == 1);
        courseName = dataJson.optString("name");
        // Falls back to courseNames when name is absent or empty.
        if (StringUtils.isEmpty(courseName)) {
            courseName = dataJson.optString("courseNames");
        }
        titleView.setText(courseName);
        categoryId = dataJson.optInt("categoryId");
        courseStep = dataJson.optString("courseStep");
        // Category 2 maps to SPECIAL, 4 to RANK, 5 to NEW_STAGE, 3 and 6 to BATTALION; for example
        // categoryId 7 prepares Laya and then closes the page without starting it.
        courseType = CourseType.SPECIAL;
        if (categoryId == 2) courseType = CourseType.SPECIAL;
        else if (categoryId == 4) courseType = CourseType.RANK;
        else if (categoryId == 5) courseType = CourseType.NEW_STAGE;
        else if (categoryId == 3 || categoryId == 6) courseType = CourseType.BATTALION;
        else {
            prepareLaya();
            closePage();
            return;
        }

        // Start-up is handed to runWhenReady; the capture list and view model below are created in
        // the same call.
        runWhenReady(this::showLoadingAndInit);
        captures = new ArrayList<>();

        answerViewModel = new BaseViewModelProvider(this).get(EvaluationAnswerViewModel.class);
        // Every view model result is routed to onLiveDataChanged, bound to this fragment's
        // lifecycle.
        answerViewModel.getLiveData().observe(this, this::onLiveDataChanged);


    }

    @Override
    public void initView() {

        titleView = (TextView) findView(R.id.iv_evaluation_answer_title);
        layaContainer = (FrameLayout) findView(R.id.iv_evaluation_answer_laya);
        backView = (ImageView) findView(R.id.iv_evaluation_answer_back);
        tipsView = (TextView) findView(R.id.tv_tips);
        // Only the back button gets this fragment as click listener.
        backView.setOnClickListener(this);
    }

    @Override
    public LaunchConfig createLaunchConfig() {
        // Only the code and id come from the data; the other homework fields return null and the
        // quest id returns -1.
        return new EvaluationPayload(courseType, AppConfigStore.getConfig().config, count, new HomeworkInfo() {
            @Override
            public String getStage() {
                return null;
            }

            @Override
            public String getSubmitUrl() {
                return null;
            }

            @Override
            public String getCode() {
                return code;
            }

            @Override
            public String getDifficulty() {
                return null;
            }

            @Override
            public String getGrade() {
                return null;
            }

            @Override
            public int getId() {
                return id;
            }

            @Override
            public int getQuestId() {
                return -1;
            }
        }) {
            @Override
            public JsonObject getStudyInfo() {
                try {
                    // org.json get throws when the key is missing, so an absent studyInfoData
                    // reaches the catch and yields null like any other failure.
                    if (dataJson.get("studyInfoData") != null) {
                        return JsonHelper.getJsonObjectFrom(dataJson, "studyInfoData");
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }

    /**
     * Read from the data JSON in initData.
     */
    private String courseStep;


    @Override
    public boolean onBackPressed() {
        // Back presses go through the same confirmation as the back button.
        confirmExit();
        return false;
    }

    @Override
    public void onLayaExit() {
        // During an exit the base class handles it directly; otherwise any open exit confirmation
        // is dismissed first.
        if (exiting) {
            super.onLayaExit();
            return;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) confirmDialog.dismiss();

        // A finished normal test keeps the exit here and does not pass it on; correction, free
        // practice and unfinished tests use the base behaviour.
        if (finished && !topicCorrection && !freePractice) {
            // 不交给父类处理
        } else {
            super.onLayaExit();
        }
    }

    @Override
    public String getLayaUrl() {
        // Builds a local file URL from gameUrl: index.html becomes index.js, and when the result
        // is longer than 2 characters everything up to and including the first equals sign is
        // dropped. For p?c=abc/index.html the course parameter becomes abc/index.js; with no
        // equals sign, indexOf gives -1 and the whole string is kept.
        String url = dataJson.optString("gameUrl");
        url = StringUtils.null2Length0(url);

        if (!StringUtils.isEmpty(url)) {
            url = url.replace("index.html", "index.js");
        }
        if (!StringUtils.isEmpty(url) && url.length() > 2) {
            int index = url.indexOf("=");
            url = url.substring(index + 1);
        }
        // An empty gameUrl still yields a URL, with an empty course parameter.
        url = "file://" + StorageUtil.getCommonCourseDirPath() + File.separator + "index.js?course=" + url + "&loadResMode=1";
        return url;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK goes through the same confirm-exit path as the back key. Result code 188
        // reloads the page, and 189 closes the page.
        if (resultCode == Activity.RESULT_OK) {
            onBackPressed();
        } else if (resultCode == 188) {
            reloadLaya();
        } else if (resultCode == 189) {
            closePage();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_evaluation_answer_back) {
            confirmExit();
        }
        // The tracking call runs for every click, whether or not it came from the back button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (visibleData != null) {
            // Marks the page visible only when it is shown again while it is the top fragment;
            // nothing happens while visibleData is null.
            if (getTopFragment() == this && !hidden) {
                visibleData.setValue(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Captures still in the list are posted across processes on the photo homework key with
        // bus key 5; an empty list posts nothing.
        if (captures != null && captures.size() > 0) {
            BusWrapListBean<CaptureScreenBean> busWrapListBean = new BusWrapListBean<>();
            busWrapListBean.setData(captures);
            busWrapListBean.setKey(5);
            LiveEventBus.get("photo_homework_action_key").postAcrossProcess(busWrapListBean);
        }

    }

    @Override
    public void closePage() {
        super.closePage();
    }

    private void onLiveDataChanged(LiveDataKey liveDataKey) {
        if (liveDataKey == null) return;
        // Key 1 carries an upload result, key 2 marks the test finished, and key 3 carries a state
        // in data and the capture in value.
        int mKey = liveDataKey.getKey();
        switch (mKey) {
            case 1: // 答案上传结果
                handleResult(liveDataKey);
                break;
            case 2:
                finished = true;
                break;
            case 3:
                int state = (int) liveDataKey.getData();
                CaptureScreenBean captureBean = (CaptureScreenBean) liveDataKey.getValue();
                // Any state other than 2 removes every stored capture with the same file path, so
                // only captures reported with state 2 stay for onStop.
                if (state != 2 && captures.size() != 0) {
                    Iterator<CaptureScreenBean> iterator = captures.iterator();
                    while (iterator.hasNext()) {
                        CaptureScreenBean bean = iterator.next();
                        // The path passed through StringUtils.null2Length0 is compared with the stored path in this
                        // direction, so a null path on a stored bean does not throw here.
                        if (StringUtils.null2Length0(captureBean.getFilePath()).equals(bean.getFilePath())) {
                            iterator.remove();
                        }
                    }
                }
                break;
        }
    }


    private void handleResult(LiveDataKey liveDataKey) {
        // Result 1 means success; any other value is a failure that notifies Laya with state 2 and
        // offers a retry.
        int result = (int) liveDataKey.getData();
        CaptureScreenBean captureBean = (CaptureScreenBean) liveDataKey.getValue();
        if (result != 1) {
            notifyCutScreen(2);// 上传失败

            new ModuleMessageDialog(getHostActivity())
                    .setTitle("答案上传失败")
                    .setMessage("您提交的答案上传失败，是否重新提交？")
                    .setCancelText("放弃提交")
                    .setConfirmText("重新提交")
                    .setCancelable(false)
                    .setListener(new MessageDialogListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            if (liveDataKey.getValue() instanceof CaptureScreenBean) {
                                // The retry runs one second later on the title view's message
                                // queue and takes the same correction or answer route as
                                // saveCaptureBean, without a second image upload.
                                titleView.postDelayed(() -> submitCapture(captureBean), 1000);
                            }
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            notifyCutScreen(2);
                        }

                        private void submitCapture(CaptureScreenBean captureBean) {
                            if (topicCorrection) {
                                answerViewModel.submitCorrection(captureBean, lastQuestion);
                            } else {
                                answerViewModel.submitAnswer(captureBean);
                            }
                        }
                    }).show();
        } else {
            // Outside correction, a successful upload only tells Laya the capture is done.
            if (!topicCorrection) {
                notifyCutScreen(1);
                return;
            }

            // answerCorrect and wrongIndexValue come from the latest capture event; with
            // totalCount 5, a capture from mode 5 is the last one.
            boolean answerRight = answerCorrect;
            boolean isLast = totalCount != 0 && wrongIndexValue == totalCount;
            String title = answerRight ? "答对啦！" : "答案错误";
            // A right answer gets a single confirm button, back to the mistake list on the last
            // question or next correction otherwise; a wrong one gets practise again on confirm
            // and that same text on cancel.
            String message = "恭喜你，订正正确，你真是太棒了！", confirmText = "重新练习", cancelText = null;
            if (isLast) {
                message = answerRight ? message : "您的答案不正确哦，已经订正到最后一题了，坚持就是胜利哟！";
                confirmText = answerRight ? "返回错题集" : confirmText;
                cancelText = answerRight ? null : "返回错题集";
            } else {
                message = answerRight ? message : "您的答案不正确哦，再尝试一下别的解决方法吧！";
                confirmText = answerRight ? "订正下一题" : confirmText;
                cancelText = answerRight ? null : "订正下一题";
            }

            // The sound matches the dialog: right, wrong on the last question, or wrong with more
            // questions left.
            if (answerRight) {
                getSoundPlayer().playEffect(R.raw.evaluate_correct_right);
            } else if (isLast) {
                getSoundPlayer().playEffect(R.raw.evaluate_correct_error_last);
            } else {
                getSoundPlayer().playEffect(R.raw.evaluate_correct_error);
            }

            boolean finalIsLast = isLast;
            new PhoneMessageDialog(getHostActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setConfirmText(confirmText)
                    .setCancelText(cancelText)
                    .setCancelable(false)
                    .setIconType(answerRight ? 0 : 2)
                    .setOnButtonListener(new ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            // After a right answer, confirm closes on the last question or moves
                            // on otherwise; after a wrong one it asks Laya to redo. Cancel, shown
                            // only for wrong answers, closes or moves on by position.
                            if (answerRight) {
                                if (finalIsLast) {
                                    closePage();
                                } else {
                                    notifyCutScreen(1); // 通知laya进行下一题
                                }
                            } else {
                                requestLayaRedo(); // 通知laya重做
                            }

                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            if (finalIsLast) {
                                closePage();
                            } else {
                                notifyCutScreen(1); // 通知laya进行下一题
                            }
                        }
                    }).show();
        }

    }

    /**
     * Read from the data JSON in initData.
     */
    int gradeType;
    /**
     * Mode of the most recent capture event, compared with totalCount to spot the last correction.
     */
    int wrongIndexValue = 0;

    @Override
    public CloudEventAdapter createEventAdapter() {
        // Created once and cached, so every caller gets the same adapter.
        if (cloudAdapter == null) {
            cloudAdapter = new CloudEventAdapter() {
                @Override
                public void onDataUpdated(JsonObject jsonObject) {
                    int status = dataJson.optInt("status");

                    int type = categoryId;
                    // Each data update starts the view model's delayed post for this category.
                    answerViewModel.startDelayedPost(categoryId);
                }



                @Override
                public void onEventWithData(String eventName, int mode, JsonObject jsonObject) {
                    // eventName carries the capture file path, and the payload JSON becomes the
                    // capture bean.
                    LayaLog.error("测评 page is " + mode);
                    DtLog.warn("测评的课件截图完成,path is " + eventName + "; " + new File(StringUtils.null2Length0(eventName)).exists());
                    CaptureScreenBean captureBean = GsonUtils.getGson().fromJson(jsonObject, CaptureScreenBean.class);
                    // A numeric answer counts as right only when it is 1, so 1 gives true and 0
                    // false; otherwise the text is parsed as a boolean, where only true in any
                    // letter case gives true.
                    if (RegexUtils.isMatch("-?\\d+(\\.\\d+)?", jsonObject.get("answer").getAsString())) {
                        captureBean.setAnswerValue(jsonObject.get("answer").getAsInt() == 1);
                    } else {
                        captureBean.setAnswerValue(Boolean.parseBoolean(jsonObject.get("answer").getAsString()));
                    }
                    captureBean.setEvaId(id);
                    captureBean.setOnlineWorkId(id);
                    captureBean.setTitle(StringUtils.null2Length0(titleView.getText().toString()));
                    captureBean.setCutTime(System.currentTimeMillis() / 1000);
                    // With config [3, 5] and mode 2, page is config[1] + 1 = 6; a missing or empty
                    // config, or a mode beyond its size, gives 0. Correction and free practice use
                    // this page, while a normal test uses the raw mode.
                    List<Integer> config = AppConfigStore.getConfig().config;
                    int page = 0;
                    if (config == null || config.size() <= 0 || mode > config.size()) {
                        page = 0;
                    } else {
                        page = config.get(mode - 1) + 1;
                    }
                    captureBean.setPage(topicCorrection || freePractice ? page : mode);
                    // The capture file is copied to the cache only when the path is non-empty and
                    // passes FileUtils.isFileExists. A copy failure is logged, and the capture is still processed.
                    if (!TextUtils.isEmpty(eventName) && FileUtils.isFileExists(eventName)) {
                        try {
                            captureBean.setFilePath(eventName);
                            CaptureCacheManager.getInstance().copyToCacheDir(captureBean, startTime);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Kept for handleResult, which reads them when the upload result for this
                    // capture arrives.
                    answerCorrect = captureBean.getAnswerValue();
                    wrongIndexValue = mode;


                    // Free practice only shows a result dialog and reloads the course on confirm;
                    // the capture is never submitted or stored.
                    if (freePractice) {
                        String message;
                        String title;
                        boolean answerRight;
                        answerRight = captureBean.getAnswerValue();
                        title = answerRight ? "你真棒，这道练习答对了！" : "很遗憾，这道练习答错了！";
                        message = answerRight ? "祝贺你完成了本道题目的练习，你答对了，真的很棒哦！" : "千万不要气馁，重新巩固一次，相信你一定能做到的！";

                        new PhoneMessageDialog(getHostActivity())
                                .setTitle(title)
                                .setMessage(message)
                                .setConfirmText("确定")
                                .setCancelText(null)
                                .setCancelable(false)
                                .setIconRes(captureBean.getAnswerValue() ? 0 : 2)
                                .setOnButtonListener(new ConfirmListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        getSoundPlayer().stopAll();
                                        reloadLaya();
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {

                                    }
                                })
                                .show();
                    } else {
                        // Other modes submit and upload the capture and keep it in captures.
                        saveCaptureBean(captureBean);
                    }
                }

                @Override
                public void onCreate() {
                    // Hides the loading view shown in showLoadingAndInit once the course reports
                    // it was created.
                    LayaBoxLoadingView.postHideEvent();
                }
            };
        }
        return cloudAdapter;
    }
    /**
     * Whether the latest capture was answered right; set by the event adapter and read by
     * handleResult.
     */
    private boolean answerCorrect = false;

    private String getCategoryType() {
        // Maps the bridge launch type to the type name sent in cutScreenDone; any other type
        // leaves the empty string.
        String launchType = "";
        switch (getBridge().getLaunchType()) {
            case SPECIAL:
                launchType = "sEvaluation"; // 专项测评
                break;
            case RANK:
                launchType = "gdEvaluation"; // 国都测评
                break;
            case BATTALION:
                launchType = "graduation";
                break;
            case NEW_STAGE:
                launchType = "stageEvaluation";// 舞台测评
                break;

        }
        return launchType;
    }
}
