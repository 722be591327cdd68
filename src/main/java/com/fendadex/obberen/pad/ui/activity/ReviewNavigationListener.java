/*
 * Moves the review to the next page and closes the video when a video finishes; closing a video
 * does nothing here.
 */
package com.fendadex.obberen.pad.ui.activity;

import agora.ui.LiveViewManager;

public class ReviewNavigationListener implements LiveViewManager.VideoCallback {

    public final ReviewCallback callback;

    public ReviewNavigationListener(ReviewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onFinish() {
        callback.activity.nextPageAndStop();
    }
}
