/*
 * Inflates a video control bar whose play button and seek bar drive a VideoPlayer, and whose skip,
 * close and replay views appear only after callers supply click listeners. When the timer is
 * enabled, a java.util.Timer fires once a second. ProgressTask hands each tick to the UI thread,
 * where TickTask, while playing, copies the player position into the seek bar, auto-hides the
 * controls every third tick and notifies the PlaybackListener. The playing, userSeeking and
 * elapsedTicks fields are shared between the click handlers, the seek listener and the tick.
 * release stops the timer.
 */
package agora.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendadex.obberen.core.widget.EasyTextView;
import com.fendadex.obberen.pad.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.support.TimeFormatter;
import app.video.player.VideoPlayer;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.Timer;
import java.util.TimerTask;

public class VideoControlBar {

    /**
     * onStateChanged fires after a play/pause toggle, after a seek resumes playback and after the
     * controls finish fading in; onTick fires on each timer tick while playing.
     */
    public interface PlaybackListener {
        void onStateChanged();

        void onTick();
    }

    public PlaybackListener listener;

    /**
     * Ticks since the last show/hide or the end of a seek; it is reset at each of those points, so
     * auto-hide waits for three fresh ticks.
     */
    public long elapsedTicks;

    public boolean playing = false;
    /**
     * True from the first user drag until the finger lifts; while set, the tick skips both the
     * progress update and auto-hide.
     */
    public boolean userSeeking = false;
    public boolean timerEnabled;
    public Timer timer;

    public VideoPlayer controller;
    public View rootView;

    public TextView progressTime;
    public TextView totalTime;
    public SeekBar progressBar;
    public ImageView playButton;

    public FrameLayout bottomBarLayout;

    public TextView skipView;
    public ImageView closeView;
    public EasyTextView againView;
    public View.OnClickListener againListener;

    public View dismissLayout;

    public final void reset() {

    }

    public VideoControlBar(Context context,
                           VideoPlayer controller,
                           boolean timerEnabled) {
        this.controller = controller;

        this.timerEnabled = timerEnabled;

        rootView = LayoutInflater.from(context).inflate(R.layout.widget_layout_video_control_bar, null);

        initViews();

        reset();

        // first tick is aligned to the next full second
        final long delay = 1000 - System.currentTimeMillis() % 1000;
        // Example: if the clock is 250 ms past a second, the delay is 750 ms, so ticks land on
        // whole seconds. Without the timer, the bar never updates progress or hides itself.
        if (timerEnabled) {
            timer = new Timer();

            timer.schedule(new ProgressTask(this, controller), delay, 1000);
        }
    }



