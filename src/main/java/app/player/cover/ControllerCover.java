/*
 * Overlay controller for a video player: a seek bar group, play/pause and screen-switch buttons,
 * time labels and a thin bottom progress bar. Timer ticks and private progress events feed
 * updateProgressAll, which refreshes both bars and both time labels together. A user drag stops
 * timer updates and posts a debounced seek request. Tapping toggles the controls with a fade, and
 * a main-looper handler hides them five seconds after they are shown. Listeners are registered on
 * attach and removed, with pending messages and callbacks, on detach. Group values such as the
 * data source and completion flag are shared through the receiver group.
 */
package app.player.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.Group;

import com.fendadex.obberen.pad.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.log.PLog;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.utils.TimeUtil;

public class ControllerCover extends BaseCover implements OnTouchGestureListener, OnTimerUpdateListener, View.OnClickListener {

    /**
     * Message code for the auto-hide request. scheduleDelayedHide sends it and handleMessage
     * reacts to it, so removeMessages with this code cancels only pending hides.
     */
    public final int MESSAGE_HIDDEN = 101;
    /**
     * Milliseconds the controls stay visible after being shown before the handler hides them.
     */
    private static final int DELAY = 5000;

    /**
     * Buffered share as a percentage from the last timer tick. Both bars multiply it by the
     * duration for their secondary progress: 40 with a duration of 60000 gives 24000.
     */
    public int bufferPercent;
    /**
     * While false, onTimerUpdate ignores ticks, so a drag or pending seek isn't overwritten.
     * handleSeekTo clears it; two player events and the "timer_update_enable" group value set it
     * again.
     */
    public boolean progressUpdatable = true;
    public boolean gestureEnabled = true;
    public Group seekGroup;
    public ImageView screenSwitch;
    public ImageView playSwitch;
    public TextView playTimeText;
    public TextView fullTimeText;
    public AppCompatSeekBar progressSeekBar;
    public AppCompatSeekBar volumeSeekBar;
    public ImageView volumeSwitch;
    public AppCompatSeekBar bottomProgressBar;
    /**
     * Formatted duration cached from a timer tick and passed to TimeUtil.getTime with each time
     * value. It is reset to null for a new data source so the next tick reformats it.
     */
    public String durationText;
    public ObjectAnimator fadeAnimator;
    /**
     * Target position of the last drag, or -1 before any drag; sendSeekCommand does nothing while
     * it is negative.
     */
    public int seekProgress = -1;

    public ControllerCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        View coverView = LayoutInflater.from(context).inflate(R.layout.layout_common_video_controller_cover, null);
        seekGroup = coverView.findViewById(R.id.group_seekController);
        bottomProgressBar = coverView.findViewById(R.id.sb_bottom_progress);
        playSwitch = coverView.findViewById(R.id.ic_playSwitch);
        screenSwitch = coverView.findViewById(R.id.ic_screenSwitch);
        progressSeekBar = coverView.findViewById(R.id.sb_progress);
        volumeSeekBar = coverView.findViewById(R.id.seekbar_vol);
        playTimeText = coverView.findViewById(R.id.tv_playTime);
        fullTimeText = coverView.findViewById(R.id.tv_fullTime);
        volumeSwitch = coverView.findViewById(R.id.iv_volSwitch);

        // Only the two buttons get click listeners here; the seek bar listener is set on attach.
        playSwitch.setOnClickListener(this);
        screenSwitch.setOnClickListener(this);

