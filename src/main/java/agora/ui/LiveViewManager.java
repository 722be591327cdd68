/*
 * Runs a video overlay window that sits over a given root view, and keeps the per-user tile state
 * of a live class. initWindow adds a hidden RelativeLayout to the activity's WindowManager. For
 * each new uri, playVideoAt fills that layout with a new VideoPlayer and VideoControlBar, and the
 * pause, seek and close methods drive that pair until closeVideo, removePlayerView or release
 * tears it down. Separately, maps keyed by user id hold each tile's views, surface, container,
 * star icon, star count and mic state, and refreshMicIcons and refreshUpperIcon redraw a tile from
 * them. One shared instance comes from getInstance, and VideoViewManager reads its windowManager,
 * maps and myselfHolder.
 */
package agora.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.bean.AgoraVoiceBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.jeremyliao.liveeventbus.LiveEventBus;
import app.log.LayaLog;
import app.laya.util.TabletDetector;
import app.common.support.DeviceInfo;
import com.edu.common.core.enums.VoiceEnum;
import app.common.support.ScreenOffsetHelper;
import app.video.player.PlayerFactory;
import app.video.player.VideoPlayer;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * @description : 全屏视频播放
 */
public class LiveViewManager {
    /**
     * Overlay container that initWindow adds to the window; it holds the player view and control
     * bar, and each initWindow call replaces it with a new one.
     */
    public RelativeLayout videoRoot;
    /**
     * Taken from the activity in initWindow only while still null. clearAll and release set it to
     * null, and VideoViewManager removes its own layouts through it, so those removals must happen
     * before it is cleared.
     */
    public WindowManager windowManager;
    /**
     * Window params of videoRoot. They are null before initWindow and after removePlayerView or
     * release, and while they are null playVideoAt does nothing.
     */
    public WindowManager.LayoutParams layoutParams;
    /**
     * Replaced on every playVideoAt call with a new uri, after the previous player is released.
     */
    public VideoPlayer videoPlayer;
    public Activity activity;
    /**
     * Built anew in each playVideoAt call for the current player. It is null after closeVideo, and
     * after removePlayerView when the window was still set.
     */
    public VideoControlBar playerControls;
    /**
     * View whose window location and size updateLayoutParams copies into the overlay's params.
     */
    public View rootView;
    /**
     * Set by each playVideoAt call; cleared by release, and by stopVideo when a player exists.
     */
    public VideoCallback callback;

    /**
     * Local user's tile, set by bindHolder; VideoViewManager.removeVideoView hides its placeholder
     * when the local video window is removed.
     */
    public VoiceWaveHolder myselfHolder;

    /**
     * Level icons ordered from quiet to loud for updateVoiceLevel. Index 0 is the empty icon, and
     * the array length sets the band width. micIconsRight is read with the same index, so both
     * arrays need the same length.
     */
    public int[] micIconsLeft = new int[] {
            R.drawable.icon_microphone_empty,
            R.drawable.icon_microphone_left_1,
            R.drawable.icon_microphone_left_2,
            R.drawable.icon_microphone_left_3,
            R.drawable.icon_microphone_left_4
    };

    public int[] micIconsRight = new int[] {
            R.drawable.icon_microphone_empty,
            R.drawable.icon_microphone_right_1,
            R.drawable.icon_microphone_right_2,
            R.drawable.icon_microphone_right_3,
            R.drawable.icon_microphone_right_4
    };

    /**
     * Only the presence of a key counts: a uid in the map has its mic open whatever its Boolean
     * value, and removing the key shows the mic as closed.
     */
    public HashMap<Integer, Boolean> micEnabled = new HashMap<>();
    /**
     * Tiles keyed by Long, so int user ids are cast to long before a lookup.
     */
    public HashMap<Long, UserViewHolder> userViews = new HashMap<>();
    /**
     * A uid's entry may be null; the voice bar click wired in bindUserView posts a mic change only
     * when the entry is non-null.
     */
    public HashMap<Integer, SurfaceView> surfaceViews = new HashMap<>();
    public HashMap<Integer, FrameLayout> videoContainers = new HashMap<>();
    /**
     * Holds the star icon passed by bindHolder, bindUserView and setMyselfHolder; getIconLocation
     * measures it.
     */
    public HashMap<Integer, ImageView> upperIcons = new HashMap<>();
    /**
     * Kept even for uids with no tile yet, so bindUserView can show the count once the tile is
     * bound.
     */
    public HashMap<Integer, Integer> starCounts = new HashMap<>();

