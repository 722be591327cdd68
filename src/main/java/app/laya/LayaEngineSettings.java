/*
 * Answers option lookups from the Laya engine, deriving the cache directory from the activity it
 * holds until destroy.
 */
package app.laya;

import android.app.Activity;

import app.laya.engine.EngineSettings;

/**
 * Options the Laya engine reads at start: the cache directory and the expansion paths.
 */
public class LayaEngineSettings implements EngineSettings {
    public Activity activity;

    public LayaEngineSettings(Activity activity) {
        this.activity = activity;
    }

    /**
     * CacheDir is the parent of the app cache directory, for example "/data/data/pkg/"; the
     * expansion paths are empty and every other key gives null.
     */
    @Override
    public Object getOption(String key) {
        if ("CacheDir".equalsIgnoreCase(key)) {
            // Drops the last path segment: /data/user/0/pkg/cache splits into an empty first part,
            // data, user, 0, pkg and cache; all but cache are joined with trailing slashes, giving
            // /data/user/0/pkg/.
            String[] parts = activity.getCacheDir().toString().split("/");
            StringBuilder dir = new StringBuilder();
            for (int i = 0; i < parts.length - 1; i++) {
                dir.append(parts[i]).append("/");
            }
            return dir.toString();
        } else if ("ExpansionMainPath".equalsIgnoreCase(key) || "ExpansionPatchPath".equalsIgnoreCase(key)) {
            return "";
        }
        return null;
    }

    @Override
    public void destroy() {
        // The CacheDir lookup needs the activity, so it must not be asked for after this.
        activity = null;
    }
}
