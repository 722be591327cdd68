/*
 * Checks the play switch, which fires onCheckedChanged and starts both playback videos.
 */
package com.fendadex.obberen.pad.ui.activity;

public class ShowSwitchRunnable implements Runnable {
    private final PlaybackCallback callback;

    public ShowSwitchRunnable(PlaybackCallback playbackCallback) {
        this.callback = playbackCallback;
    }

    @Override
    public void run() {
        callback.activity.switchCheckBox.setChecked(true);
    }
}