    /**
     * onFinish fires when the player reports COMPLETED; onClose fires from the close and skip
     * buttons, before closeVideo stops the player.
     */
    public interface VideoCallback {
        void onFinish();
        void onClose();
    }

    /**
     * playVideoAt ignores a uri equal to this value, so playing the same uri twice does nothing.
     * stopVideo clears it so that uri can be played again, and playNext does nothing while it is
     * empty.
     */
    public String currentUrl = "";

    /**
     * Set by syncPlaybackState(true) when the controls were playing and cleared only by release,
     * so every later restore reuses it.
     */
    public boolean wasPlaying = false;

    /**
     * Player position captured by syncPlaybackState(true) and written back into the control bar's
     * progress on restore.
     */
    public int savedPosition = 0;

    public boolean isVisible = false;

    /**
     * Gson array of the uids that are on the mic; refreshUpperIcon reads each element as an int,
     * and clearAll replaces it with an empty array.
     */
    public JsonArray micUids = new JsonArray();

    /**
     * The instance is created once, when this holder class is first loaded.
     */
    public static class LiveViewManagerHolder {

        public static LiveViewManager instance = new LiveViewManager();

        public static LiveViewManager getInstance() {
            return LiveViewManagerHolder.instance;
        }
    }

    /**
     * Resumes the player and marks the controls as playing.
     */
    public void resumeVideo() {
        if (videoPlayer != null) {
            videoPlayer.resume();
            if (playerControls != null) {
                playerControls.setPlaying(true);
            }
        }
    }

    /**
     * Static accessor that the anonymous listeners use; the result may be null.
     */
    public static VideoCallback getCallback(LiveViewManager manager) {
        return manager.callback;
    }
    public static VideoControlBar getController(LiveViewManager manager) {
        return manager.playerControls;
    }

    public static LiveViewManager getInstance() {
        return LiveViewManagerHolder.getInstance();
    }

