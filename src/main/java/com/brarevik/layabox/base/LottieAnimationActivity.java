/*
 * Forwards the cloud animation calls to a CloudPlayer built in initAnimation from
 * createAnimationView. While no player exists, each call that takes a callback runs it directly,
 * so the caller's next step still happens.
 */
package com.brarevik.layabox.base;

import android.content.Intent;
import android.os.Bundle;

import com.airbnb.lottie.LottieAnimationView;

import app.cloud.view.CloudPlayer;
import app.cloud.view.CloudPlayerControl;

public abstract class LottieAnimationActivity extends BaseActivity implements CloudPlayerControl {
    public CloudPlayer helper;

    /**
     * Uses the player's immediate enter; without a player a non-null callback runs at once.
     */
    public void runAfterAnimation(AnimationCallback action) {
        if (helper != null) {
            helper.enterCloudImmediately(action);
        } else if (action != null) {
            action.onDone();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void disperseCloud() {
        if (helper != null) {
            helper.disperseCloud();
        }
    }

    @Override
    public void enterCloud(AnimationCallback action) {
        if (helper != null) {
            helper.enterCloud(action);
        } else if (action != null) {
            action.onDone();
        }
    }

    @Override
    public void initAnimation() {
        super.initAnimation();
        helper = new CloudPlayer(this, createAnimationView());
    }

    @Override
    public void endCloud(AnimationCallback action) {
        if (helper != null) {
            helper.endCloud(action);
        } else if (action != null) {
            action.onDone();
        }
    }

    /**
     * Returns null unless a subclass overrides it, and that null is what initAnimation passes to
     * CloudPlayer.
     */
    public LottieAnimationView createAnimationView() {
        return null;
    }

    public interface AnimationCallback {
        void onDone();
    }
}
