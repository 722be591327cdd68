/*
 * Source of named engine options, read by key, with a teardown call.
 */
package app.laya.engine;

public interface EngineSettings {

    void destroy();

    Object getOption(String key);

}