    /**
     * Position 0 installs a replay listener, with the given title, on the control bar's again
     * button; any other position passes null instead of a listener.
     */
    public void setTextButtonListener(String title, int position) {
        if (playerControls != null) {

            playerControls.setAgainButton(title, position == 0 ? new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    LiveViewManager.getCallback(LiveViewManager.this);

                    // seekTo(0) rewinds and starts the player and marks the controls as playing.
                    LiveViewManager.this.seekTo(0);

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            } : null);
        }
    }

    /**
     * Position 0 installs a close listener; any other position passes null.
     */
    public void setStopButtonListener(int position) {
        if (playerControls != null) {

            playerControls.setCloseListener(position == 0 ? new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // onClose runs before closeVideo because closeVideo calls stopVideo, which
                    // clears callback, so reading it afterwards would find null.
                    if (LiveViewManager.getCallback(LiveViewManager.this) != null) {
                        LiveViewManager.getCallback(LiveViewManager.this).onClose();
                    }

                    LiveViewManager.this.closeVideo();

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            } : null);
        }
    }

    /**
     * Registers the local user's tile: it keeps the holder for VideoViewManager and maps the uid
     * to the tile's video container and star icon.
     */
    public void bindHolder(int uid, VoiceWaveHolder viewHolder) {
        this.myselfHolder = viewHolder;
        this.setVideoContainer(uid, viewHolder.videoContainer);
        this.setUpperIcon(uid, viewHolder.starIcon);
    }

    /**
     * Installs the same close behaviour as setStopButtonListener, but as the control bar's skip
     * listener, and again only for position 0.
     */
    public void setBackListener(int position) {
        if (playerControls != null) {

            playerControls.setSkipListener(position == 0 ? new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (LiveViewManager.getCallback(LiveViewManager.this) != null) {
                        LiveViewManager.getCallback(LiveViewManager.this).onClose();
                    }

                    LiveViewManager.this.closeVideo();

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            } : null);
        }
    }

    /**
     * 显示百分之百播放视频
     */
    public void showVideoView() {
        // updateWindowLayout applies the params only if the overlay is already attached to the
        // window.
        if (videoRoot != null) {
            videoRoot.setVisibility(View.VISIBLE);
            updateWindowLayout();
        }
    }

    /**
     * Runs only when uri differs from currentUrl and initWindow has set layoutParams; otherwise
     * the call does nothing. It re-places the overlay, swaps in a new player and control bar, and
     * sets the source; with autoPlay it also starts playback.
     */
    public void playVideoAt(int x, final Uri uri, boolean autoPlay, boolean immerse, VideoCallback callback) {
        if (!currentUrl.equals(uri.toString()) && this.layoutParams != null) {
            // These three checks only log. Playback setup continues even when storage is
            // unavailable, read permission is missing or the file does not exist.
            if (!Environment.getExternalStorageState().equals("mounted")) {
                LayaLog.error("showVideo#sd卡不可用!");
            }

            if (Build.VERSION.SDK_INT >= 23 && Utils.getApp().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
                LayaLog.error("无外部存储读取权限");
            }

            // A uri without a path skips the existence check.
            if (uri.getPath() != null && !new File(uri.getPath()).exists()) {
                LayaLog.error("video path !exists ->" + uri.toString());
            }

            // Recorded before setup, so any later call with the same uri is ignored.
            this.currentUrl = uri.toString();
            this.callback = callback;
            videoRoot.setVisibility(View.VISIBLE);
            // The overlay is moved over rootView and sized to it before the new player goes in.
            updateLayoutParams();
            this.windowManager.updateViewLayout(videoRoot, this.layoutParams);

            if (videoPlayer != null) {
                videoPlayer.release();
            }
            videoPlayer = PlayerFactory.createPlayer(activity, PlayerFactory.PlayerType.BASE_VIDEO_PLAYER);
            // The listener reads the controller and callback through the static getters when an
            // event arrives, so it acts on whichever ones are current then. COMPLETED shows the
            // replay control and calls onFinish; PREPARED refreshes the total time.
            videoPlayer.setStateListener(new VideoPlayer.StateListener() {
                @Override
                public void onStateChanged(VideoPlayer.State newState) {
                    if (newState == VideoPlayer.State.COMPLETED) {
                        if(getController(LiveViewManager.this) != null) {
                            getController(LiveViewManager.this).showAgain();
                        }

                        if(getCallback(LiveViewManager.this) != null) {
                            getCallback(LiveViewManager.this).onFinish();
                        }
                    }else if (newState == VideoPlayer.State.PREPARED) {
                        if (getController(LiveViewManager.this) != null) {
                            getController(LiveViewManager.this).updateTotalTime();
                        }
                    }

                }
            });

            // 构建视频播放器
            RelativeLayout.LayoutParams playerParams = new RelativeLayout.LayoutParams(-1, -1);
            playerParams.addRule(11);
            playerParams.addRule(9);
            playerParams.addRule(10);
            playerParams.addRule(12);
            // Clears the previous player and control bar views. The player is added first, so the
            // control bar added after it draws on top.
            this.videoRoot.removeAllViews();
            this.videoRoot.addView(videoPlayer.getView(), playerParams);
            // Immersive mode replaces every flag set by initWindow with just fullscreen and
            // not-focusable.
            if (immerse) {
                //FLAG_FULLSCREEN 全屏

                this.layoutParams.flags = WindowManager
                        .LayoutParams
                        .FLAG_FULLSCREEN | WindowManager
                        .LayoutParams
                        .FLAG_NOT_FOCUSABLE;

                windowManager.updateViewLayout(videoRoot, this.layoutParams);
            }

            // The controls are bound to the new player; they are shown only in immersive mode and
            // stay gone otherwise.
            this.playerControls = new VideoControlBar(this.rootView.getContext(), this.videoPlayer, immerse);
            videoRoot.addView(playerControls.getView(), new RelativeLayout.LayoutParams(-1, -1));

            if (immerse) {
                playerControls.getView().setVisibility(View.VISIBLE);
            }else {
                playerControls.getView().setVisibility(View.GONE);
            }

            // Without autoPlay the source is only set, and playback waits for startVideo,
            // togglePlay or seekTo.
            this.videoPlayer.setDataSource(uri);
            videoPlayer.getView().requestFocus();

            if (autoPlay) {
                videoPlayer.start();
                if (playerControls != null) {
                    playerControls.setPlaying(true);
                }
            }

            videoRoot.invalidate();
        }
    }

    /**
     * Same as playVideoAt with x set to 0.
     */
    public void playVideo(Uri uri, boolean autoPlay, boolean immerse, VideoCallback callback) {
        playVideoAt(0, uri, autoPlay, immerse, callback);
    }

    /**
     * 视频跳转播放
     */
    public void seekTo(int position) {
        if (videoPlayer != null) {
            // A negative position skips the seek but still starts playback, so seekTo(-1) resumes
            // from wherever the player is.
            if (position >= 0) {
                videoPlayer.seekTo(position);
            }
            videoPlayer.start();

            if (playerControls != null) {
                playerControls.setPlaying(true);
            }
        }
    }

    /**
     * Leaves the player allocated; only closeVideo, removePlayerView and release free it. The url
     * and callback are cleared only when a player exists.
     */
    public void stopVideo () {
        if (videoPlayer != null) {
            currentUrl = "";
            callback = null;
            videoPlayer.stop();

            if (playerControls != null) {
                playerControls.setPlaying(false);
            }
        }
    }

    /**
     * Acts only on a bound tile. Offline shows the outline background and closes the mic; online
     * shows the online background. Either way the given surface replaces the stored one, and the
     * tile's icons are redrawn.
     */
    public void updateUserOnline(int userId, boolean online, SurfaceView surfaceView) {
        UserViewHolder holder = userViews.get((long) userId);
        if(holder != null) {
            if(!online) {
                holder.backgroundView.setBackgroundResource(R.drawable.shape_rectangle_live_outline);
                micEnabled.remove(userId);
            }else {
                holder.backgroundView.setBackgroundResource(R.drawable.shape_rectangle_live_online);
            }

            surfaceViews.remove(userId);
            surfaceViews.put(userId, surfaceView);

            refreshMicIcons(userId);
            refreshUpperIcon(userId, holder);
        }
    }

    /**
     * true captures and false restores. Example: the controls are playing at position 42000, and
     * pauseVideo calls this with true, which sets wasPlaying and savedPosition 42000. Later
     * playNext calls it with false, which marks the controls playing again with progress 42000.
     */
    public void syncPlaybackState(boolean start) {
        if (playerControls != null) {
            if (!start && wasPlaying) {
                playerControls.playing = true;
                playerControls.setProgress(savedPosition);
            }

            if (playerControls.playing && start) {
                wasPlaying = true;
                savedPosition = videoPlayer.getCurrentPosition();
                playerControls.setProgress(savedPosition);
            }
        }
    }

    /**
     * The count is stored first, so it is kept even when no tile is bound yet. A negative count
     * means add one to what the tile shows: a tile showing 3 with count -1 becomes 4, while
     * starCounts keeps -1.
     */
    public void updateStarCount(int userId, int count) {
        starCounts.put(userId, count);

        UserViewHolder holder = userViews.get((long) userId);
        if (holder != null) {

            if (count < 0) {

                // The tile text must parse as an integer, or Integer.valueOf throws
                // NumberFormatException.
                Integer starValue = Integer.valueOf(holder.starNumber.getText().toString());
                int newStarValue = starValue + 1;

                holder.starNumber.setText("" + newStarValue);

            }else {
                holder.starNumber.setText("" + count);
            }
        }
    }

    /**
     * userViews uses Long keys, so the holder lookup needs a long. micEnabled uses Integer keys,
     * so that lookup uses an int.
     */
    public void updateVoiceLevel(long userId, int level) {

        // Nothing changes unless the uid has a bound tile and an open mic.
        UserViewHolder holder = userViews.get(userId);
        Boolean enabled = micEnabled.get((int) userId);
        if (holder == null) {
            return;
        }

        if (enabled == null) {
            return;
        }

        // Example with 5 icons: each step is 51 levels, so level 120 gives index 2. Level 255
        // gives index 5, which is clamped to the last icon.
        int index = Math.min((int) (level / (255f / micIconsLeft.length)), micIconsLeft.length - 1);
        holder.voiceLeftIcon.setBackgroundResource(this.micIconsLeft[index]);
        holder.voiceRightIcon.setBackgroundResource(this.micIconsRight[index]);
    }

    /**
     * An open mic shows the mic icon and both level icons at their first level, which
     * updateVoiceLevel then raises. A closed mic shows the disabled icon and hides both level
     * icons. Unbound uids are skipped.
     */
    public final void refreshMicIcons(int userId) {

        boolean isOpen = micEnabled.get(userId) != null;

        // The int key is cast to long so it matches the tile map's Long keys.
        if (userViews.get((long) userId) != null) {
            if(isOpen) {
                userViews.get((long) userId).microphoneIcon.setVisibility(View.VISIBLE);
                userViews.get((long) userId).microphoneIcon.setBackgroundResource(R.drawable.icon_microphone);
                userViews.get((long) userId).voiceLeftIcon.setVisibility(View.VISIBLE);
                userViews.get((long) userId).voiceLeftIcon.setBackgroundResource(R.drawable.icon_microphone_left_1);
                userViews.get((long) userId).voiceRightIcon.setVisibility(View.VISIBLE);
                userViews.get((long) userId).voiceRightIcon.setBackgroundResource(R.drawable.icon_microphone_right_1);

            }else {
                userViews.get((long) userId).microphoneIcon.setVisibility(View.VISIBLE);
                userViews.get((long) userId).microphoneIcon.setBackgroundResource(R.drawable.icon_microphone_disable);
                userViews.get((long) userId).voiceLeftIcon.setVisibility(View.GONE);
                userViews.get((long) userId).voiceRightIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only a distance of 0 acts; any other distance, or a state other than OPEN or CLOSE, leaves
     * the mic state unchanged.
     */
    public void onMicStateChanged(VoiceEnum state, int distance, int uid) {

        if (state == VoiceEnum.OPEN && distance == 0) {
            micEnabled.put(uid, true);

            refreshMicIcons(uid);
        }

        if (state == VoiceEnum.CLOSE && distance == 0) {
            micEnabled.remove(uid);

            refreshMicIcons(uid);
        }
    }


    /**
     * Unconditional form of onMicStateChanged: true records the uid as open, false removes it, and
     * the tile icons are redrawn either way.
     */
    public void setMicOpen(boolean open, int uid) {
        if (open) {
            micEnabled.put(uid, true);

            refreshMicIcons(uid);
        }
        if (!(open)) {
            micEnabled.remove(uid);

            refreshMicIcons(uid);
        }
    }

    /**
     * The icon is hidden first and shown again only if userId appears in micUids; a null holder
     * does nothing.
     */
    public void refreshUpperIcon(long userId, UserViewHolder holder) {
        if (holder == null) {
            return;
        }

        holder.upperIcon.setVisibility(View.GONE);

        boolean onMic = false;

        // Linear scan; each element is read with getAsInt, so micUids must hold only numbers.
        Iterator<JsonElement> iterator = this.micUids.iterator();

        while (iterator.hasNext()) {
            JsonElement element = iterator.next();
            if (element.getAsInt() == userId) {
                onMic = true;
                break;
            }
        }

        if (onMic == true) {
            holder.upperIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Places the overlay over rootView: x adds the rotation offset, and y is shifted by BarUtils.getStatusBarHeight()
     * only under the device and SDK check. Width and height are kept until the view has been laid
     * out with nonzero size.
     */
    public final void updateLayoutParams() {
        // Does nothing until initWindow has set both rootView and layoutParams.
        if (this.rootView != null && this.layoutParams != null) {
            int[] location = new int[2];
            this.rootView.getLocationInWindow(location);

            // getLocationInWindow fills the x, then the y, of rootView's top left corner.
            this.layoutParams.x = location[0] + ScreenOffsetHelper.getRotationOffset(activity);

            // 满足设备条件且系统版本高于33时减去状态栏高度
            if (DeviceInfo.isSpecialModel() && TabletDetector.isNotPhone() && Build.VERSION.SDK_INT > 33) {

                this.layoutParams.y = location[1] - BarUtils.getStatusBarHeight();
            }else {
                //正常更新
                this.layoutParams.y = location[1];
            }


            int width = this.rootView.getWidth();
            int height = this.rootView.getHeight();
            if (width > 0 && height > 0) {
                this.layoutParams.width = width;
                this.layoutParams.height = height;
            }
        }
    }

    /**
     * 该远端用户是否开启了本地视频显示。
     */
    public boolean hasVideoView(int userId) {
        // True only while VideoViewManager holds a layout for this uid.
        return VideoViewManager.getInstance().videoLayouts.get(userId) != null;
    }


    /**
     * Drops all per-user state and every video layout window, but leaves the player overlay alone.
     * removeAllVideoViews runs before windowManager is cleared, because it removes the layouts
     * through it.
     */
    public void clearAll() {
        micEnabled.clear();
        userViews.clear();
        surfaceViews.clear();
        videoContainers.clear();
        upperIcons.clear();
        starCounts.clear();

        micUids = new JsonArray();

        VideoViewManager.getInstance().removeAllVideoViews();
        this.windowManager = null;
    }

    /**
     * removePlayerView runs first, while windowManager and videoRoot are still set, because it
     * does nothing once either is null. The fields are nulled afterwards, so initWindow must run
     * again before any new playback.
     */
    public void release() {
        wasPlaying = false;

        this.removePlayerView();

        if (videoPlayer != null) {
            videoPlayer.release();
        }
        this.videoRoot = null;
        this.windowManager = null;
        this.layoutParams = null;
        this.videoPlayer = null;
        this.rootView = null;

        this.activity = null;
        this.callback = null;
    }

    /**
     * Acts only when both windowManager and videoRoot are set; it releases the controls, empties
     * and detaches the overlay, then stops and releases the player.
     */
    public final synchronized void removePlayerView() {
        if (windowManager != null) {
            if (videoRoot != null) {
                if(playerControls != null) {
                    playerControls.release();
                    playerControls = null;
                }

                this.videoRoot.removeAllViews();

                // A failure in removeView is caught and printed, so stopping the video and
                // releasing the player still happen.
                try {
                    this.windowManager.removeView(this.videoRoot);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.stopVideo();

                if (this.videoPlayer != null) {
                    this.videoPlayer.release();
                }

                // With layoutParams null, later playVideoAt calls do nothing until initWindow runs
                // again.
                this.layoutParams = null;
            }
        }
    }

    /**
     * Returns a copy of the uids in VideoViewManager's layout map, so callers can iterate it while
     * that map changes.
     */
    public List<Integer> getVideoViewIds() {
        List<Integer> views = new ArrayList<>();

        Iterator<Integer> iterator = VideoViewManager.getInstance().videoLayouts.keySet().iterator();

        while(iterator.hasNext()) {
            Integer uid = iterator.next();
            views.add(uid);
        }

        return views;
    }

    public SurfaceView getSurfaceView(int uid) {
        return surfaceViews.get(uid);
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * 某一个图标在屏幕的位置
     */
    public ProgressState getIconLocation(int userId) {
        // Returns null when no icon is registered for the uid. Otherwise the icon's window
        // position and size are packed into ProgressState: x into max, y into buffered, width into
        // progress, height into position. An icon at 120, 40 that is 32 pixels square gives max
        // 120, buffered 40, progress 32 and position 32.
        ImageView iv = upperIcons.get(userId);
        ProgressState result = null;

        if (iv !=null) {
            int[] location = new int[2];
            iv.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
            result = new ProgressState();
            result.setMax(location[0]);
            result.setBuffered(location[1]);
            result.setProgress(iv.getWidth());
            result.setPosition(iv.getHeight());
        }

        return result;
    }

    /**
     * Removes the uid's window layout and, for the local user, puts the surface back into its
     * tile.
     */
    public void removeVideoView(Activity activity, final int uid) {
        VideoViewManager.getInstance().removeVideoView(activity, uid);
    }

    /**
     * Stops and releases the player and hides the overlay, but keeps the overlay attached to the
     * window with its params, so a later playVideoAt can reuse it.
     */
    public void closeVideo() {
        stopVideo();
        if (playerControls != null) {

            playerControls.release();
            playerControls = null;
        }

        if (videoRoot != null) {
            videoRoot.removeAllViews();
            videoRoot.setVisibility(View.GONE);
        }

        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    /**
     * Only hides the overlay; the player keeps its state and position.
     */
    public void hideVideoView() {
        if (videoRoot != null) {
            videoRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before playVideoAt. Each call builds a new videoRoot and new params from rootView's
     * current place, reuses an existing windowManager, and adds the overlay hidden.
     * Not-touch-modal lets touches outside the overlay reach the views behind it.
     */
    public void initWindow(Activity activity, View layoutRoot) {
        this.activity = activity;
        this.rootView = layoutRoot;
        this.videoRoot = new RelativeLayout(this.rootView.getContext());
        if (this.windowManager == null) {
            this.windowManager = activity.getWindowManager();
        }
        this.layoutParams = new WindowManager.LayoutParams();

        this.layoutParams.gravity = 8388659;
        this.updateLayoutParams();
        this.layoutParams.format = -3;
        this.layoutParams.alpha = 1;
        //NOT_TOUCH_MODAL 外部可以点击
        this.layoutParams.flags = WindowManager.LayoutParams
                .FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams
                .FLAG_FULLSCREEN | WindowManager.LayoutParams
                .FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams
                .FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams
                .FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams
                .FLAG_NOT_FOCUSABLE;

        // The view is added first and hidden afterwards, so it stays attached but invisible until
        // playVideoAt or showVideoView shows it.
        this.windowManager.addView(this.videoRoot, this.layoutParams);
        videoRoot.setVisibility(View.GONE);
    }

    /**
     * The fragment must be attached to an activity, because initWindow uses the activity right
     * away.
     */
    public void initWithFragment(Fragment fragment, View layoutRoot) {
        initWindow(fragment.getActivity(), layoutRoot);
    }

    /**
     * False when no player exists.
     */
    public boolean isVideoPlaying() {

        if (videoPlayer != null) {
            return videoPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Does nothing when there is no current url (null or empty).
     */
    public void playNext() {
        if (StringUtils.isEmpty(currentUrl)) {
            return;
        }
        if (playerControls != null) {
            // Restores the saved state first. If the controls then read as playing, the player
            // seeks to the control bar's progress and starts; otherwise it seeks one past that
            // progress without starting.
            syncPlaybackState(false);
            if (playerControls.playing) {
                VideoControlBar controlBar = playerControls;
                videoPlayer.seekTo(controlBar.getProgress());
                videoPlayer.start();
                if (playerControls != null) {
                    playerControls.setPlaying(true);
                }

            } else {
                videoPlayer.seekTo(playerControls.getProgress() + 1);
            }
        }
    }

    /**
     * Pauses the player, saving its position first.
     */
    public void pauseVideo() {
        if (videoPlayer != null) {
            // syncPlaybackState(true) must run before the pause, because it captures only while
            // the controls still read as playing.
            syncPlaybackState(true);

            videoPlayer.pause();
            if (playerControls != null) {
                playerControls.setPlaying(false);
            }
        }
    }

    /**
     * Pauses a playing video (saving its position), or starts a paused one.
     */
    public void togglePlay() {
        if (isVideoPlaying()) {
            pauseVideo();
        } else {
            startVideo();
        }
    }

    /**
     * Does nothing without a player; unlike seekTo, it keeps the current position.
     */
    public void startVideo() {
        if (videoPlayer != null) {
            videoPlayer.start();

            if (playerControls != null) {
                playerControls.setPlaying(true);
            }
        }
    }

    /**
     * Applies only while the overlay is visible and attached and windowManager is set. These flags
     * replace any set before and add not-touchable, so touches pass through the overlay to the
     * views below.
     */
    public void updateWindowLayout() {
        if (rootView != null && videoRoot !=null) {
            if (videoRoot.getVisibility() == View.VISIBLE && windowManager !=null && videoRoot.isAttachedToWindow()) {
                this.layoutParams.gravity = 8388659;
                this.updateLayoutParams();
                this.layoutParams.format = -3;
                this.layoutParams.alpha = 1;

                this.layoutParams.flags = WindowManager.LayoutParams
                        .FLAG_FULLSCREEN | WindowManager.LayoutParams
                        .FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams
                        .FLAG_NOT_FOCUSABLE;

                // This applies the params to the window through windowManager.updateViewLayout.
                windowManager.updateViewLayout(videoRoot, this.layoutParams);
            }

        }
    }

    public void setUpperIcon(int userId, ImageView icon) {
        upperIcons.remove(userId);
        upperIcons.put(userId, icon);
    }

    /**
     * Binds a remote user's tile: it stores the tile under the long uid, shows its saved star
     * count or 0, registers its container and star icon, and wires the voice bar. The tile then
     * starts in the offline look with its mic closed.
     */
    public void bindUserView(int userId, UserViewHolder viewHolder, SurfaceView surfaceView) {
        this.userViews.remove(Integer.valueOf(userId));
        if (viewHolder != null) {
            userViews.put((long) userId, viewHolder);

            Integer starCount = starCounts.get(userId);
            viewHolder.starNumber.setText("" + (starCount != null ? starCounts.get(userId) : 0));

            this.setVideoContainer(userId, viewHolder.videoContainer);
            this.setUpperIcon(userId, viewHolder.starIcon);
            // A click posts CLOSE when the mic is open and OPEN otherwise, through LiveEventBus,
            // and only when the uid has a non-null surface; it does not change micEnabled here.
            viewHolder.voiceBar.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View clickedView) {
                    if (LiveViewManager.this.surfaceViews.get(userId) == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                    } else {
                        Object event = new AgoraVoiceBean(LiveViewManager.this.micEnabled.get(userId) != null ? VoiceEnum.CLOSE : VoiceEnum.OPEN, userId);
                        LiveEventBus.get("agora_voice_change").post(event);
                        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                    }
                }
            });
        }

        surfaceViews.remove(userId);
        surfaceViews.put(userId, surfaceView);

        updateUserOnline(userId, false, null);
        refreshMicIcons(userId);
        refreshUpperIcon(userId, viewHolder);
    }

    public void setSurfaceView(int userId, SurfaceView surfaceView) {
        surfaceViews.remove(userId);
        surfaceViews.put(userId, surfaceView);
    }

    public void setVideoContainer(int userId, FrameLayout frameLayout) {
        videoContainers.remove(userId);
        videoContainers.put(userId, frameLayout);
    }

    /**
     * Binds the live class screen's own tile, as bindHolder does: its video frame, and its star
     * icon for getIconLocation.
     */
    public void setMyselfHolder(int uid, com.fendadex.obberen.pad.ui.activity.live.AgoraMyselfVideowHolder holder) {
        setVideoContainer(uid, holder.videoFrame);
        setUpperIcon(uid, holder.ivStar);
    }

    /**
     * Redraws the mic and on-mic icons of every bound tile.
     */
    public void refresh() {
        // Iterates a copy of the keys.
        for (Long uid : new ArrayList<>(userViews.keySet())) {
            refreshMicIcons(uid.intValue());
            refreshUpperIcon(uid, userViews.get(uid));
        }
    }

}
