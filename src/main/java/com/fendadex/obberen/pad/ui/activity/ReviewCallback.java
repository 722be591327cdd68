/*
 * Turns status messages from the review Laya page into CourseReviewActivity button states, as
 * [current, last] pairs for pages and for subjects. It calls reportLiveId whenever the page pair
 * is equal, hides the loading view when the page asks, and supplies a video listener that moves to
 * the next page when a video finishes.
 */
package com.fendadex.obberen.pad.ui.activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fendadex.obberen.pad.base.BaseLayaActivity;

import agora.ui.LiveViewManager;

public class ReviewCallback extends BaseLayaActivity.LayaCallback {

    public final CourseReviewActivity activity;

    public ReviewCallback(CourseReviewActivity activity) {
        // LayaCallback is an inner class of BaseLayaActivity, so it must be built against the
        // activity instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void updateLessonStatus(int i, boolean b, JsonObject jsonObject) {
        // Each array is used only when present and at least two long. For example, page [5, 5]
        // disables the next button and triggers reportLiveId on every such message, while [3, 5]
        // only updates the buttons.
        JsonArray pageArray = jsonObject.getAsJsonArray("page");
        JsonArray subjectArray = jsonObject.getAsJsonArray("subject");

        if (pageArray != null && !pageArray.isJsonNull() && pageArray.size() >= 2) {
            activity.updatePageButtons(pageArray.get(0).getAsInt(), pageArray.get(1).getAsInt());
            if (pageArray.get(0).getAsInt() == pageArray.get(1).getAsInt()) {
                activity.reportLiveId();
            }
        }

        if (subjectArray != null && !subjectArray.isJsonNull() && subjectArray.size() >= 2) {
            activity.updateQuestionButtons(subjectArray.get(0).getAsInt(), subjectArray.get(1).getAsInt());
        }
    }

    @Override
    public void onLoadingDismiss() {
        activity.contentHolder.hideLoading();
    }

    @Override
    public LiveViewManager.VideoCallback getVideoPlayerListener() {
        return new ReviewNavigationListener(this);
    }
}
