/*
 * Hosts a Laya course page in review mode inside a card, with buttons for the previous or next
 * page and the previous or next question. The buttons send JSON commands ("prevPage"/"nextPage",
 * "prevSubj"/"nextSubj") to the page through sendToLaya. initData builds the local page URL from
 * the course extra, then plays an entry animation; only after that does it show loading and call
 * setupLaya. getLayaUrl marks the global config as REVIEW and installs a ReviewCallback. That
 * callback feeds page and subject status back into the update methods and calls reportLiveId on
 * the last page. finish plays an exit animation before actually finishing.
 */
package com.fendadex.obberen.pad.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.JsonObject;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.base.BaseLayaActivity;
import com.fendadex.obberen.pad.bean.RxHttpResponse;
import com.fendadex.obberen.pad.ui.LottieAnimationActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.log2.DtLog;
import app.lesson.type.CourseType;
import app.net.api.ApiClientManager;
import app.torravio.AppConfigStore;
import app.common.support.StorageUtil;
import agora.ui.LiveViewManager;
import app.player.loading.LoadingViewHolder;
import data.observer.NetworkObserver;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;

public class CourseReviewActivity extends BaseLayaActivity implements View.OnClickListener {

    public ImageView previewButton;
    public ImageView nextButton;
    public ImageView previewQuestionButton;
    public ImageView nextQuestionButton;
    public ImageView refreshButton;
    public TextView nameText;
    public CardView contentCard;

    /**
     * Wraps the content card; its content layout serves both as the LiveViewManager window and as
     * the Laya container, and ReviewCallback hides its loading view.
     */
    public LoadingViewHolder contentHolder;

    /**
     * Built in initData and returned by getLayaUrl; stays null until initData has run.
     */
    public String pageUrl;

    /**
     * Taken from the intent and sent by reportLiveId; defaults to 0.
     */
    public int liveId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_review;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back_course_review) {
            // Closes any playing video before the animated finish.
            LiveViewManager.getInstance().closeVideo();
            finish();
        } else if (id == R.id.iv_refresh_course_review) {
            resetLaya();
        } else if (id == R.id.iv_preview_course_review) {
            sendPageCommand(true);
        } else if (id == R.id.iv_preview_question_course_review) {
            sendSubjectCommand(true);
        } else if (id == R.id.iv_next_course_review) {
            sendPageCommand(false);
        } else if (id == R.id.iv_next_question_course_review) {
            sendSubjectCommand(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void initViews() {
        previewButton = (ImageView) findViewById(R.id.iv_preview_course_review);
        previewQuestionButton = (ImageView) findViewById(R.id.iv_preview_question_course_review);
        nextButton = (ImageView) findViewById(R.id.iv_next_course_review);
        nextQuestionButton = (ImageView) findViewById(R.id.iv_next_question_course_review);
        refreshButton = (ImageView) findViewById(R.id.iv_refresh_course_review);
        nameText = (TextView) findViewById(R.id.tv_name_course_review);
        contentCard = (CardView) findViewById(R.id.cv_laya_content_course_review);
        contentHolder = new LoadingViewHolder(contentCard);

        refreshButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previewQuestionButton.setOnClickListener(this);
        nextQuestionButton.setOnClickListener(this);
        findViewById(R.id.iv_back_course_review).setOnClickListener(this);
    }

    /**
     * true sends "prevPage", false sends "nextPage".
     */
    public final void sendPageCommand(boolean prior) {
        JsonObject command = new JsonObject();
        command.addProperty("cmd", prior ? "prevPage" : "nextPage");
        sendToLaya(command);
    }

    /**
     * true sends "prevSubj", false sends "nextSubj".
     */
    public final void sendSubjectCommand(boolean prior) {
        JsonObject command = new JsonObject();
        command.addProperty("cmd", prior ? "prevSubj" : "nextSubj");
        sendToLaya(command);
    }

    @Override
    public void initData() {
        // Clears the video manager, then attaches its window to the same layout that will host the
        // Laya page.
        LiveViewManager.getInstance().clearAll();
        LiveViewManager.getInstance().initWindow(this, contentHolder.getContentLayout());
        // null2Length0 turns a missing name into an empty string, so the title never shows null.
        String name = StringUtils.null2Length0(getIntent().getStringExtra("CourseReviewActivity.name"));
        nameText.setText(name);
        String course = getIntent().getStringExtra("CoursePreviewActivity.course");
        liveId = getIntent().getIntExtra("CoursePreviewActivity.liveId", 0);
        pageUrl = "file://" + StorageUtil.getCommonCourseDirPath() + File.separator + "ios.html?course=" + course + "&loadResMode=1";
        // Laya setup is deferred until the entry animation ends; the loading view covers the page
        // while it loads.
        playAnimationById(R.id.anim, new LottieAnimationActivity.OnAnimationFinished() {
            @Override
            public void onFinished() {
                skipAnimation();
                contentHolder.showLoading();
                setupLaya();
            }
        });
    }

    /**
     * Pages are one-based. For current 1 of 5, previous is disabled and greyed while next is
     * active; for 5 of 5, next is disabled. With a single page, both are disabled.
     */
    public final void updatePageButtons(int current, int last) {
        previewButton.setClickable(current != 1);
        nextButton.setClickable(current != last);
        previewButton.setImageResource(current != 1 ? R.drawable.icon_skip_preview : R.drawable.icon_skip_preview_unselect);
        nextButton.setImageResource(current != last ? R.drawable.icon_skip_next : R.drawable.icon_skip_next_unselect);
    }

    /**
     * Makes both question buttons visible whenever subject status arrives, then applies the same
     * first/last rule as the page buttons.
     */
    public final void updateQuestionButtons(int current, int last) {
        previewQuestionButton.setVisibility(View.VISIBLE);
        nextQuestionButton.setVisibility(View.VISIBLE);
        previewQuestionButton.setClickable(current == 1 ? false : true);
        previewQuestionButton.setImageResource(current == 1 ? R.drawable.icon_preview_question_unselect : R.drawable.icon_preview_question);
        nextQuestionButton.setClickable(current == last ? false : true);
        nextQuestionButton.setImageResource(current == last ? R.drawable.icon_next_question_unselect : R.drawable.icon_next_question);
    }

    @Override
    public void finish() {
        // The real finish waits for the exit animation; reloadLaya runs right after it, inside the
        // same callback.
        playAnimationThen(new LottieAnimationActivity.OnAnimationFinished() {
            @Override
            public void onFinished() {
                CourseReviewActivity.super.finish();
                reloadLaya();
            }
        });
    }

    @Override
    public String getLayaUrl() {
        // Sets shared app config as a side effect, and each call installs a fresh ReviewCallback.
        AppConfigStore.getConfig().coursesType = CourseType.REVIEW;
        setCallback(new ReviewCallback(this));
        return pageUrl;
    }

    @Override
    public FrameLayout getLayaContainer() {
        return contentHolder.getContentLayout();
    }

    public final void reportLiveId() {
        // Runs the request on the io scheduler and handles the result on the main thread;
        // bindUntilDestroy drops it after destroy. Success is only logged.
        ApiClientManager.getInstance().getEduApi().updateReviewStatus(liveId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .to(bindUntilDestroy())
                .subscribe(new NetworkObserver<RxHttpResponse>() {
                    @Override
                    public void onNext(RxHttpResponse response) {
                        DtLog.log("ok");
                    }
                });
    }

    /**
     * Called when a video in the page finishes: advances one page and closes the video.
     */
    public final void nextPageAndStop() {
        sendPageCommand(false);
        LiveViewManager.getInstance().closeVideo();
    }
}
