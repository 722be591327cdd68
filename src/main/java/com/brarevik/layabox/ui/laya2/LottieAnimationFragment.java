/*
 * Gives fragments the cloud animation controls by forwarding disperseCloud, enterCloud and
 * endCloud to the host activity. getAnimationPlayer picks the target. With no host, calls go to a
 * new EmptyCloudPlayer. A host that does not implement CloudPlayerControl causes a
 * RuntimeException.
 */
package com.brarevik.layabox.ui.laya2;

import android.os.Handler;

import com.brarevik.layabox.base.BaseActivity;
import com.brarevik.layabox.base.BaseFragment;
import com.brarevik.layabox.base.LottieAnimationActivity;

import app.cloud.view.CloudPlayerControl;
import app.cloud.view.EmptyCloudPlayer;

public abstract class LottieAnimationFragment<T extends BaseActivity> extends BaseFragment<T> implements CloudPlayerControl {
    public AnimationHandler handler;

    public LottieAnimationFragment() {
    }

    public void verifyHandler() {
        if (this.handler != null) {
            throw null;
        }
    }

    /**
     * Three cases: a host implementing the interface is returned cast, any other host throws, and
     * a missing host yields an EmptyCloudPlayer. A new empty player is created on every such call.
     */
    public final CloudPlayerControl getAnimationPlayer() throws RuntimeException {
        final T activity = this.getHostActivity();
        if (activity instanceof CloudPlayerControl) {
            return (CloudPlayerControl) activity;
        } else if (activity != null) {
            throw new RuntimeException(activity.getClass()
                            .getSimpleName() + " activity must impl ILottiePlayer!");
        } else {
            return new EmptyCloudPlayer();
        }
    }

    @Override
    public void disperseCloud() {
        this.getAnimationPlayer()
                .disperseCloud();
    }

    @Override
    public void enterCloud(LottieAnimationActivity.AnimationCallback callback) {
        this.getAnimationPlayer()
                .enterCloud(callback);
    }

    @Override
    public void endCloud(LottieAnimationActivity.AnimationCallback callback) {
        this.getAnimationPlayer()
                .endCloud(callback);
    }

    public static class AnimationHandler extends Handler {
    }
}
