/*
 * Plays a Lottie cloud through a small state machine. enterCloud plays progress 0.2 to 0.58 to
 * bring the cloud in, then shows a loading dialog; disperseCloud and endCloud play 0.58 to 1.0,
 * dismiss the dialog and hide the view. The state field records the phase and decides whether a
 * request starts, joins or cuts short the animation in progress. Callbacks wait in pendingTasks
 * until the animation that owns them ends or is interrupted, and enterCloud further delays each
 * one by 500 ms on the UI thread.
 */
package app.cloud.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.brarevik.layabox.base.LottieAnimationActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import com.blankj.utilcode.util.ThreadUtils;
import app.log.LayaLog;
import app.laya.loading.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class CloudPlayer implements CloudPlayerControl {

    public final FragmentActivity activity;
    // 0 hidden, 1 closing in, 2 closed, 3 opening, 4 opening requested
    public int state = 0;
    public LottieAnimationView cloudView;
    public boolean pendingShow = false;

    /**
     * Created on first use by showDialog and reused after that.
     */
    public LoadingProgressDialog progressDialog;
    /**
     * This queue is flushed wherever listeners are stripped, because the removed end listener
     * would otherwise have been the one to run it.
     */
    public List<Runnable> pendingTasks = new ArrayList<>();

    /**
     * A null cloudView skips all setup, and every animation method checks for it first and treats
     * it as having nothing to animate.
     */
    public CloudPlayer(FragmentActivity activity, LottieAnimationView cloudView) {
        this.activity = activity;
        this.cloudView = cloudView;
        if (cloudView == null) {
            return;
        }
        // The animation plays at 1.2× speed and the view starts hidden and idle; because it is
        // clickable, it absorbs taps that land on it, and each tap is logged and reported to
        // Sensors Data tracking.
        cloudView.setSpeed(1.2f);
        cloudView.setClickable(true);
        cloudView.cancelAnimation();
        cloudView.setVisibility(View.GONE);
        cloudView.setOnClickListener(v -> {
            LayaLog.error("Cloud.OnClick!!!!!! false");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public final void setState(int state) {
        this.state = state;
    }

    @Override
    public void disperseCloud() {
        // With nothing shown, the state resets to 0 and the view is hidden instead of animating.
        if (cloudView == null || state == 0) {
            LayaLog.error("CloudPlayer:exitCloudAnim 云状态异常:" + state);
            setState(0);
            if (cloudView != null) cloudView.setVisibility(View.GONE);
            return;
        }

        // This interrupts an enter: the enter is paused, its end listener is dropped so it won't
        // set state 2 or show the dialog, and its queued callbacks are flushed, each still delayed
        // by 500 ms.
        if (state == 1) {
            cloudView.pauseAnimation();
            cloudView.removeAllAnimatorListeners();
            runPendingTasks();
        }
        // State 4 means a dispersal or an end is already under way, so a second request is
        // ignored.
        if (state == 4) {
            return;
        }
        setState(4);
        LayaLog.info("CloudPlayer:disperseCloudAnim 开云.状态:" + state);
        cloudView.setVisibility(View.VISIBLE);
        // Dispersal always restarts at 0.58 and runs to the end, whatever frame the cloud had
        // reached.
        cloudView.setProgress(0.58f);
        cloudView.setMaxProgress(1.0f);

        Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setState(3);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setState(0);
                cloudView.removeAnimatorListener(this);
                cloudView.setVisibility(View.GONE);
                LayaLog.info("CloudPlayer:disperseCloudAnim.onAnimationEnd 开云.状态:" + state);
            }
        };
        cloudView.addAnimatorListener(listener);
        cloudView.resumeAnimation();

        // The loading dialog is dismissed on the UI thread as the cloud opens.
        hideDialogLater();
    }

    @Override
    public void enterCloud(final LottieAnimationActivity.AnimationCallback callback) {
        // When the cloud is already in (2) or leaving (4), nothing animates: the dialog is shown
        // and the callback runs at once, without the 500 ms delay used below.
        if (cloudView == null || state == 2 || state == 4) {
            if (state == 4) {
                LayaLog.error("enterProgressCloudAnim:云状态严重错误!");
            }
            showDialog();
            if (callback != null) {
                callback.onDone();
            }
            return;
        }
        // An enter is already running, so the callback joins its queue and fires 500 ms after that
        // animation ends.
        if (state == 1) {
            if (callback != null) {
                pendingTasks.add(new Runnable() {
                    @Override
                    public void run() {
                        ThreadUtils.runOnUiThreadDelayed(callback::onDone, 500);
                    }
                });
            }
            return;
        }
        // This reverses a dispersal: its listeners are removed so its end won't reset the state to
        // 0 or hide the view, and its queued callbacks run now.
        if (state == 3) {
            cloudView.removeAllAnimatorListeners();
            runPendingTasks();
        }
        setState(1);
        cloudView.setVisibility(View.VISIBLE);
        // From state 0, for example, the cloud appears at 0.2, plays to 0.58 and rests there in
        // state 2.
        cloudView.setProgress(0.2f);
        cloudView.setMaxProgress(0.58f);

        if (!pendingShow) {
            pendingShow = true;
        }
        if (callback != null) {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    ThreadUtils.runOnUiThreadDelayed(callback::onDone, 500);
                }
            });
        }

        Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
            // When the enter finishes, the order is state 2, then the loading dialog, then the
            // queued callbacks.
            @Override
            public void onAnimationEnd(Animator animation) {
                setState(2);
                cloudView.removeAnimatorListener(this);
                showDialog();
                runPendingTasks();
            }
        };
        cloudView.addAnimatorListener(listener);
        cloudView.playAnimation();
    }

    @Override
    public void endCloud(final LottieAnimationActivity.AnimationCallback callback) {
        LayaLog.error("CloudPlayer:endCloudAnim 关云 状态:" + state);
        // With nothing on screen, the callback runs immediately.
        if (cloudView == null || state == 0) {
            if (callback != null) {
                callback.onDone();
            }
            return;
        }

        // A leave is already under way, so the callback waits for it; if the view is visible, the
        // animation is cut short, the view hidden and the whole queue, this callback included, run
        // right away.
        if (state == 4) {
            if (callback != null) {
                pendingTasks.add(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDone();
                    }
                });
            }
            if (cloudView.getVisibility() == View.VISIBLE) {
                cloudView.cancelAnimation();
                cloudView.setVisibility(View.GONE);
                runPendingTasks();
            }
            return;
        }

        // This interrupts an enter as in disperseCloud, but no setProgress follows, so the exit
        // continues from the frame the cloud had reached rather than from 0.58.
        if (state == 1) {
            cloudView.pauseAnimation();
            cloudView.removeAllAnimatorListeners();
            runPendingTasks();
        }
        setState(4);
        cloudView.setVisibility(View.VISIBLE);
        hideDialogLater();
        // A running animation is cancelled before it is resumed; otherwise the end limit is raised
        // to 1.0, so a cloud resting at 0.58 can play on.
        if (cloudView.isAnimating()) {
            cloudView.cancelAnimation();
        } else {
            cloudView.setMaxProgress(1.0f);
        }
        // Unlike in enterCloud, these callbacks run inline, with no delay.
        if (callback != null) {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    callback.onDone();
                }
            });
        }

        Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setState(3);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setState(0);
                LayaLog.error("CloudPlayer:endCloudAnim 关云 状态结束:" + state);
                cloudView.removeAnimatorListener(this);
                // Queued tasks, including the callback passed here, run before the cloud is
                // hidden.
                runPendingTasks();
                cloudView.setVisibility(View.GONE);
            }
        };
        cloudView.addAnimatorListener(listener);
        cloudView.resumeAnimation();
    }

    /**
     * Every queued task runs in order on the calling thread, and then the queue is emptied.
     */
    public final void runPendingTasks() {
        for (Runnable task : pendingTasks) {
            task.run();
        }
        pendingTasks.clear();
    }

    /**
     * State handling matches enterCloud, but the loading dialog is never touched and callbacks run
     * without the 500 ms delay.
     */
    public void enterCloudImmediately(final LottieAnimationActivity.AnimationCallback callback) {
        if (cloudView == null || state == 2 || state == 4) {
            if (state == 4) {
                LayaLog.error("enterProgressCloudAnim: 云状态严重错误!");
            }
            if (callback != null) {
                callback.onDone();
            }
            return;
        }
        if (state == 1) {
            if (callback != null) {
                pendingTasks.add(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDone();
                    }
                });
            }
            return;
        }
        if (state == 3) {
            cloudView.removeAllAnimatorListeners();
            runPendingTasks();
        }
        setState(1);
        cloudView.setVisibility(View.VISIBLE);
        cloudView.setProgress(0.2f);
        cloudView.setMaxProgress(0.58f);


        if (callback != null) {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    callback.onDone();
                }
            });
        }

        Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setState(2);
                cloudView.removeAnimatorListener(this);
                runPendingTasks();
            }
        };
        cloudView.addAnimatorListener(listener);
        cloudView.playAnimation();
    }

    /**
     * The dialog is created on first use with the activity's support fragment manager; later calls
     * show it again only if it isn't already showing.
     */
    public final void showDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(activity, activity.getSupportFragmentManager());
            progressDialog.show2();
        } else if (!progressDialog.isShowing()) {
            progressDialog.show2();
        }
    }

    private void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismissDialog();
        }
    }

    /**
     * The dismissal goes through ThreadUtils.runOnUiThread, so the dialog is touched only on the
     * UI thread.
     */
    public final void hideDialogLater() {
        ThreadUtils.runOnUiThread(() -> hideDialog());
    }
}
