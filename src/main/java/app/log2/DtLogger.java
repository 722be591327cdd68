/*
 * A smaller copy of DtLog's tagged error, info and warn paths, with the same tag rules and the
 * same branching on isEnabled, but with its own LogEventSink and its own defaultTag. When logging
 * is enabled, each call goes to this class's sink. Otherwise the message is written to xlog with a
 * caller frame prefix and reported through RemoteLogger.
 */
package app.log2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.mars.xlog.Log;

import app.log.core.LogEvent;
import app.log.core.LogEventMapper;
import app.log.core.LogEventSink;
import app.log.core.LogSink;
import app.log3.RemoteLogger;

public class DtLogger {

    /**
     * Separate from DtLog.logger, so events logged here never appear on DtLog's sink.
     */
    public static final LogSink logger = new LogEventSink();
    /**
     * Independent of DtLog.defaultTag; setting one does not change the other.
     */
    public static  String defaultTag="dtLog";

    /* ===================== L2: 业务语义入口 ===================== */

    /**
     * 记录业务事件（推荐）
     */
     public static void logEvent(@NonNull LogEvent event) {
        logger.addAppender(LogEventMapper.requireNonNull(event));
    }
   /* ===================== L1: 工程级入口（无业务语义） ===================== */
    public static void error(String from , String msgStr){
        String tag = resolveTag(from);
        String msg = nullToEmpty(msgStr);

        if (LogManager.getInstance().isEnabled()) {
            logger.tag(tag).error(msg,null);
        } else {
            String formatted = formatWithCaller(msg);
            Log.e(tag, formatted);
            RemoteLogger.getInstance().report(tag, msgStr, "error");
        }
    }

    public static String formatWithCaller(String msgStr) {
        StackTraceElement element = getCallerElement();
        if (element == null) return msgStr;
        return "[" + element + "]:" + msgStr;
    }

    public static String nullToEmpty(String msgStr) {
        return TextUtils.isEmpty(msgStr) ? "" : msgStr;

    }

    public static StackTraceElement getCallerElement() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // 取调用日志方法的代码所在栈帧
        if (stackTrace == null || stackTrace.length < 6) {
            return null;
        }
        // Index 5 is a fixed depth from here; it lands on the right frame only while calls keep
        // the level method, formatWithCaller, getCallerElement nesting.
        return stackTrace[5];
    }

    /* ===================== 设置 TAG 前缀/默认值 ===================== */
    public static String resolveTag(String from){
        String uid = LogManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(uid)){
            if (TextUtils.isEmpty(from) || TextUtils.equals(uid, from)){
               return uid + "-"+ defaultTag;
            }
            return uid + "-"+ from;
        }
       return defaultTag;
    }

    public static void info(String from ,String msgStr){
        String tag = resolveTag(from);
        String msg = nullToEmpty(msgStr);

        if (LogManager.getInstance().isEnabled()) {
            logger.tag(tag).info(msg,null);
        } else {
            String formatted = formatWithCaller(msg);
            Log.i(tag, formatted);
            // Reports the raw msgStr, which may be null, while xlog receives the normalized text.
            RemoteLogger.getInstance().report(tag, msgStr, "info");
        }
    }
    public static void warn(String from , String msgStr){
        String tag = resolveTag(from);
        String msg = nullToEmpty(msgStr);

        if (LogManager.getInstance().isEnabled()) {
            logger.tag(tag).warn(msg,null);
        } else {
            String formatted = formatWithCaller(msg);
            Log.w(tag, formatted);
            // The remote level string is "warning".
            RemoteLogger.getInstance().report(tag, msgStr, "warning");
        }
    }

}
