/*
 * Hosts a Laya course page in summary mode, with only a back button. It builds the same kind of
 * local page URL from its own intent keys and defers Laya setup until the entry animation ends.
 * getLayaUrl marks the config as SUMMARY and installs a SummaryCallback, which only hides the
 * loading view. finish plays an exit animation before finishing and reloading Laya.
 */
package com.fendadex.obberen.pad.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.base.BaseLayaActivity;
import com.fendadex.obberen.pad.ui.LottieAnimationActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.lesson.type.CourseType;
import app.torravio.AppConfigStore;
import app.common.support.StorageUtil;
import agora.ui.LiveViewManager;
import app.player.loading.LoadingViewHolder;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;

public class CourseSummaryActivity extends BaseLayaActivity implements View.OnClickListener {

    public TextView nameText;

    public CardView contentCard;

    public LoadingViewHolder contentHolder;

    public String pageUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_summary;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Reuses the review layout's back-button id; the video is closed before the animated
        // finish.
        if (id == R.id.iv_back_course_review) {
            LiveViewManager.getInstance().closeVideo();
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void initViews() {
        nameText = (TextView) findViewById(R.id.tv_name_course_review);
        contentCard = (CardView) findViewById(R.id.cv_laya_content_course_review);
        contentHolder = new LoadingViewHolder(contentCard);
        findViewById(R.id.iv_back_course_review).setOnClickListener(this);
        // The same clear-and-attach pair runs again in initData, so the window is attached twice
        // during startup.
        LiveViewManager.getInstance().clearAll();
        LiveViewManager.getInstance().initWindow(this, contentHolder.getContentLayout());
    }

    @Override
    public void initData() {
        LiveViewManager.getInstance().clearAll();
        LiveViewManager.getInstance().initWindow(this, contentHolder.getContentLayout());
        String name = StringUtils.null2Length0(getIntent().getStringExtra("CourseSummaryActivity.name"));
        nameText.setText(name);
        String course = getIntent().getStringExtra("CourseSummaryActivity.course");
        // Same URL form as the review screen, with the course taken from
        // "CourseSummaryActivity.course".
        pageUrl = "file://" + StorageUtil.getCommonCourseDirPath() + File.separator + "ios.html?course=" + course + "&loadResMode=1";
        // setupLaya runs only after the entry animation ends, behind the loading view.
        playAnimationById(R.id.anim, new LottieAnimationActivity.OnAnimationFinished() {
            @Override
            public void onFinished() {
                skipAnimation();
                contentHolder.showLoading();
                setupLaya();
            }
        });
    }

    @Override
    public void finish() {
        // The real finish and reloadLaya wait for the exit animation.
        playAnimationThen(new LottieAnimationActivity.OnAnimationFinished() {
            @Override
            public void onFinished() {
                CourseSummaryActivity.super.finish();
                reloadLaya();
            }
        });
    }

    @Override
    public String getLayaUrl() {
        // Sets shared app config, and each call installs a new SummaryCallback.
        AppConfigStore.getConfig().coursesType = CourseType.SUMMARY;
        setCallback(new SummaryCallback(this));
        return pageUrl;
    }

    @Override
    public FrameLayout getLayaContainer() {
        return contentHolder.getContentLayout();
    }
}
