/*
 * Engine contract: init with settings, expose a View, set config and render mode, pause, resume,
 * release.
 */
package app.laya.engine;

import android.view.View;

public interface LayaEngine {

    void init(EngineSettings engineSettings);

    View getView();

    void setConfig(String key, String value);

    void setRenderMode(int mode);

    void pause();

    void resume();

    void release();
}
