// Stand-in for Tencent Mars xlog's Xlog: appends plain-text lines to <logdir>/<nameprefix>_yyyyMMdd.xlog.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog {

    static final int LEVEL_INFO = 2;
    static final int LEVEL_WARNING = 3;
    static final int LEVEL_ERROR = 4;
    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E"};

    public static class XLogConfig {
        public int level;
        public int mode;
        public String logdir;
        public String nameprefix;
        public String pubkey;
        public int compressmode;
        public int compresslevel;
        public String cachedir;
        public int cachedays;
    }

    private static XLogConfig config;
    private static boolean consoleOpen;
    private static Writer writer;
    private static String writerDay;

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleOpen = isOpen;
    }

    /**
     * Only logdir, nameprefix and level take effect here; the real appender also uses mode,
     * cachedir and cachedays, compresses, and encrypts with pubkey.
     */
    public static synchronized void appenderOpen(XLogConfig logConfig) {
        config = logConfig;
        if (logConfig.logdir != null) new File(logConfig.logdir).mkdirs();
    }

    static synchronized void flush() {
        try {
            if (writer != null) writer.flush();
        } catch (IOException ignored) {
        }
    }

    synchronized void write(int level, String tag, String msg) {
        if (consoleOpen) android.util.Log.println(level + 2, tag, String.valueOf(msg));
        if (config == null || config.logdir == null || level < config.level) return;
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        try {
            if (writer == null || !day.equals(writerDay)) {
                if (writer != null) writer.close();
                writer = new FileWriter(new File(config.logdir, config.nameprefix + "_" + day + ".xlog"), true);
                writerDay = day;
            }
            writer.write("[" + LEVEL_NAMES[level] + "][" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                    + "][" + tag + "] " + msg + "\n");
        } catch (IOException ignored) {
        }
    }
}
