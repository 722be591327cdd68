/*
 * Adds overlay views ("masks") on top of the Laya activity and chooses how exiting animates, based
 * on the fragment stack. setView adds a CloudView to maskContainer at most once per class, and
 * setMaskContainer must have been called first; clearMasks removes and pauses all of them. onExit
 * checks the fragment below the top one against the presenter. CLOSED plays enterCloud, then exits
 * and posts a reload bus event; any other case exits at once and disperses the cloud, turning
 * touch back on only for ACTIVE.
 */
package com.brarevik.layabox.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.jeremyliao.liveeventbus.LiveEventBus;
import app.cloud.view.CloudPresenter;
import app.cloud.view.CloudView;
import app.log.LayaLog;
import app.laya.util.SameClassChecker;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class LayaManageActivityWrapper extends LayaManageActivity {
    public List<CloudView> masks;
    public ViewGroup maskContainer;

    @Override
    public void setView(CloudView controller) {
        // attach(this) runs before the running, attached and canShow checks, so a mask that is
        // later rejected has still been attached.
        if (ensureMaskContainer()) {
            controller.attach(this);
            View view = controller.getView();
            if (!controller.isRunning() && !view.isAttachedToWindow()) {
                if (controller.canShow()) {
                    for (CloudView mask1 : masks) {
                        // isInstance also matches subclasses, so a mask is rejected when it is an
                        // instance of any class already shown.
                        if (mask1.getClass().isInstance(controller)) {
                            LayaLog.warn("mask.isSingle(),已有相同mask");
                            return;
                        }
                    }
                } else {
                    return;
                }
                masks.add(controller);
                maskContainer.addView(view);
                controller.resume();
            } else {
                LayaLog.warn("mask已在显示中或被添加过:" + false);
            }
        }
    }

    /**
     * Each mask's view is removed before the mask is paused, and the list is then emptied; without
     * a container or list it does nothing.
     */
    public synchronized void clearMasks() {
        if (maskContainer != null && masks != null) {
            for (CloudView layaMask : masks) {
                maskContainer.removeView(layaMask.getView());
                layaMask.pause();
            }
            masks.clear();
        }
    }

    /**
     * 状态未保存时执行回调，页面销毁时移除监听
     */
    public void runWhenStateNotSaved(Runnable callback) {
        // Adding the observer replays events up to the current lifecycle state, so the callback
        // may run right away. It runs once, on the first event where the fragment manager has not
        // saved state; on destroy the observer is removed without running it.
        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    getLifecycle().removeObserver(this);
                    return;
                }
                // STATE 而不是 EVENT
                if (!getSupportFragmentManager().isStateSaved()) {
                    getLifecycle().removeObserver(this);
                    callback.run();
                }
            }
        });
    }

    public void setMaskContainer(ViewGroup vg) {
        maskContainer = vg;
    }

    /**
     * Creates the mask list lazily on first use; it returns false only when no container was set.
     */
    public final boolean ensureMaskContainer() {
        if (maskContainer != null) {
            if (masks == null) {
                masks = new ArrayList<>();
            }
        } else {
            LayaLog.warn("mMaskContent == null!");
            return false;
        }
        return true;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onExit() {
        // Masks are removed first and touch is turned off before the fragment state decides the
        // animation.
        clearMasks();
        int state = getFragmentState();
        setTouchable(false);
        // The closing path keeps touch off and delays the real exit until enterCloud reports done.
        if (state == STATE_CLOSED) {
            enterCloud(new AnimationCallback() {
                @Override
                public void onDone() {
                    superExit();
                    LiveEventBus.get("reload_laya_call_key").post("");
                }
            });
            return;
        }
        if (state == STATE_ACTIVE) {
            setTouchable(true);
        }
        super.onExit();
        disperseCloud();
    }

    private void superExit() {
        super.onExit();
    }

    public final int getFragmentState() {
        // For example, when ready and the fragment below the top is the presenter, the result is
        // ACTIVE; when not ready and the checker accepts a CloudPresenter there, the result is
        // CLOSED; everything else is BACKGROUND.
        ISupportFragment frag = getTopFragment();
        if (frag instanceof SupportFragment) {
            SupportFragment f = (SupportFragment) frag;
            ISupportFragment destFrag = f.getPreFragment();
            if (isReady()) {
                if (destFrag == getLayaVase()) {
                    return STATE_ACTIVE;
                } else {
                    return STATE_BACKGROUND;
                }
            } else if (SameClassChecker.isSameClass(destFrag)) {
                if (destFrag instanceof CloudPresenter) {
                    return STATE_CLOSED;
                }
            }
        }
        return STATE_BACKGROUND;
    }

    /**
     * The values are 0, 1 and 3; only equality with these constants is tested.
     */
    public static final int STATE_BACKGROUND = 0;
    public static final int STATE_CLOSED = 1;
    public static final int STATE_ACTIVE = 3;
}
