package com.fendadex.obberen.pad.ui.activity;

import com.fendadex.obberen.pad.base.BaseLayaActivity;

import agora.ui.LiveViewManager;

/**
 * Summary-mode Laya callback: it hides the activity's loading view and supplies a
 * SummaryNavigationListener for videos.
 */
public class SummaryCallback extends BaseLayaActivity.LayaCallback {

    public final CourseSummaryActivity activity;

    public SummaryCallback(CourseSummaryActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onLoadingDismiss() {
        activity.contentHolder.hideLoading();
    }

    @Override
    public LiveViewManager.VideoCallback getVideoPlayerListener() {
        return new SummaryNavigationListener(this);
    }
}
