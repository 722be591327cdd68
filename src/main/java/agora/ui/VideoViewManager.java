/*
 * Removes per-uid video layouts that were added as windows through LiveViewManager's window
 * manager, and afterwards puts the local user's camera surface back into its tile. It keeps no
 * window manager of its own: each removal reads the one on the LiveViewManager singleton and
 * leaves the window alone when that is null. removeVideoView works on the UI thread and also uses
 * LiveViewManager's surfaces, containers and myselfHolder. One shared instance comes from
 * getInstance.
 */
package agora.ui;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fendadex.obberen.pad.R;

import app.torravio.UserUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VideoViewManager {

    public int lastAction = 0;

    public int remoteUid = 0;
    public int viewWidth = 0;
    public int viewHeight = 0;

    public int lastState = 0;
    public int retryCount = 0;
    public int layoutIndex = 0;
    public int pendingId = 0;

    public boolean isReady = false;
    public WindowManager.LayoutParams layoutParams;

    /**
     * Video layout windows keyed by uid. LiveViewManager reads the map in hasVideoView and
     * getVideoViewIds, and removeVideoView and removeAllVideoViews drop entries from it.
     */
    public HashMap<Integer, FrameLayout> videoLayouts = new HashMap<>();



    /**
     * 移除已经产生得预览画面
     * @param surfaceView
     */
    public static void detachSurface(SurfaceView surfaceView) {
        removeFromParent(surfaceView);
    }

    public static VideoViewManager getInstance() {
        return VideoViewManager.VideoViewManagerHolder.getInstance();
    }

    /**
     * The parent must be a FrameLayout, or the cast throws ClassCastException; a view with no
     * parent is left as it is.
     */
    public static final void removeFromParent(SurfaceView v) {
        ViewParent parent = v.getParent();
        if (parent != null) {
            ((FrameLayout)parent).removeView(v);
        }

    }

    /**
     * Removes each non-null layout from the window only while LiveViewManager still has a window
     * manager, then clears the map in every case.
     */
    synchronized public void removeAllVideoViews() {
        if (LiveViewManager.getInstance().windowManager != null) {
            if (videoLayouts.size() > 0) {
                Iterator<Map.Entry<Integer, FrameLayout>> iterator = videoLayouts.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<Integer, FrameLayout> entry = iterator.next();
                    if (entry.getValue() != null) {
                        LiveViewManager.getInstance().windowManager.removeView(entry.getValue());
                    }
                }
            }
        }

        videoLayouts.clear();
    }


    public void removeVideoView(Activity activity, int uid) {
        if (activity != null) {
            // The work is posted to the UI thread; with a null activity nothing runs and the entry
            // stays in the map.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (LiveViewManager.getInstance().windowManager != null) {
                            if (videoLayouts.get(uid) != null) {
                                LiveViewManager.getInstance().windowManager.removeView(videoLayouts.get(uid));
                                layoutParams = null;

                                // For the local uid, the surface is detached from its current
                                // parent, the placeholder is hidden and cleared, and the surface
                                // fills the tile's container again.
                                int myself = UserUtils.getUserIdInt();
                                if (uid == myself) {
                                    SurfaceView mySurfaceView = LiveViewManager.getInstance().getSurfaceView(myself);
                                    VideoViewManager.detachSurface(mySurfaceView);
                                    FrameLayout videoContainer = LiveViewManager
                                            .getInstance()
                                            .videoContainers.get(myself);
                                    LiveViewManager.getInstance().myselfHolder.myselfPlaceholder.setVisibility(View.GONE);
                                    LiveViewManager.getInstance().myselfHolder.myselfPlaceholder.setBackgroundResource(R.color.transparent);
                                    // When there is no container, the local uid is dropped from
                                    // the map before returning early.
                                    if (videoContainer == null) {
                                        videoLayouts.remove(uid);
                                        return;
                                    }

                                    // Clearing the container first makes the surface its only
                                    // child.
                                    if (videoContainer.getChildCount() > 0) {
                                        videoContainer.removeAllViews();
                                    }

                                    videoContainer.addView(mySurfaceView, new FrameLayout.LayoutParams(-1, -1));
                                }
                            }
                        }

                        // Also reached when there is no window manager or no layout, so the entry
                        // is dropped either way; an exception skips this line and leaves the entry
                        // in place.
                        videoLayouts.remove(uid);
                    } catch (Exception ignored) {
                        return;
                    }
                }
            });
        }

    }


    public static class VideoViewManagerHolder {

        public static VideoViewManager instance = new VideoViewManager();

        public static VideoViewManager getInstance() {
            return VideoViewManager.VideoViewManagerHolder.instance;
        }
    }
}
