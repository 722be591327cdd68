// Stand-in for Tencent Mars xlog's Log: hands each line to the Xlog appender set by setLogImp.
package com.tencent.mars.xlog;

public class Log {

    private static Xlog logImp;

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static void i(String tag, String msg) {
        // Lines are dropped until setLogImp runs, unlike real xlog, which prints them to logcat by
        // default.
        if (logImp != null) logImp.write(Xlog.LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        if (logImp != null) logImp.write(Xlog.LEVEL_WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        if (logImp != null) logImp.write(Xlog.LEVEL_ERROR, tag, msg);
    }

    public static void appenderFlush(boolean isSync) {
        Xlog.flush();
    }
}
