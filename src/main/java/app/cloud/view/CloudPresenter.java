/*
 * Presenter contract covering init and release, active, paused and loaded flags, and accessors for
 * its event adapter, script bridge, launch config, game URL, container layout, listener and
 * handler arrays. CloudListener is an empty nested class.
 */
package app.cloud.view;

import android.widget.FrameLayout;

import mate.MateHandler;
import communication.CommunicationHandler;
import json.JsonHandler;
import launch.LaunchConfig;

public interface CloudPresenter {
    void onInit();

    void release();

    CloudEventAdapter getStatus();

    ScriptBridge getScriptBridge();

    String getTag();

    boolean isActive();

    boolean isPaused();

    void setActive(boolean active);

    LaunchConfig getBridge();

    String getGameUrl();

    boolean isLoaded();

    FrameLayout getContainer();

    CommunicationHandler[] getEffectArray();

    MateHandler[] getTrackArray();

    class CloudListener {
    }

    CloudListener getListener();

    JsonHandler[] getComponentArray();
}
