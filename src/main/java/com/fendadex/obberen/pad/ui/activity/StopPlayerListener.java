/*
 * Closes the in-page video directly through LiveViewManager as soon as it finishes. Close events
 * are ignored.
 */
package com.fendadex.obberen.pad.ui.activity;

import agora.ui.LiveViewManager;

public class StopPlayerListener implements LiveViewManager.VideoCallback {
    private final PlaybackCallback callback;

    public StopPlayerListener(PlaybackCallback playbackCallback) {
        this.callback = playbackCallback;
    }

    @Override
    public void onFinish() {
        LiveViewManager.getInstance().closeVideo();
    }

    @Override
    public void onClose() {

    }
}
