/*
 * Keeps one shared controller that puts a remote RTC stream's SurfaceView into contentLayout and
 * unmutes it, or pulls it out and mutes it again. init must supply the room and layouts first;
 * until then showAt only records the stream id. Whether contentLayout is visible is decided only
 * in applyVisibility, from the showing flag and the hide tags, so tag calls made while nothing is
 * shown take effect at the next showAt.
 */
package agora.ui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import io.rtc.core.room.BaseRoom;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows the cloud-courseware RTC stream over the Laya page. The overlay is hidden while any tag
 * (for example "Answer" or "OnAir") holds it, and is shown again once every tag has released it.
 */
public class CloudCoursewareManager {
    public static CloudCoursewareManager instance;

    public Fragment fragment;
    public View layaLayout;
    public FrameLayout contentLayout;
    public BaseRoom rtcHelper;
    public int streamId;
    /**
     * The stream was asked for but its surface had not arrived yet.
     */
    public boolean prepared;
    public boolean showing;
    /**
     * The stream was shown when close was called, so restore shows it again.
     */
    public boolean closed;
    public final Set<String> hideTags = new HashSet<>();

    public static synchronized CloudCoursewareManager getInstance() {
        if (instance == null) {
            instance = new CloudCoursewareManager();
        }
        return instance;
    }

    public void init(Fragment fragment, View layaLayout, FrameLayout contentLayout, BaseRoom rtcHelper) {
        this.fragment = fragment;
        this.layaLayout = layaLayout;
        this.contentLayout = contentLayout;
        this.rtcHelper = rtcHelper;
    }

    /**
     * Attaches the surface of the stream and unmutes it. Without a surface yet, the stream is
     * marked prepared and shown when its surface arrives.
     */
    public void showAt(int streamId) {
        // Stored before the null checks, so a later dismiss or restore works on this id even when
        // the room or layout was not ready.
        this.streamId = streamId;
        closed = false;
        if (rtcHelper == null || contentLayout == null) {
            return;
        }
        SurfaceView surface = rtcHelper.remoteUsers.get(streamId);
        if (surface == null) {
            prepared = true;
            return;
        }
        prepared = false;
        // A view can have only one parent, so the surface is detached from wherever it was before
        // addView; -1 for both sizes fills the layout.
        VideoViewManager.removeFromParent(surface);
        contentLayout.addView(surface, new FrameLayout.LayoutParams(-1, -1));
        rtcHelper.muteRemoteAudio(streamId, false);
        rtcHelper.muteRemoteVideo(streamId, false);
        showing = true;
        // Showing alone does not make the layout visible: while any hide tag is present it stays
        // GONE.
        applyVisibility();
    }

    /**
     * Detaches and mutes the stream.
     */
    public void dismiss() {
        prepared = false;
        if (!showing) {
            return;
        }
        showing = false;
        if (rtcHelper != null) {
            SurfaceView surface = rtcHelper.remoteUsers.get(streamId);
            if (surface != null) {
                VideoViewManager.removeFromParent(surface);
            }
            rtcHelper.muteRemoteAudio(streamId, true);
            rtcHelper.muteRemoteVideo(streamId, true);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    public void close() {
        // Captured before dismiss clears showing: closing while a stream is up gives true, closing
        // with nothing up gives false, and then restore does nothing.
        closed = showing;
        dismiss();
    }

    public void restore() {
        if (closed) {
            showAt(streamId);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isShowingCloudCourseware() {
        return showing;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void show(String tag) {
        hideTags.remove(tag);
        applyVisibility();
    }

    /**
     * Tags live in a set, so hiding twice with one tag needs only one show. Hide Answer, hide
     * OnAir, show Answer leaves OnAir and keeps the layout GONE; show OnAir empties the set and
     * makes it VISIBLE.
     */
    public void hide(String tag) {
        hideTags.add(tag);
        applyVisibility();
    }

    public void pause(String tag) {
        hide(tag);
    }

    public void resume(String tag) {
        show(tag);
    }

    public void release() {
        // dismiss runs while rtcHelper is still set, so the stream is muted before the references
        // are dropped; init is needed again afterwards.
        dismiss();
        closed = false;
        hideTags.clear();
        fragment = null;
        layaLayout = null;
        contentLayout = null;
        rtcHelper = null;
    }

    public final void applyVisibility() {
        if (contentLayout != null && showing) {
            contentLayout.setVisibility(hideTags.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
