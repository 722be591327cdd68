/*
 * Supplies PlaybackActivity's Laya callbacks. It plays videos that Laya names as files under the
 * activity's resource directory, hides loading when it ends, and hands out player listeners.
 * onLoadingDismiss schedules ShowSwitchRunnable five seconds later to check the switch, which
 * starts playback through onCheckedChanged.
 */
package com.fendadex.obberen.pad.ui.activity;

import android.net.Uri;

import com.fendadex.obberen.pad.base.BaseLayaActivity;

import agora.ui.LiveViewManager;

import java.io.File;

public class PlaybackCallback extends BaseLayaActivity.LayaCallback {
    public final PlaybackActivity activity;

    public PlaybackCallback(PlaybackActivity playbackActivity) {
        playbackActivity.super();
        this.activity = playbackActivity;
    }

    @Override
    public void playVideoUrl(String videoUrl, boolean autoStart, boolean hasInteract) {
        String videoFilePath = PlaybackActivity.getResourceDir(activity) + File.separator + videoUrl;
        LiveViewManager.getInstance().playVideo(Uri.fromFile(new File(videoFilePath)), autoStart, false,
                new StopPlayerListener(this));
    }

    @Override
    public void onLoadingDismiss() {
        activity.pageController.hideLoading();
        PlaybackActivity.getHandler(activity).postDelayed(new ShowSwitchRunnable(this), 5000);
    }

    @Override
    public LiveViewManager.VideoCallback getVideoPlayerListener() {
        return new PlayerStateListener(this);
    }
}
