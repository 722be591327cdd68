/*
 * Brings the test application to its state after consent. It drops the log service, clears the
 * first flag and runs needPermissonInit, then saves the backend.url property as the url
 * preference.
 */
package host;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import app.log.network.LogService;
import app.util.PreferenceUtils;
import cn.obberen.wonderparent.pro.app.WonderApp;

/** The program after the user has agreed to the privacy terms: push and the log module are set up. */
public final class AgreedApp {

    public static Application agree() {
        Application app = RuntimeEnvironment.getApplication();
        // A new process on the phone: the log service is made again for this test's backend.
        LogService.instance = null;
        PreferenceUtils.putBoolean(app, "first", false);
        ((WonderApp) app).needPermissonInit();
        app.getSharedPreferences("Wonder_Parent_Date", 0).edit().putString("url", System.getProperty("backend.url")).commit();
        return app;
    }
}
