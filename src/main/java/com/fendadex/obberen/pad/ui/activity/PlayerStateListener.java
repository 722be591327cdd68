/*
 * Player callback that, when the in-page video finishes, closes it through the activity's
 * stopPlayback. Close events need no handling.
 */
package com.fendadex.obberen.pad.ui.activity;

import agora.ui.LiveViewManager;

public class PlayerStateListener implements LiveViewManager.VideoCallback {
    private final PlaybackCallback callback;

    public PlayerStateListener(PlaybackCallback playbackCallback) {
        this.callback = playbackCallback;
    }

    @Override
    public void onFinish() {
        PlaybackActivity.stopPlaybackFromListener(callback.activity);
    }

    @Override
    public void onClose() {
    }
}
