/*
 * Cloud view that lays a video player over the window position of an anchor view, with a
 * play/pause button in its bottom-right corner. resume builds a fresh player, wires COMPLETED to
 * the listener and puts the player's view into contentLayout after aligning it to the anchor.
 * pause releases the player and drops the listener, so playback calls between pause and the next
 * resume do nothing. playable gates every playback method and playing decides which icon the
 * button shows. notifiable records that hideView hid the video so restoreView can bring it back,
 * and pendingShow makes open start from position 0.
 */
package app.liveclass.mask;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.fendadex.obberen.pad.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.blankj.utilcode.util.BarUtils;
import app.common.support.DeviceInfo;
import app.cloud.view.AbstractCloudView;
import app.laya.util.TabletDetector;
import app.common.support.ScreenOffsetHelper;
import app.log2.DtLog;
import app.video.player.PlayerFactory;
import app.video.player.VideoPlayer;

public class VideoMaskView extends AbstractCloudView {

    /**
     * 播放/暂停按钮
     */
    public ImageButton playButton;
    /**
     * 外层的layout,用于控制播放器控件的显示和隐藏
     */
    public RelativeLayout contentLayout;

    /**
     * 当前播放是否可播放
     */
    public boolean playable = true;
    /**
     * 当前是否处于播放状态
     */
    public boolean playing = true;
    /**
     * 是否已通过hideView隐藏了视频，restoreView时据此恢复显示
     */
    public boolean notifiable = false;
    /**
     * pause sets this to null and nothing here sets it again, so completions after a pause/resume
     * cycle are not reported.
     */
    public VideoViewCompleteListener listener;

    public interface VideoViewCompleteListener {
        void onVideoCompleted();
    }

    public Activity activity;
    public View anchorView;
    public VideoPlayer player;

