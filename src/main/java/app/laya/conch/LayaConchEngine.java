/*
 * Adapts a LayaGameView to the LayaEngine interface. init must hand over the settings and
 * setConfig the game url before setRenderMode, which pushes url, cache and expansion paths and
 * assets into the view and then creates it; pause, resume and release map onto the view's
 * lifecycle calls.
 */
package app.laya.conch;

import android.app.Activity;
import android.view.View;

import app.laya.engine.EngineSettings;
import app.laya.engine.LayaEngine;
import app.log.LayaLog;

/**
 * LayaEngine backed by a LayaGameView. The game url and localize flag are kept by setConfig and
 * applied when setRenderMode starts the engine.
 */
public class LayaConchEngine implements LayaEngine {
    public final Activity activity;
    public final LayaGameView gameView;
    public EngineSettings settings;
    public String gameUrl = "";

    public LayaConchEngine(Activity activity) {
        this.activity = activity;
        this.gameView = new LayaGameView(activity);
    }

    @Override
    public void init(EngineSettings engineSettings) {
        this.settings = engineSettings;
    }

    public EngineSettings getSettings() {
        return settings;
    }

    @Override
    public View getView() {
        return gameView.getAbsLayout();
    }

    @Override
    public void setConfig(String key, String value) {
        // Keys match case-insensitively and unknown keys are ignored; localize reaches the view at
        // once, while gameUrl waits for setRenderMode.
        if ("gameUrl".equalsIgnoreCase(key)) {
            gameUrl = value;
        } else if ("localize".equalsIgnoreCase(key)) {
            gameView.setLocalizable("true".equalsIgnoreCase(value));
        }
    }

    /**
     * Starts the engine with the given number of download threads. Without a game url nothing is
     * started.
     */
    @Override
    public void setRenderMode(int mode) {
        // Rejects null and urls shorter than two characters, including the empty default, so
        // nothing starts until setConfig has supplied gameUrl.
        if (gameUrl == null || gameUrl.length() < 2) {
            LayaLog.error("laya init failed, gameUrl = " + gameUrl);
            return;
        }
        gameView.setIsPlugin(false);
        gameView.setGameUrl(gameUrl);
        // An sdcard cache dir wins when the settings give one; LayaEngineSettings gives null for
        // this key, so with it the parent of the app cache directory is used.
        String cacheDir = (String) settings.getOption("CacheDirInSdcard");
        if (cacheDir == null) {
            cacheDir = (String) settings.getOption("CacheDir");
        }
        gameView.setDownloadThreadNum(mode);
        gameView.setAppCacheDir(cacheDir);
        gameView.setExpansionZipDir((String) settings.getOption("ExpansionMainPath"),
                (String) settings.getOption("ExpansionPatchPath"));
        gameView.setAssetInfo(activity.getAssets());
        gameView.setInterceptKey(true);
        // onCreate comes last so the view starts with every setting above in place.
        gameView.onCreate();
    }

    @Override
    public void pause() {
        gameView.onPause();
    }

    @Override
    public void resume() {
        gameView.onResume();
    }

    @Override
    public void release() {
        gameView.onDestroy();
    }
}
