/*
 * Maps LayaManagerFragment's hooks onto a smaller set of abstract methods that each page
 * implements: the container, url, launch config and event adapter are passed to the parent's
 * getContainer, getGameUrl, createAnimator and getStatus. The other parts the parent asks for are
 * left empty: no script bridge, no handler arrays, and isPaused is always false. Lifecycle calls
 * such as prepareLaya, runWhenReady, reloadLaya and closePage delegate to the parent's own calls,
 * and messages reach the page as JSON text through LayaBridge.
 */
package com.brarevik.layabox.base;

import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brarevik.layabox.ui.laya2.LayaManagerFragment;
import com.google.gson.JsonObject;

import app.cloud.view.CloudEventAdapter;
import app.cloud.view.ScriptBridge;
import app.laya.bridge.LayaBridge;
import app.sound.SoundMediaPlayer;
import app.sound.SoundPlayer;
import communication.CommunicationHandler;
import json.JsonHandler;
import launch.LaunchConfig;
import mate.MateHandler;

/**
 * Fragment that presents one Laya page inside the host activity: supplies its container, url,
 * launch config and event adapter, and sends messages to the page.
 */
public abstract class BaseLayaFragment extends LayaManagerFragment {
    public CloudEventAdapter eventAdapter;
    public ViewModelProvider viewModelProvider;

    public abstract FrameLayout getLayaContainer();

    public abstract String getLayaUrl();

    public abstract LaunchConfig createLaunchConfig();

    public abstract CloudEventAdapter createEventAdapter();

    @Override
    public LaunchConfig createAnimator() {
        // Each time the parent asks, createLaunchConfig builds a new config; nothing is cached
        // here.
        return createLaunchConfig();
    }

    @Override
    public String getGameUrl() {
        return getLayaUrl();
    }

    @Override
    public FrameLayout getContainer() {
        return getLayaContainer();
    }

    /**
     * Created on first use and kept for the life of the fragment.
     */
    @Override
    public CloudEventAdapter getStatus() {
        if (eventAdapter == null) {
            eventAdapter = createEventAdapter();
        }
        return eventAdapter;
    }

    @Override
    public ScriptBridge getScriptBridge() {
        // These defaults supply nothing; a page that needs a script bridge or handler arrays must
        // override the matching method.
        return null;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public CommunicationHandler[] getEffectArray() {
        return null;
    }

    @Override
    public MateHandler[] getTrackArray() {
        return null;
    }

    @Override
    public JsonHandler[] getComponentArray() {
        return null;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Fragmentation's back press is routed to onBackPressed; returning false lets the press go
        // on to the host.
        return onBackPressed();
    }

    /**
     * @return true when the back press was handled here
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Leaves the page: the host releases Laya and then exits.
     */
    public void closePage() {
        exitLaya();
    }

    /**
     * Loads this page again from the start.
     */
    public void reloadLaya() {
        attachPresenter(this, true);
    }

    /**
     * Called when the Laya page asks to exit; closes the page unless overridden.
     */
    public void onLayaExit() {
        closePage();
    }

    /**
     * Called when the page has finished loading.
     */
    public void onLoadingDone() {
    }

    public void sendToLaya(JsonObject data) {
        // The object is serialized with toString, which gives Gson's compact JSON text, before it
        // is handed to the page.
        LayaBridge.nativeCallJSB64(data.toString());
    }

    public SoundPlayer getSoundPlayer() {
        // Comes from SoundMediaPlayer.getInstance on each call; the fragment does not store the
        // player.
        return SoundMediaPlayer.getInstance();
    }

    public ViewModelProvider createViewModelProvider() {
        // Scoped to this fragment, so the ViewModels last until the fragment is finally destroyed,
        // not for the activity's lifetime. Override it to share ViewModels with the activity.
        return new ViewModelProvider(this);
    }

    public <V extends ViewModel> V getViewModel(Class<V> cls) {
        // The provider is created lazily and then reused, so createViewModelProvider runs at most
        // once per fragment instance. The fragment must be attached when getViewModel is first
        // called.
        if (viewModelProvider == null) {
            viewModelProvider = createViewModelProvider();
        }
        return viewModelProvider.get(cls);
    }

    public boolean isViewAlive() {
        // Both checks are needed, because a fragment is still added after onDestroyView, when its
        // view is already gone.
        return isAdded() && getView() != null;
    }

    public LifecycleOwner getObserveOwner() {
        // Observers bound to the view's lifecycle stop at onDestroyView. getViewLifecycleOwner
        // throws when there is no view, so check isViewAlive first.
        return getViewLifecycleOwner();
    }

    public android.view.View findView(int id) {
        // getView is null before onCreateView and after onDestroyView, so call this only while
        // isViewAlive is true.
        return getView().findViewById(id);
    }

    /**
     * Makes this page the host's presenter, which starts the engine in this page's container.
     */
    public void prepareLaya() {
        attachToActivity();
    }

    /**
     * Runs the task once the cloud has closed over the page, the point at which Laya may start.
     */
    public void runWhenReady(Runnable task) {
        // The method reference task::run adapts the Runnable to whatever callback type enterCloud
        // accepts.
        enterCloud(task::run);
    }
}