    public VideoMaskView(Activity activity, View anchorView, VideoViewCompleteListener listener) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.listener = listener;
    }

    @Override
    public View createView(Context context) {
        var contentView = LayoutInflater.from(context).inflate(R.layout.layout_mask_video, null);
        contentLayout = contentView.findViewById(R.id.rl_content);
        playButton = contentView.findViewById(R.id.ib_video_button);
        playButton.setOnClickListener(this::onPlayButtonClick);
        return contentView;
    }

    /**
     * 点击了播放/暂停按钮
     *
     * @param v 视图
     */
    @SensorsDataInstrumented
    private void onPlayButtonClick(View v) {
        // 切换播放状态
        if (playing) {
            // playing starts as true, so the first tap pauses even if playback was never started.
            pauseVideo();
        } else {
            // -1 skips the seek, so playback continues from the current position.
            startPlayback(-1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void resume() {
        super.resume();
        // Sizes and places contentLayout to the anchor before the player view is added. This also
        // runs again whenever the video is shown.
        syncLayoutToAnchor();
        // A new player is created on every resume, after pause has released the previous one.
        player = PlayerFactory.createPlayer(activity, PlayerFactory.PlayerType.BASE_VIDEO_PLAYER);
        // 设置结束监听
        player.setStateListener(new VideoPlayer.StateListener() {
            @Override
            public void onStateChanged(VideoPlayer.State state) {
                if (state == VideoPlayer.State.COMPLETED && listener != null) {
                    listener.onVideoCompleted();
                }
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Clearing first leaves only the new player's view, dropping the one from the previous
        // resume.
        contentLayout.removeAllViews();
        contentLayout.addView(player.getView(), layoutParams);
    }

    /**
     * 将视频区域和按钮对齐到锚点视图的位置和大小
     */
    public final void syncLayoutToAnchor() {
        // Returns early before createView has run or when there is no anchor.
        if (contentLayout == null || anchorView == null) return;

        int[] location = new int[2];
        // The anchor's top-left corner in window coordinates, which the offsets below adjust.
        anchorView.getLocationInWindow(location);
        int width = anchorView.getWidth();
        int height = anchorView.getHeight();

        int widthOffset = ScreenOffsetHelper.getCompensatedOffset(activity);

        int heightOffset = 0;
        int sdkVersion = android.os.Build.VERSION.SDK_INT;

        // The status bar height is subtracted from y only when all three conditions hold: special
        // model, not a phone, and API level above 33.
        if (DeviceInfo.isSpecialModel() && TabletDetector.isNotPhone() && sdkVersion > 33) {
            heightOffset = BarUtils.getStatusBarHeight();
        }

        int containerX = location[0] + widthOffset;
        int containerY = location[1] - heightOffset;

        // 更新容器的布局参数
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        // An anchor with zero size, such as one not yet laid out, keeps the old size but still
        // moves the container.
        if (containerParams != null && width > 0 && height > 0) {
            containerParams.width = width;
            containerParams.height = height;
            contentLayout.setLayoutParams(containerParams);
        }

        contentLayout.setX(containerX);
        contentLayout.setY(containerY);

        if (playButton != null) {
            FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams) playButton.getLayoutParams();
            if (buttonParams != null) {
                // Width plus bottom margin is the inset from both the right and bottom edges. For
                // example, a 48 px button with a 16 px margin on a 400×300 anchor at x 100, y 50
                // (offsets 0) lands at x 436, y 286.
                float buttonSize = buttonParams.width + buttonParams.bottomMargin;
                playButton.setX(containerX + width - buttonSize);
                playButton.setY(containerY + height - buttonSize);
            }
        }
    }

    /**
     * 设置显示或者隐藏视频驻留区域，并决定是否可以播放
     *
     * @param show 是否显示
     */
    public void setVideoShown(boolean show) {
        DtLog.infoTaggedAlt("live_video", "videoShowOrHide->isShow:" + show);
        // playable is updated even with no player, so a hidden state blocks later playback calls.
        playable = show;
        if (contentLayout != null && player != null) {
            if (!show) {
                // Hiding stops playback. Showing re-aligns to the anchor but does not start the
                // video.
                player.stop();
            } else {
                syncLayoutToAnchor();
            }
            contentLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 隐藏视频
     */
    public void hideView() {
        // Without a player nothing is hidden and notifiable stays unchanged.
        if (player == null) {
            return;
        }
        // Hides only when something is playing or visible. The player is not paused, and playable
        // is set true so playback calls keep working while hidden.
        if (player.isPlaying() || (contentLayout != null && contentLayout.getVisibility() == View.VISIBLE)) {
            playable = true;
            notifiable = true;
            if (contentLayout != null && player != null) {
                contentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 恢复被hideView隐藏的视频
     */
    public void restoreView() {
        // Does nothing unless hideView has hidden the video since the last restore.
        if (!notifiable) {
            return;
        }
        notifiable = false;
        playable = true;
        if (contentLayout != null && player != null) {
            // Re-aligns first in case the anchor moved while the video was hidden.
            syncLayoutToAnchor();
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置视频播放源路径
     */
    public void setVideoUri(Uri videoUri) {
        // videoUri must be non-null, because getPath is called for the log before the player
        // check.
        DtLog.infoTaggedAlt("live_video", "setVideoUri->videoUri:" + videoUri.getPath());
        if (player != null) {
            player.setDataSource(videoUri);
        }
    }

    /**
     * 开始/继续播放
     *
     * @param time 驻留位置，-1为最后位置
     */
    public void startPlayback(int time) {
        DtLog.infoTaggedAlt("live_video", "start->time:" + time);
        if (player != null && playable) {
            if (time >= 0) {
                player.seekTo(time);
            }
            player.start();
            playing = true;
            // playButton is used without a null check, so createView must have run before any
            // playback call with a player.
            playButton.setImageDrawable(activity.getDrawable(R.drawable.ic_course_video_pause));
        }
    }

    /**
     * 停止播放
     */
    public void stopVideo() {
        DtLog.infoTaggedAlt("live_video", "stop");
        if (player != null && playable) {
            player.stop();
            playing = false;
            // Like pause, this leaves playing false, so the next tap calls startPlayback(-1).
            playButton.setImageDrawable(activity.getDrawable(R.drawable.ic_course_video_play));
        }
    }

    /**
     * 暂停播放
     */
    public void pauseVideo() {
        DtLog.infoTaggedAlt("live_video", "pause");
        if (player != null && playable) {
            player.pause();
            playing = false;
            playButton.setImageDrawable(activity.getDrawable(R.drawable.ic_course_video_play));
        }
    }

    /**
     * 继续播放
     */
    public void resumeVideo() {
        DtLog.infoTaggedAlt("live_video", "resume");
        if (player != null && playable) {
            player.resume();
            playing = true;
            playButton.setImageDrawable(activity.getDrawable(R.drawable.ic_course_video_pause));
        }
    }

    /**
     * 跳转到指定位置
     */
    public void seekTo(int time) {
        // This logs the start-> text like startPlayback; negative times are ignored.
        DtLog.infoTaggedAlt("live_video", "start->time:" + time);
        if (player != null && playable && time >= 0) {
            player.seekTo(time);
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Once the player is released, every playback method skips it until resume builds a new
        // one.
        listener = null;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Set when a knowledge-pocket video is waiting for the pocket to open.
     */
    public boolean pendingShow;

    public void setPendingShow(boolean pendingShow) {
        this.pendingShow = pendingShow;
    }

    /**
     * Shows the video area; a video waiting for the pocket starts from the beginning.
     */
    public void open() {
        // setVideoShown(true) runs first so playable is true before startPlayback checks it.
        setVideoShown(true);
        if (pendingShow) {
            pendingShow = false;
            // Clearing the flag before starting from 0 means a second open only shows the area.
            startPlayback(0);
        }
    }

    public void close() {
        // close keeps pendingShow, so a video still waiting starts on the next open.
        setVideoShown(false);
    }

    public void reset() {
        // Clearing pendingShow keeps a waiting video from auto-starting on a later open.
        pendingShow = false;
        setVideoShown(false);
    }
}
