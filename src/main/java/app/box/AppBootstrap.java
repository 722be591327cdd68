/*
 * Holds process-wide settings in static fields and applies them once. A ConfigBuilder collects the
 * debug flag, launch provider, logger, root folder name and class provider, and its start() checks
 * the folder name and hands the Config to init. init runs only while initialized is false: it
 * stores the Config, fills the version name and code from the package manager, sets the app
 * storage folder, swaps in the class provider if one was given, and wires up the logger, toast
 * listener and crash listener. The static getters read the stored Config and provider, so they
 * return defaults until init has run.
 */
package app.box;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import launch.LaunchProvider;
import app.log.LayaLog;
import app.log.Logger;
import app.toast.ToastHelper;
import app.toast.ToastListener;
import app.laya.util.StoragePaths;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;

public class AppBootstrap {

    /**
     * Default provider that answers Object.class until init installs one taken from the Config.
     */
    public static ClassProvider classProvider = new ClassProvider() {
        @Override
        public Class<?> provideClass() {
            return Object.class;
        }
    };

    /**
     * Guard that makes init apply only once; a second call with another Config is ignored.
     */
    public static boolean initialized = false;

    /**
     * Starts as a default Config so the getters never see null before init. init then replaces it
     * with the builder's own Config object, so later setter calls on that builder still change the
     * live settings.
     */
    public static Config config = new Config();

    public static class Config {
        public Logger logger;
        public ToastListener errorHandler;
        public ClassProvider classProvider;
        public boolean debug;
        public LaunchProvider cache;
        /**
         * versionName and versionCode keep these defaults when the package lookup fails.
         */
        public String versionName = "";
        public int versionCode = -1;
        public String channel = "";
        /**
         * Default folder name; start() rejects an empty value, but a value passed to init directly
         * is not checked.
         */
        public String rootFileName = "sampleapp";
    }

    public interface ClassProvider {
        Class<?> provideClass();
    }

    public static ConfigBuilder builder() {
        return new ConfigBuilder();
    }

    public static LaunchProvider getEventHandler() {
        return config.cache;
    }

    public static Class<?> getHostClass() {
        return classProvider.provideClass();
    }

    public static boolean isEnabled() {
        return config.debug;
    }

    public static void init(Config conf) {
        if (!initialized) {
            config = conf;
            try {
                PackageInfo info = Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0);
                if (info != null) {
                    config.versionName = info.versionName;
                    config.versionCode = info.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the lookup fails, the version fields keep "" and -1 and setup continues.
                e.printStackTrace();
            }
            StoragePaths.setAppFolder(conf.rootFileName);
            // Replaces the default provider with the Config's provider, keeping the default if
            // setClassProvider was never called.
            if (conf.classProvider != null) {
                classProvider = conf.classProvider;
            }
            LayaLog.setLogger(conf.logger);
            ToastHelper.setListener(conf.errorHandler);
            // The crash listener is registered after the logger has been handed to LayaLog, and it
            // reports each uncaught throwable through LayaLog.error.
            app.laya.crash.CrashHandler.setListener(throwable -> LayaLog.error("native-LayaBox", "全局异常捕获", throwable));
            // Set last, so an unchecked exception thrown earlier leaves the flag false and a later
            // init call can retry.
            initialized = true;
        }
    }

    public static class ConfigBuilder {
        /**
         * This same object becomes AppBootstrap.config once start() succeeds.
         */
        public final Config config = new Config();

        public ConfigBuilder setDebug(boolean isDebug) {
            config.debug = isDebug;
            return this;
        }

        public ConfigBuilder setCache(LaunchProvider eventHandler) {
            config.cache = eventHandler;
            return this;
        }

        public ConfigBuilder setLogger(Logger logger) {
            config.logger = logger;
            return this;
        }

        public ConfigBuilder setRootFileName(String rootFileName) {
            config.rootFileName = rootFileName;
            return this;
        }

        public ConfigBuilder setClassProvider(ClassProvider classProvider) {
            config.classProvider = classProvider;
            return this;
        }

        public void start() {
            if (StringUtils.isEmpty(config.rootFileName)) {
                // StringUtils.isEmpty treats both null and "" as empty, and the throw happens
                // before init, so nothing has been applied.
                throw new IllegalArgumentException("config.rootFileName can not null!");
            }
            init(this.config);
        }
    }

}