        return coverView;
    }

    public SeekBar getVolumeSeekBar() {
        return volumeSeekBar;
    }

    public View getVolumeIcon() {
        return volumeSwitch;
    }

    @Override
    public void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        progressSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        // Registering on attach pairs this listener with the unregister in
        // onCoverDetachedToWindow.
        getGroupValue().registerOnGroupValueUpdateListener(valueUpdateListener);
    }

    @Override
    public void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        // Detach stops the fade, the group listener, any pending hide and any pending seek, so
        // none of them runs after the cover leaves the window.
        cancelFadeAnimation();
        getGroupValue().unregisterOnGroupValueUpdateListener(valueUpdateListener);
        cancelDelayedHide();
        handler.removeCallbacks(seekRunnable);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // On bind, the title comes from the data source already stored in the group, and the
        // screen switch flag defaults to true when unset.
        updateDataSource((DataSource) getGroupValue().get("data_source"));
        updateScreenSwitch(getGroupValue().getBoolean("screen_switch_enable", true));
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        // Unbinding hides the controls and volume bar at once, without a fade, and drops any
        // pending hide message.
        seekGroup.setVisibility(View.GONE);
        volumeSeekBar.setVisibility(View.GONE);
        cancelDelayedHide();
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // For this event the bundle carries a DataSource. Progress and buffer are zeroed, the
            // cached duration text is cleared and the bottom bar shown. The source is stored in
            // the group so a later bind can read it back.
            case -99001:
                bufferPercent = 0;
                durationText = null;
                updateProgressAll(0, 0);
                setBottomProgressVisible(true);
                DataSource dataSource = (DataSource) bundle.getSerializable("serializable_data");
                getGroupValue().putObject("data_source", dataSource);
                updateDataSource(dataSource);
                break;
            case -99031:
                int state = bundle.getInt("int_data");
                // Only states 4 and 3 change the button; any other state leaves its selection as
                // it is.
                if (state == 4) {
                    playSwitch.setSelected(true);
                } else if (state == 3) {
                    playSwitch.setSelected(false);
                }
                break;
            case -99015:
            // Both events re-enable timer-driven progress, ending the freeze that handleSeekTo
            // started.
            case -99014:
                progressUpdatable = true;
                break;
            case -99016:
                // This event shows the controls and arms the hide timer.
                togglePlayerInfoCover(true);
                break;
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onErrorEvent(int extraCode, Bundle bundle) {

    }

    @Override
    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        // The two ints go to updateProgressAll as current and duration. The cover always returns
        // null.
        if (eventCode == -201 && bundle != null) {
            updateProgressAll(bundle.getInt("int_arg1"), bundle.getInt("int_arg2"));
        }
        return null;
    }

    @Override
    public void onTimerUpdate(int current, int duration, int bufferPercent) {
        if (!progressUpdatable)
            return;
        // The seek bar max holds the duration from the previous update, so the text is reformatted
        // only when nothing is cached or the duration has changed.
        if (durationText == null || duration != progressSeekBar.getMax()) {
            durationText = TimeUtil.getFormat(duration);
        }
        // Stored before updateProgressAll because both bars compute their secondary progress from
        // this field.
        this.bufferPercent = bufferPercent;
        updateProgressAll(current, duration);
    }

    public final void updateProgressAll(int current, int duration) {
        updateProgressBar(current, duration);
        updateBottomProgress(current, duration);
        updatePlayTime(current);
        updateDuration(duration);
    }

    public final void updatePlayTime(int time) {
        playTimeText.setText(TimeUtil.getTime(durationText, time));
    }

    public final void updateDuration(int duration) {
        // Prefixed with a slash so the two labels read as played time over full time.
        fullTimeText.setText(String.format("/%s", TimeUtil.getTime(durationText, duration)));
    }

    public final void updateProgressBar(int current, int duration) {
        progressSeekBar.setMax(duration);
        progressSeekBar.setProgress(current);
        // Float math avoids integer truncation: in ints 50 / 100 would be 0. With 50 and a
        // duration of 200000 the buffer mark is 100000.
        setBufferProgress((int) (bufferPercent * 1.0f / 100 * duration));
    }

    @Override
    public int getCoverLevel() {
        return levelLow(1);
    }

    @Override
    public void onSingleTapUp(MotionEvent event) {
        if (!gestureEnabled)
            return;
        // Taps do nothing while gestures are disabled, for example while "complete_show" is true.
        toggleInfoCover();
    }

    @Override
    public void onDoubleTap(MotionEvent event) {

    }

    @Override
    public void onDown(MotionEvent event) {

    }

    public void onLongPress(MotionEvent event) {

    }

    @Override
    public void onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        if (!gestureEnabled)
            return;
    }

    @Override
    public void onEndGesture() {

    }

    public void toggleInfoCover() {
        // The seek group's visibility decides the direction, so a tap during a fade-out counts as
        // "shown" until the group turns GONE.
        if (isSeekControllerShow()) {
            togglePlayerInfoCover(false);
        } else {
            togglePlayerInfoCover(true);
        }
    }

    public final void togglePlayerInfoCover(boolean shouldShow) {
        if (shouldShow) {
            // Showing re-arms the hide timer. Hiding cancels it so a queued message doesn't fire
            // after a manual hide.
            scheduleDelayedHide();
        } else {
            cancelDelayedHide();
        }
        animationCover(shouldShow);
    }

    public final void cancelDelayedHide() {
        handler.removeMessages(MESSAGE_HIDDEN);
    }

    public final void scheduleDelayedHide() {
        // Removing first keeps at most one hide message queued, so each show restarts the full
        // five seconds.
        cancelDelayedHide();
        handler.sendEmptyMessageDelayed(MESSAGE_HIDDEN, DELAY);
    }

    public final void updateDataSource(DataSource dataSource) {
        // Falls back from the title to getData(); if both are empty the title is left unchanged.
        if (dataSource != null) {
            String title = dataSource.getTitle();
            if (!TextUtils.isEmpty(title)) {
                updateTitle(title);
            } else {
                title = dataSource.getData();
                if (!TextUtils.isEmpty(title)) {
                    updateTitle(title);
                }
            }
        }
    }

    public final void updateTitle(String title) {

    }

    public void setScreenSwitchEnable(boolean enable) {
        updateScreenSwitch(enable);
    }

    public final void updateScreenSwitch(boolean enable) {
    }

    public final void updateScreenNormal(boolean isNormal) {
    }

    public final void setGestureEnable(boolean enable) {
        gestureEnabled = enable;
    }

    public final void setBufferProgress(int progress) {
        progressSeekBar.setSecondaryProgress(progress);
    }

    /**
     * Bound to the main looper so handleMessage runs on the UI thread and may touch views. It also
     * runs the seek debounce.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_HIDDEN) {
                PLog.d(getTag().toString(), "msg_delay_hidden...");
                togglePlayerInfoCover(false);
            }
        }
    };

    public final void animationCover(final boolean shouldShow) {
        // Stop any running fade before starting a new one, so an older fade's end callback cannot
        // hide a group the new fade shows.
        seekGroup.clearAnimation();
        cancelFadeAnimation();
        // Alpha runs from 0 to 1 when showing and from 1 to 0 when hiding, over 300 ms.
        fadeAnimator = ObjectAnimator.ofFloat(seekGroup, "alpha", shouldShow ? 0f : 1f,
                shouldShow ? 1f : 0f).setDuration(300);
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (shouldShow) {
                    // The group becomes visible at the start so the fade-in can be seen. Hiding
                    // sets GONE only at the end, after the fade-out.
                    seekGroup.setVisibility(View.VISIBLE);
                    getGroupValue().getBoolean("screen_switch_enable", true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!shouldShow) {
                    seekGroup.setVisibility(View.GONE);
                    volumeSeekBar.setVisibility(View.GONE);
                }
            }
        });
        fadeAnimator.start();
        // The bottom bar is shown exactly while the controls are hidden.
        setBottomProgressVisible(!shouldShow);
    }

    public final void setBottomProgressVisible(boolean visible) {
        bottomProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void updateBottomProgress(int current, int duration) {
        bottomProgressBar.setMax(duration);
        bottomProgressBar.setProgress(current);
        // Same buffer derivation as the main seek bar, so both bars mark the same position.
        float sp = bufferPercent * 1.0f / 100 * duration;
        bottomProgressBar.setSecondaryProgress((int) sp);
    }

    public final boolean isSeekControllerShow() {
        // Only VISIBLE counts as shown; INVISIBLE or GONE count as hidden.
        return seekGroup.getVisibility() == View.VISIBLE;
    }

    public IReceiverGroup.OnGroupValueUpdateListener valueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            // Only these keys reach onValueUpdate below.
            return new String[]{
                    "complete_show",
                    "timer_update_enable",
                    "data_source",
                    "is_full_screen",
                    "controller_top_enable"
            };
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            // When true, the controls hide and taps are disabled. False re-enables taps without
            // showing the controls.
            if (key.equals("complete_show")) {
                boolean enable = (boolean) value;
                if (enable) {
                    togglePlayerInfoCover(false);
                }
                setGestureEnable(!enable);
            } else if (key.equals("is_full_screen")) {
                updateScreenNormal((Boolean) value);
            } else if (key.equals("timer_update_enable")) {
                // The value is unboxed, so it must be a non-null Boolean.
                progressUpdatable = (Boolean) value;
            } else if (key.equals("data_source")) {
                DataSource dataSource = (DataSource) value;
                updateDataSource(dataSource);
            }
        }
    };

    public final void cancelFadeAnimation() {
        if (fadeAnimator != null) {
            // cancel() still reports onAnimationEnd to the listener, so an interrupted fade-out
            // still sets the group GONE. Listeners are removed afterwards so the old animator
            // never calls back again.
            fadeAnimator.cancel();
            fadeAnimator.removeAllListeners();
            fadeAnimator.removeAllUpdateListeners();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ic_playSwitch) {
            // Selected means paused. The button flips at once instead of waiting for a player
            // state event.
            boolean isPlaying = !playSwitch.isSelected();
            if (isPlaying) {
                requestPause(null);
            } else {
                requestResume(null);
            }
            playSwitch.setSelected(isPlaying);
        } else if (id == R.id.ic_screenSwitch) {
            // The screen switch does nothing locally; it is forwarded as receiver event -104 to
            // the other receivers.
            notifyReceiverEvent(-104, null);
        }
        // Reports the click to the analytics helper after handling it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags refresh the labels and bars here. Programmatic setProgress calls from
            // updateProgressBar are skipped, so updates don't loop.
            if (fromUser) {
                updateProgressAll(progress, seekBar.getMax());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A seek is requested only on release, not on every drag step.
            handleSeekTo(seekBar.getProgress());
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };

    public Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            sendSeekCommand();
        }
    };

    private void sendSeekCommand() {
        if (seekProgress < 0)
            return;
        // The target position goes under "int_data" in a bundle taken from the pool.
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", seekProgress);
        requestSeek(bundle);
    }

    public final void handleSeekTo(int position) {
        // Freezing timer updates keeps ticks from snapping the bar back before the seek lands. The
        // 300 ms delay after removeCallbacks means rapid releases send only the last position.
        progressUpdatable = false;
        seekProgress = position;
        handler.removeCallbacks(seekRunnable);
        handler.postDelayed(seekRunnable, 300);
    }
}
