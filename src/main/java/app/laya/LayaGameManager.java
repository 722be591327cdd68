/*
 * Wraps a Laya conch engine for one activity. The constructor creates and initializes the engine
 * and turns off localize. It also clears the on-disk Laya cache when the app's layaVersion
 * resource differs from the stored version. getInstance keeps one shared manager and routes
 * CloudState values posted to stateEvent into stateLive and to the listeners. Callers then attach
 * getView, call loadUrl, forward onResume and onPause, and call destroy to release the engine;
 * resume and pause do nothing while ready is false.
 */
package app.laya;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.MutableLiveData;

import com.brarevik.layabox.R;
import com.brarevik.layabox.base.LayaManageActivity;
import com.brarevik.layabox.livedata.SingleEventLiveData;

import app.cloud.view.CloudState;
import app.laya.conch.LayaConchEngine;
import app.laya.engine.EngineSettings;
import app.laya.engine.LayaEngine;
import app.laya.util.LayaVersionStore;
import app.log.LayaLog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;

public class LayaGameManager {
    public LayaEngine engine = null;
    /**
     * Set true at the end of the constructor and false by destroy; onResume and onPause act only
     * while it is true.
     */
    public boolean ready = false;
    public Activity activity;
    /**
     * Makes loadUrl pass only the first URL to the engine until destroy clears it.
     */
    public boolean gameUrlSet = false;
    public static LayaGameManager instance;
    /**
     * Notified in index order for started and released states; null entries are skipped, and
     * nothing runs while the array itself is null.
     */
    public static SparseArray<LifecycleListener> listeners;

    public interface LifecycleListener {
        void onStarted();

        void onReleased();

    }

    /**
     * stateEvent is where lifecycle states are posted; stateLive mirrors each value the observer
     * receives, so readers can get the latest state.
     */
    public static final MutableLiveData<CloudState> stateEvent = new SingleEventLiveData<>();
    public static final MutableLiveData<CloudState> stateLive = new MutableLiveData<>();

    public LayaGameManager(Activity activity) {
        this.activity = activity;
        engine = new LayaConchEngine(activity);
        engine.init(new LayaEngineSettings(activity));
        engine.setConfig("localize", "false");
        String _version = activity.getString(R.string.layaVersion);
        String version = LayaVersionStore.getLayaVersion();
        // 版本变化后清掉之前版本的缓存
        if (!version.equals(_version)) {
            // Example: stored 2.0.1 against resource 2.0.2 deletes LayaCache, then stores 2.0.2 so
            // the next launch skips the wipe.
            clearCache(engine);
            LayaVersionStore.setLayaVersion(_version);
        }
        // Set last, so lifecycle forwarding only reaches an engine that has finished init and the
        // cache check.
        ready = true;
    }

    /**
     * Later calls return the existing manager and ignore their activity; the observer is
     * registered only on first creation and is bound to that activity's lifecycle.
     */
    public static LayaGameManager getInstance(LayaManageActivity activity) {
        if (instance == null) {
            instance = new LayaGameManager(activity);
            final MutableLiveData<CloudState> mLiveData = stateEvent;
            // Dropping earlier observers tied to this activity keeps the callback from being
            // registered twice.
            mLiveData.removeObservers(activity);
            mLiveData.observe(activity, state -> {
                LayaLog.info("laya_life " + state);
                stateLive.setValue(state);
                if (listeners != null) {
                    for (int i = 0; i < listeners.size(); i++) {
                        LayaGameManager.LifecycleListener listener = listeners.valueAt(i);
                        if (listener == null) {
                            continue;
                        }
                        // Other states only update stateLive; listeners hear just started and
                        // released.
                        if (state == CloudState.STATE_STARTED) {
                            listener.onStarted();
                        } else if (state == CloudState.STATE_RELEASED) {
                            listener.onReleased();
                        }
                    }
                }
            });
        }
        return instance;
    }

    public synchronized static MutableLiveData<CloudState> getStateLiveData() {
        return stateEvent;
    }

    /**
     * Reads layaVersion from the top activity; for example 2.13.1 gives true, while 1.8.0, an
     * empty value or no activity gives false.
     */
    public static boolean isVersion2() {
        Context context = ActivityUtils.getTopActivity();
        if (context != null) {
            String layaVersion = context.getString(R.string.layaVersion);
            if (StringUtils.isEmpty(layaVersion)) {
                return false;
            }
            if (layaVersion.startsWith("2.")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses CacheDirInSdcard, falling back to CacheDir, and deletes the LayaCache folder beneath
     * it; for example CacheDir /data/app/cache removes /data/app/cache/LayaCache. The engine must
     * be a LayaConchEngine or the cast throws, and delete errors are only logged.
     */
    public void clearCache(LayaEngine engineApi) {
        if (engineApi != null) {
            final EngineSettings settings = ((LayaConchEngine) engineApi).getSettings();
            if (settings != null) {
                String dirInObj = (String) settings.getOption("CacheDirInSdcard");
                if (dirInObj == null) {
                    dirInObj = (String) settings.getOption("CacheDir");
                }

                if (!StringUtils.isEmpty(dirInObj)) {
                    String layaCacheDir = dirInObj + "/LayaCache";
                    try {
                        File layaCache = new File(layaCacheDir);
                        if (layaCache.exists()) {
                            LayaLog.info("clean layaCache" + layaCacheDir);
                            FileUtils.delete(layaCacheDir);
                        }
                    } catch (Exception e) {
                        LayaLog.error("clean layaCache.error" + e.getMessage());
                    }
                }
            }
        }
    }

    public View getView() {
        return engine != null ? engine.getView() : null;
    }

    /**
     * Only the first call after construction or destroy sets gameUrl and render mode 3; later
     * calls change nothing.
     */
    public void loadUrl(String str) {
        if (engine != null) {
            if (!gameUrlSet) {
                engine.setConfig("gameUrl", str);
                engine.setRenderMode(3);
            }
            gameUrlSet = true;
        }
    }

    /**
     * Clears ready so later onResume and onPause are skipped, and clears gameUrlSet so loadUrl
     * would pass a URL again.
     */
    public void destroy() {
        if (engine != null) {
            ((LayaConchEngine) engine).release();
            ready = false;
            gameUrlSet = false;
        }
    }

    public void onResume(Activity activity) {
        if (ready && engine != null) {
            engine.resume();
            LayaLog.info("laya.work:[" + (activity == null ? "" : activity.getLocalClassName()) + "]" + "onResume()");
        }
    }

    public void onPause(Activity activity) {
        if (ready && engine != null) {
            engine.pause();
            System.out.println("LayaE.actionConchJNI.onDrawFrame()-----------------------------------" + "onPause");
            LayaLog.info("laya.work:[" + (activity == null ? "" : activity.getLocalClassName()) + "]" + "onPause()");
        }
    }

    /**
     * Detaches the view from its current parent so it can be added to another; a parent that is
     * not a ViewGroup is left alone.
     */
    public void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

}
