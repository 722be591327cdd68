/*
 * Base screen that drives one Lottie view in stages and manages two dialogs. bindAnimation plays
 * an entry segment and then runs a callback, and playAnimationThen plays on to a stop point before
 * its own callback. skipAnimation runs the view to its end and suppresses a pending entry
 * callback, while the animating and animationDone flags record which stage applies. A wait dialog
 * can be shown and later closed by a handler message one second after postDismissDelayed.
 * ViewModels come from a provider that is created lazily and cached.
 */
package com.fendadex.obberen.pad.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.fendadex.obberen.core.base.BaseActivity;
import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.blankj.utilcode.util.ThreadUtils;
import app.torravio.AppConfigStore;
import app.dialog.LoadingProgressDialog;
import app.dialog.WaitDialog;

import java.lang.ref.SoftReference;

public abstract class LottieAnimationActivity extends BaseActivity {

    public LottieAnimationView animationView;

    public boolean animationDone = false;

    public boolean animating = false;

    public BaseDialog waitDialog;

    public DismissHandler dismissHandler;

    public ViewModelProvider viewModelProvider;

    /**
     * Returns a new provider on every call. getViewModel caches the first one, so a subclass may
     * override this to supply its own.
     */
    public ViewModelProvider getViewModelProvider() {
        return new ViewModelProvider(this);
    }

    public <V extends ViewModel> V getViewModel(Class<V> cls) {
        if (viewModelProvider == null) {
            viewModelProvider = getViewModelProvider();
        }
        return viewModelProvider.get(cls);
    }

    public static LottieAnimationView getAnimationView(LottieAnimationActivity activity) {
        return activity.animationView;
    }

