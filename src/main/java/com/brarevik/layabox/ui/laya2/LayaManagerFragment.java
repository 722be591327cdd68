/*
 * Fragment that is both controller and presenter for the Laya view, and forwards nearly every
 * controller call to the host activity captured in onAttach. While the fragment is inactive, calls
 * go to a NoOpCloudController instead. Lifecycle callbacks drive the controller: onResume and
 * onVisible resume, onPause and onHidden pause, and onDestroy resets. The LaunchConfig from
 * createAnimator is built lazily and cached; setPresenter and onInit clear it so the next
 * getBridge rebuilds it. The host must implement CloudController or attaching fails.
 */
package com.brarevik.layabox.ui.laya2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.brarevik.layabox.base.BaseLayaActivity;

import app.cloud.view.CloudController;
import app.cloud.view.CloudPresenter;
import app.cloud.view.CloudUtils;
import app.cloud.view.CloudView;
import app.cloud.view.NoOpCloudController;
import launch.LaunchConfig;

public abstract class LayaManagerFragment extends LottieAnimationFragment<BaseLayaActivity>
                            implements CloudController, CloudPresenter {
    /**
     * Starts true, so calls reach the host controller as soon as onAttach has set it.
     */
    public boolean active = true;
    public LaunchConfig animator;
    /**
     * controller is set in onAttach; defaultController is the no-op fallback built around this
     * fragment.
     */
    public CloudController controller, defaultController = new NoOpCloudController(this);

    public LayaManagerFragment() {
    }

    public abstract LaunchConfig createAnimator();

    public void onReady() {
    }

    @Override
    public final boolean isReady(){
        return this.getController().isReady();
    }

    @Override
    public final void pauseLaya() {
        this.getController().pauseLaya();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        this.resumeLaya();
    }

    @Override
    public void setView(CloudView view) {
        this.getController().setView(view);
    }

    @Override
    public final LaunchConfig getBridge() {
        // Lazy cache: the first call after a reset invokes createAnimator, and later calls return
        // the same instance.
        if (this.animator == null) {
            this.animator = this.createAnimator();
        }

        return this.animator;
    }

    @Override
    public final void setHidden(boolean show) {
        this.getController().setHidden(show);
    }

    @Override
    public void release() {
        // Exits through the host activity when there is one; with no host activity it closes
        // through the host manager instead.
        BaseLayaActivity bridge = this.getHostActivity();
        if (bridge != null) {
            bridge.onExit();
        } else {
            this.getHostManager().close();
        }

    }

    public final void activate() {
        this.setActive(true);
        // attachPresenter forwards this fragment itself together with the given reset flag,
        // whatever presenter argument it receives.
        this.attachPresenter(this, false);
    }

    // 未激活时交给空实现处理
    public final CloudController getController() {
        // While active, the result is whatever onAttach stored, so forwarded calls need the
        // fragment to be attached first.
        return this.active ? this.controller : this.defaultController;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    public void attachToActivity() {
        // Marking active first makes setPresenter reach the host controller rather than the no-op.
        this.setActive(true);
        this.setPresenter(this);
    }

    @Override
    public void setPresenter(CloudPresenter layaPresenter) {
        // Dropping the cached config makes the next getBridge build a fresh one for the new
        // presenter.
        this.animator = null;
        this.getController().setPresenter(layaPresenter);
    }

    @Override
    public final void attachPresenter(CloudPresenter layaPresenter, boolean reset) {
        this.getController().attachPresenter(this, reset);
    }

    @Override
    public final void resumeLaya() {
        this.getController().resumeLaya();
    }

    @Override
    public void setTouchable(boolean enable) {
        this.getController().setTouchable(enable);
    }

    @Override
    public final void onReset() {
        this.getController().onReset();
    }

    @Override
    public void exitLaya() {
        this.getController().exitLaya();
    }

    @Override
    public CloudListener getListener() {
        return CloudUtils.getListener(this);
    }

    @Override
    public void onHidden() {
        super.onHidden();
        this.pauseLaya();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.pauseLaya();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumeLaya();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.onReset();
    }

    @Override
    public boolean isLoaded() {
        // Always false for this class.
        return false;
    }

    @Override
    public void onInit() {
        this.animator = null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that is not a CloudController gets a RuntimeException naming its class.
        if (context instanceof CloudController) {
            this.controller = (CloudController)context;
        } else {
            throw new RuntimeException(context.getClass().getSimpleName() + " must implements ILayaController!");
        }
    }
}