    public final void initViews() {
       playButton = (ImageView) rootView.findViewById(R.id.bar_start);
        progressBar = (SeekBar) rootView.findViewById(R.id.sb_detail_play_progress);
        progressTime = (TextView) rootView.findViewById(R.id.bar_progress_time);
        totalTime = (TextView) rootView.findViewById(R.id.bar_total_time);
        dismissLayout = rootView.findViewById(R.id.dimiss_layout);
        bottomBarLayout = (FrameLayout)rootView.findViewById(R.id.bottom_bar_layout);
        skipView = (TextView)rootView.findViewById(R.id.tv_skip);
        closeView = (ImageView)rootView.findViewById(R.id.tv_close);
        againView = (EasyTextView) rootView.findViewById(R.id.tv_again_video);
        skipView.setVisibility(View.GONE);
        closeView.setVisibility(View.GONE);
        againView.setVisibility(View.GONE);

        // Passing false makes showOrHideControls act as a toggle: it fades hidden controls in and
        // visible ones out.
        dismissLayout.setOnClickListener(v -> {
            VideoControlBar.animateControls(VideoControlBar.this, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Picks pause or start from the old playing value, then flips the flag through setPlaying
        // so the icon matches the new state.
        playButton.setOnClickListener(view -> {
            if (playing) {
                controller.pause();
            } else {
                controller.start();
            }

            setPlaying(!playing);
            if (listener != null) {
                listener.onStateChanged();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        progressTime.setText(TimeFormatter.formatDuration(0));
        progressBar.setProgress(0);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags move the player; setProgress calls from the tick also arrive here,
                // but they only refresh the elapsed-time label.
                if (fromUser) {
                    userSeeking = true;
                    controller.seekTo(progress);
                    if (progress != 100) {
                        if (againListener != null) {
                            againView.setVisibility(View.GONE);
                        }
                    }
                }

                progressTime.setText(TimeFormatter.formatDuration(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The player pauses during the drag while playing stays true, which tells
                // onStopTrackingTouch to resume.
                if (playing) {
                    controller.pause();
                }
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                userSeeking = false;
                // Resetting the count gives the user three full ticks before the controls
                // auto-hide again.
                elapsedTicks = 0;
                if (playing) {
                    // Rereads the player position instead of trusting the bar, then resumes; a
                    // drag made while paused leaves playback paused.
                    int process = controller.getCurrentPosition();
                    progressBar.setProgress(process);
                    controller.start();
                    if (listener != null) {
                        listener.onStateChanged();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

    }


    /**
     * This is the only place the seek bar maximum is set, so bar values share units with
     * getDuration and getCurrentPosition.
     */
    public void updateTotalTime() {
        progressBar.setMax(controller.getDuration());
        totalTime.setText(TimeFormatter.formatDuration(controller.getDuration()));
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    /**
     * A null or empty text keeps the previous label, and a null listener hides the button;
     * showAgain reveals it only while a listener is stored.
     */
    public void setAgainButton(String text, View.OnClickListener listener) {
        if (!StringUtils.isEmpty(text)) {
            againView.setText(text);
        }
        againView.setOnClickListener(listener);
        againListener = listener;
        if (listener == null) {
            againView.setVisibility(View.GONE);
        }
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
        if (listener != null) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }
    }
    public View getView() {
        return rootView;
    }

    public void setProgress(int progress){
        progressBar.setProgress(progress);
    }

    /**
     * A non-null listener reveals the skip view after a 6000 ms delay; null hides it at once.
     */
    public void setSkipListener(View.OnClickListener listener) {
        skipView.setOnClickListener(listener);
        if (listener != null) {
            skipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (skipView != null) {
                        skipView.setVisibility(View.VISIBLE);
                    }
                }
            }, 1000 * 6);
        } else {
            skipView.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the button icon; starting playback also hides the replay button.
     */
    public void setPlaying(boolean value) {
        playing = value;

        if (playing) {
            playButton.setBackgroundResource(R.drawable.icon_zanting);
            againView.setVisibility(View.GONE);
        } else {
            playButton.setBackgroundResource(R.drawable.icon_bofang);
        }

    }





    /**
     * Cancels the timer so no more ticks run, and drops the replay listener so showAgain does
     * nothing; a second call skips the cancel because timer is already null.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        againListener = null;
    }






    /**
     * Every call restarts the auto-hide count. With hide false on hidden controls, it makes them
     * visible and fades alpha to 1 over 800 ms, notifying the listener at the end. Otherwise, if
     * they are visible, it fades them to 0 and sets them GONE at the end. Hidden controls given
     * true stay as they are.
     */
    public final void showOrHideControls(boolean hide) {
        elapsedTicks = 0;

        if (!hide && bottomBarLayout.getVisibility() != View.VISIBLE) {
            bottomBarLayout.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);

            // Each view reuses its ViewPropertyAnimator, so these setListener calls replace any
            // end listener left from an earlier fade.
            bottomBarLayout.animate().alpha(1.0f).setDuration(800).setListener(null);
            playButton.animate().alpha(1.0f).setDuration(800).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    bottomBarLayout.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onStateChanged();
                    }
                }
            });
        } else if (bottomBarLayout.getVisibility() == View.VISIBLE) {
            bottomBarLayout.animate().alpha(0.0f).setDuration(800).setListener(null);
            playButton.animate().alpha(0.0f).setDuration(800).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    bottomBarLayout.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Runs on the Timer thread and forwards each tick to ThreadUtils.runOnUiThread, so view access happens in TickTask.
     */
    public static class ProgressTask extends TimerTask {
        final VideoControlBar controlBar;
        final VideoPlayer player;

        public ProgressTask(VideoControlBar controlBar, VideoPlayer player) {
            this.controlBar = controlBar;
            this.player = player;
        }

        @Override
        public void run() {
            ThreadUtils.runOnUiThread(new TickTask(this));
        }

        public static class TickTask implements Runnable {
            final ProgressTask task;

            public TickTask(ProgressTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                VideoControlBar controlBar = task.controlBar;
                // Ticks while paused change nothing, so the controls stay up and elapsedTicks is
                // frozen.
                if (controlBar.playing) {
                    controlBar.elapsedTicks++;
                    if (controlBar.playing) {
                        if (!controlBar.userSeeking) {
                            int process = task.player.getCurrentPosition();
                            controlBar.progressBar.setProgress(process);
                        }

                    }
                    // hide the controls every third tick unless the user is seeking
                    if (controlBar.elapsedTicks % 3 == 0) {
                        if (!controlBar.userSeeking) {
                            // Hiding goes through showOrHideControls, which resets elapsedTicks to
                            // 0, so the next attempt comes three ticks later; controls already
                            // hidden stay hidden.
                            animateControls(controlBar, true);
                        }
                    }

                    // Wraps the counter back to 0 before it can overflow into negative values.
                    if (controlBar.elapsedTicks >= Long.MAX_VALUE - 2) {
                        controlBar.elapsedTicks = 0;
                    }

                    if (controlBar.listener != null) {
                        controlBar.listener.onTick();
                    }
                }


            }
        }
    }

    /**
     * Static entry point shared by the overlay click and the tick; it just forwards to
     * showOrHideControls.
     */
    public static void animateControls(VideoControlBar videoControlBar, boolean hide) {
        videoControlBar.showOrHideControls(hide);
    }

    /**
     * Does nothing until setAgainButton stores a listener; setPlaying(true) hides the button
     * again.
     */
    public void showAgain() {
        if (againListener != null) {
            againView.setVisibility(View.VISIBLE);
        }
    }
}