    /**
     * Sets the loading dialog field and returns the same dialog, so a caller can assign and use it
     * in one expression.
     */
    public static BaseDialog setLoadingDialog(LottieAnimationActivity activity, BaseDialog dialog) {
        activity.loadingDialog = dialog;
        return dialog;
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    @Override
    public boolean isBaseOnWidth() {
        return super.isBaseOnWidth();
    }

    @Override
    public float getSizeInDp() {
        return super.getSizeInDp();
    }

    public BaseDialog loadingDialog;
    /**
     * Called once the animation has finished.
     */
    public interface OnAnimationFinished {
        void onFinished();
    }

    @Override
    public void onDestroy() {
        // Pending dismiss messages are dropped so the handler does not act on this activity after
        // it is destroyed.
        if (dismissHandler != null) dismissHandler.removeCallbacksAndMessages(null);
        // Only a running animation is cancelled, and the view reference is cleared only in that
        // case.
        if (animationView != null && animationView.isAnimating()) {
            animationView.cancelAnimation();
            animationView.clearAnimation();
            animationView = null;
        }
        super.onDestroy();
    }

    public void skipAnimation() {
        // Runs only once. animationDone blocks a second skip and also makes the entry animation's
        // end listener skip its callback.
        if (!animationDone && animationView != null) {
            animationView.setClickable(false);
            animationDone = true;
            animating = false;
            // Raising the cap to 1.0 and resuming lets the animation play through to its last
            // frame.
            animationView.setMaxProgress(1.0f);
            animationView.resumeAnimation();
            if (loadingDialog != null) loadingDialog.dismiss();
        }
    }

    public void playAnimationThen(final OnAnimationFinished callback) {
        if (animationView != null) {
            animationView.removeAllAnimatorListeners();
            // A running animation is cancelled and restarted with its current cap. An idle one is
            // first capped at the halfway point, 0.5.
            if (animationView.isAnimating()) {
                animationView.cancelAnimation();
            } else {
                animationView.setMaxProgress(0.5f);
            }
            animationView.playAnimation();
            animating = true;
            animationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The listener removes itself so a later play does not run this callback
                    // again.
                    animationView.removeAllAnimatorListeners();
                    animationView.setClickable(false);
                    if (callback != null) callback.onFinished();
                    animating = false;
                }
            });
        } else {
            // With no view, the callback runs at once so callers still proceed.
            if (callback != null) callback.onFinished();
            animating = false;
        }
    }

    public void playAnimationById(int animationId, final OnAnimationFinished callBack) {
        bindAnimation(animationId, callBack, true);
    }

    /**
     * Called once an entry or exit animation has ended.
     */
    public interface AnimationCallback {
        void onAnimationEnd();
    }

    /**
     * Plays the entry animation of the view with this id, as playAnimationById does.
     */
    public void playAnimation(int animationId, final AnimationCallback callback) {
        playAnimationById(animationId, callback == null ? null : callback::onAnimationEnd);
    }

    /**
     * Plays the leaving animation, as playAnimationThen does.
     */
    public void playExitAnimation(final AnimationCallback callback) {
        playAnimationThen(callback == null ? null : callback::onAnimationEnd);
    }

    /**
     * Runs after the leaving animation has closed the page; subclasses add their own steps.
     */
    public void onExitAnimationEnd() {
    }

    public void bindAnimation(int animationId, final OnAnimationFinished callBack,
                                 final boolean showProgress) {
        // Nothing plays and callBack never runs when the id is -1, when no view has that id, or
        // when callBack is null.
        if (animationId != -1) {
             animationView = findViewById(animationId);
            if (animationView != null && callBack != null) {
                animating = true;
                animationView.setClickable(true);
                // While the view is clickable, taps land on it, and its listener only logs and
                // tracks them.
                animationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        System.err.println("animationView.setOnClickListener()!!!!!!");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                // Playback covers the span from 20% to 58% of the animation.
                animationView.setMaxProgress(0.58f);
                animationView.setProgress(0.2f);
                animationView.removeAllAnimatorListeners();
                animationView.playAnimation();
                animationView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animationView.removeAllAnimatorListeners();
                        // If skipAnimation has already run, the callback is dropped.
                        if (!animationDone) {
                            if (callBack != null) {
                                // The loading dialog is built before the callback, and
                                // skipAnimation dismisses it if it runs later. The value passed to
                                // removeMilestone depends on showProgress.
                                loadingDialog = new LoadingProgressDialog(LottieAnimationActivity.this)
                                        .removeMilestone(showProgress ? -1 : 100)
                                        .create();
                                boolean fastLogin = AppConfigStore.getConfig().isFastLogin();
                                // With fast login enabled, the callback waits 1500 ms on the UI
                                // thread; otherwise it is posted with no delay.
                                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        animationView.setClickable(false);
                                        callBack.onFinished();
                                        animating = false;
                                    }
                                }, fastLogin ? 1500 : 0);
                            }
                        }
                    }
                });
            }
        }
    }

    public static class DismissHandler extends Handler {

        /**
         * A soft reference lets the activity be reclaimed while messages are pending. A cleared
         * reference turns the message into a no-op.
         */
        public final SoftReference<LottieAnimationActivity> activityRef;

        public DismissHandler(LottieAnimationActivity activity) {
            this.activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 888 is the only one handled: postDismissDelayed sends it and showWaitDialog
            // cancels it.
            if (msg.what == 888) {
                LottieAnimationActivity activity = activityRef.get();
                if (activity != null) activity.dismissWaitDialog();
            }
        }
    }

    public void postDismissDelayed() {
        // Does nothing until showWaitDialog has created the handler. A showWaitDialog call within
        // the 1000 ms cancels the dismiss.
        if (dismissHandler != null) dismissHandler.sendEmptyMessageDelayed(888, 1000);
    }

    public void showWaitDialog() {
        if (waitDialog == null) {
            // The handler is created together with the dialog on the first call, so it exists
            // whenever the wait dialog does.
            dismissHandler = new DismissHandler(LottieAnimationActivity.this);
            waitDialog = new WaitDialog(LottieAnimationActivity.this)
                    .create();
        } else if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
        // Cancelling pending dismiss messages keeps an earlier postDismissDelayed from closing the
        // dialog just shown.
        dismissHandler.removeMessages(888);
    }

    public void dismissWaitDialog() {
        // Dismisses only a showing dialog whose window and window manager are still present;
        // otherwise the call does nothing.
        if (waitDialog != null && waitDialog.isShowing() && waitDialog.getWindow() != null &&
                waitDialog.getWindow().getWindowManager() != null) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

}
