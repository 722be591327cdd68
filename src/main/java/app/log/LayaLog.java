/*
 * Static logging facade that forwards every call to one replaceable Logger, which defaults to
 * NoopLogger, so nothing is written until setLogger installs another. Overloads without a tag use
 * the fixed tag native-LayaBox, and the aliases at the end only re-route to info, error or debug.
 */
package app.log;

import androidx.annotation.Nullable;

/**
 * 日志
 */
public class LayaLog {
    public static Logger logger = new NoopLogger();

    /**
     * A null argument is ignored and keeps the current logger; the field is public, though, and
     * can also be assigned directly.
     */
    public static void setLogger(@Nullable Logger logger) {
        if (logger != null) {
            LayaLog.logger = logger;
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        logger.e(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        logger.e(tag, msg);
    }

    public static void error(String msg, Throwable tr) {
        logger.e("native-LayaBox", msg, tr);
    }

    public static void error(String msg) {
        logger.e("native-LayaBox", msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        logger.w(tag, msg, tr);
    }


    public static void warn(String tag, String msg) {
        logger.w(tag, msg);
    }

    public static void warn(String msg) {
        logger.w("native-LayaBox", msg);
    }

    public static void info(String msg) {
        logger.i("native-LayaBox", msg);
    }

    public static void info(String tag, String msg) {
        logger.i(tag, msg);
    }

    /**
     * The fixed tag goes first and printFlag second in the iJson call.
     */
    public static void json(String printFlag, String json) {
        logger.iJson("native-LayaBox", printFlag, json);
    }

    public static void debug(String tag, String msg) {
        logger.d(tag, msg);
    }

    public static void debug(String msg) {
        logger.d( "native-LayaBox", msg);
    }

    public static void infoTagged(String tag, String msg) {
        info(tag, msg);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void log(String msg) {
        info(msg);
    }

    public static void print(String msg) {
        debug(msg);
    }

    public static void print(String tag, String msg) {
        debug(tag, msg);
    }
}
