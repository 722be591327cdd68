/*
 * Wraps a VideoPlayer inside a caller-supplied container. createPlayerView must run first: it
 * builds the player, adds its view filling the container and forwards the COMPLETED state to the
 * listener. Afterwards setVideoShown toggles the container and the playable flag. startPlayback,
 * pauseVideo, resumeVideo and seekTo act only when a player exists and playable is true. Each
 * method after createPlayerView logs under the live_video tag.
 */
package app.liveclass.mask;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.onelog.AnalyticsTracker;
import app.log2.DtLog;
import app.video.player.PlayerFactory;
import app.video.player.VideoPlayer;

public class VideoMaskController {

    public Activity activity;
    public ViewGroup container;
    public VideoMaskCompleteListener listener;
    public VideoPlayer player;

    /**
     * 当前播放是否可播放
     */
    public boolean playable = true;

    public VideoMaskController(Activity activity, ViewGroup container, VideoMaskCompleteListener listener) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
    }

    public View createPlayerView() {
        // Until this runs, player is null and every playback method does nothing.
        player = PlayerFactory.createPlayer(activity, PlayerFactory.PlayerType.BASE_VIDEO_PLAYER);
        // 设置结束监听
        player.setStateListener(new VideoPlayer.StateListener() {
            @Override
            public void onStateChanged(VideoPlayer.State state) {
                // The listener is read when completion happens, so a null listener just drops the
                // event.
                if (state == VideoPlayer.State.COMPLETED && listener != null) {
                    listener.onVideoCompleted();
                }
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The four ALIGN_PARENT rules pin the view to every edge of the container. They apply only
        // when the container is a RelativeLayout.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(player.getView(), layoutParams);
        // Returns the container, not the bare player view.
        return container;
    }

    /**
     * 设置显示或者隐藏视频驻留区域，并决定是否可以播放
     *
     * @param show 是否显示
     */
    public void setVideoShown(boolean show) {
        DtLog.infoTaggedAlt("live_video", "videoShowOrHide->isShow:" + show);
        // playable is stored even before a player exists, so a later player still obeys it.
        playable = show;
        if (container != null && player != null) {
            if (!show) {
                // Hiding stops playback. Showing again does not restart it, so startPlayback must
                // be called.
                player.stop();
            }
            container.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (show) {
            // Memory is recorded under liveLoadVideo on every show call, even when no player
            // exists yet.
            AnalyticsTracker.getInstance().recordMemory("liveLoadVideo");
        }
    }

    /**
     * 设置视频播放源路径
     */
    public void setVideoUri(Uri videoUri) {
        // videoUri must be non-null, because getPath is called for the log before any check.
        DtLog.infoTaggedAlt("live_video", "setVideoUri->videoUri:" + videoUri.getPath());
        if (player != null) {
            player.setDataSource(videoUri);
        }
    }

    /**
     * 开始播放
     *
     * @param time 驻留位置，-1为最后位置
     */
    public void startPlayback(int time) {
        DtLog.infoTaggedAlt("live_video", "start->time:" + time);
        if (player != null && playable) {
            // A negative time such as -1 skips the seek and starts from the player's current
            // position.
            if (time >= 0) {
                player.seekTo(time);
            }
            player.start();
        }
    }

    /**
     * 暂停播放
     */
    public void pauseVideo() {
        DtLog.infoTaggedAlt("live_video", "pause");
        if (player != null && playable) {
            player.pause();
        }
    }

    /**
     * 恢复播放
     */
    public void resumeVideo() {
        DtLog.infoTaggedAlt("live_video", "resume");
        if (player != null && playable) {
            player.resume();
        }
    }

    /**
     * 跳转到指定位置
     */
    public void seekTo(int time) {
        // This logs the same start-> text as startPlayback, so seeks and starts look alike in the
        // log.
        DtLog.infoTaggedAlt("live_video", "start->time:" + time);
        // Negative times are ignored here, unlike startPlayback, where they mean the current
        // position.
        if (player != null && playable && time >= 0) {
            player.seekTo(time);
        }
    }

    public interface VideoMaskCompleteListener {
        void onVideoCompleted();
    }
}
