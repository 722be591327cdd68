/*
 * Sends app log calls to one of two places, chosen by LogManager.isEnabled(). When it is true,
 * messages go to the shared LogEventSink under a user-prefixed tag. When it is false, info, warn
 * and error are written through xlog with the caller's stack frame prepended and also reported
 * through RemoteLogger, debug calls are dropped, and verbose calls are only reported. Every entry
 * point builds its tag with resolveTag and turns a null message into an empty string first. The
 * many one-line methods at the end forward to a few level methods.
 */
package app.log2;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.core.LogEvent;
import app.log.core.LogEventMapper;
import app.log.core.LogEventSink;
import app.log.core.LogSink;
import app.log3.RemoteLogger;

public class DtLog {

    /**
     * One sink shared by every DtLog method; DtLogger holds its own separate instance, so events
     * never pass between the two.
     */
    public static final LogSink logger = new LogEventSink();
    /**
     * Mutable and read on every call, so changing it changes the tag of every later message that
     * falls back to the default.
     */
    public static String defaultTag="dtLog";

    /**
     * Example with user id "42": from "" or "42" gives "42-dtLog", and from "pay" gives "42-pay".
     * With no user id set the result is always defaultTag and from is ignored, so caller tags only
     * appear after LogManager.setUserId has been called.
     */
    public static String resolveTag(String from){
        String uid = LogManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(uid)){
            if (TextUtils.isEmpty(from) || TextUtils.equals(uid, from)){
                return uid + "-"+defaultTag;
            }
            return uid + "-"+ from;
        }
        return defaultTag;
    }


/* ===================== L2: 业务语义入口 ===================== */

    /**
     * 记录业务事件（推荐）
     */
    public static void logEvent(@NonNull LogEvent event) {
        // LogEventMapper.requireNonNull checks the event before it is added to the shared sink;
        // this path never consults isEnabled.
        logger.addAppender(LogEventMapper.requireNonNull(event));
    }
   /* ===================== L1: 工程级入口（无业务语义） ===================== */
    public static void d(String msgStr) {
        String tag = resolveTag("");
        String msg = nullToEmpty(msgStr);

        // Debug output reaches the sink only when logging is enabled; when it is disabled nothing
        // is written anywhere.
        if (LogManager.getInstance().isEnabled()) {
            logger.tag(tag).debug(msg, null);
        }
    }

    public static void debugD(String from, String msgStr) {
        // The tag and message are built only inside the check, so a disabled call costs just the
        // flag lookup.
        if (LogManager.getInstance().isEnabled()) {


            String tag = resolveTag(from);
            String msg = nullToEmpty(msgStr);

            logger.tag(tag).debug(msg, null);

        }
    }

    // 仅在日志开启时输出到系统日志
    public static void pD(String fileTag, String msgStr){
        if(LogManager.getInstance().isEnabled()){
            // Writes straight to the Android system log, bypassing the sink, xlog and remote
            // reporting.
            Log.d(resolveTag(fileTag),nullToEmpty(msgStr));
        }
    }


    /**
     * Behaves like debugD; givePC is used only as the tag source.
     */
    public static void pdDebug(String givePC,String msgStr){
        if (LogManager.getInstance().isEnabled()) {


            String tag = resolveTag(givePC);
            String msg = nullToEmpty(msgStr);

            logger.tag(tag).debug(msg, null);

        }
    }
    public static void error(String msgStr){
        String tag = resolveTag("");
        String msg = nullToEmpty(msgStr);

        // The sink and the xlog-plus-report branch are exclusive, so with logging enabled nothing
        // is reported remotely.
        if (LogManager.getInstance().isEnabled()) {
            logger.tag(tag).error(msg,null);
        } else {
            String formatted = formatWithCaller(msg);
            com.tencent.mars.xlog.Log.e(tag, formatted);
            // The report receives the original msgStr, which may still be null, while xlog gets
            // the normalized text.
            RemoteLogger.getInstance().report(tag, msgStr, "error");
        }
    }

    public static void errorTag(String from ,String msgStr){
        String tag = resolveTag(from);
        String msg = nullToEmpty(msgStr);

        if (LogManager.getInstance().isEnabled()) {
            logger.tag(tag).error(msg,null);
        } else {
            String formatted = formatWithCaller(msg);
            com.tencent.mars.xlog.Log.e(tag, formatted);
            RemoteLogger.getInstance().report(tag, msgStr, "error");
        }
    }



    public static String nullToEmpty(String msgStr) {
        return TextUtils.isEmpty(msgStr) ? "" : msgStr;

    }
    /**
     * Index 5 is a fixed depth from this method, so the frame it returns depends on how many calls
     * sit between the public logging method and here; every forwarding method in between shifts it
     * by one. Stacks shorter than six frames give null.
     */
    public static StackTraceElement getCallerElement() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // 取调用日志方法的代码所在栈帧
        if (stackTrace == null || stackTrace.length < 6) {
            return null;
        }
        return stackTrace[5];
    }
    public static String formatWithCaller(String msgStr) {
        StackTraceElement element = getCallerElement();
        if (element == null) return msgStr;
        // Example: an element printing as com.x.Foo.bar(Foo.java:10) and message "hi" give
        // "[com.x.Foo.bar(Foo.java:10)]:hi"; with no element the message is returned unchanged.
        return "[" + element + "]:" + msgStr;
    }

    /**
     * Same branching as error at info level; infoTag, infoDefault and infoTagDefault differ only
     * in where the tag comes from.
     */
    public static void info(String msgStr){
        String tag = resolveTag("");
        String msg = nullToEmpty(msgStr);

        if (LogManager.getInstance().isEnabled()) {
            logger.tag(tag).info(msg,null);
        } else {
            String formatted = formatWithCaller(msg);
            com.tencent.mars.xlog.Log.i(tag, formatted);
            RemoteLogger.getInstance().report(tag, msgStr, "info");
        }

    }

    public static void infoTag(String fromTag, String msgStr){
        String tag = resolveTag(fromTag);
        String msg = nullToEmpty(msgStr);

        if (LogManager.getInstance().isEnabled()) {
            logger.tag(tag).info(msg,null);
        } else {
            String formatted = formatWithCaller(msg);
            com.tencent.mars.xlog.Log.i(tag, formatted);
            RemoteLogger.getInstance().report(tag, msgStr, "info");
        }

    }

    public static void infoDefault(String msgStr){
        String tag = resolveTag("");
        String msg = nullToEmpty(msgStr);

        if (LogManager.getInstance().isEnabled()) {
            logger.tag(tag).info(msg,null);
        } else {
            String formatted = formatWithCaller(msg);
            com.tencent.mars.xlog.Log.i(tag, formatted);
            RemoteLogger.getInstance().report(tag, msgStr, "info");
        }

    }

    public static void infoTagDefault(String fromTag, String msgStr){
        String tag = resolveTag(fromTag);
        String msg = nullToEmpty(msgStr);

        if (LogManager.getInstance().isEnabled()) {
            logger.tag(tag).info(msg,null);
        } else {
            String formatted = formatWithCaller(msg);
            com.tencent.mars.xlog.Log.i(tag, formatted);
            RemoteLogger.getInstance().report(tag, msgStr, "info");
        }

    }

    /**
     * LogManager writes its performance snapshot and its error text through this method.
     */
    @Deprecated
    //上传日志用
    public static void infoLegacy(@Nullable String msg) {
        info(msg); // 兼容现有调用
    }
    @Deprecated
    public static void infoTagLegacy(@Nullable String tag, @Nullable String msgStr) {
             infoTag(tag,msgStr);
    }

    /**
     * Unlike the other levels, the disabled branch skips xlog and the caller prefix and only
     * reports, passing the normalized msg.
     */
    public static void v(String msgStr) {
        String tag = resolveTag("");
        String msg = nullToEmpty(msgStr);

        if (LogManager.getInstance().isEnabled()) {
            logger.tag(tag).verbose(msg, null);
        }else{
            RemoteLogger.getInstance().report(tag, msg, "verbose");
        }
    }

    public static void vTag(String fromTag, String msgStr){
        String tag = resolveTag(fromTag);
        String msg = nullToEmpty(msgStr);

        if (LogManager.getInstance().isEnabled()) {

            logger.tag(tag).verbose(msg, null);

        }else{
            RemoteLogger.getInstance().report(tag, msg, "verbose");
        }
    }
    /**
     * Remote reports use the level string "warning", not "warn".
     */
    public static void warn(String msgStr){
        String tag = resolveTag("");
        String msg = nullToEmpty(msgStr);

        if (LogManager.getInstance().isEnabled()) {
            logger.tag(tag).warn(msg,null);
        } else {
            String formatted = formatWithCaller(msg);
            com.tencent.mars.xlog.Log.w(tag, formatted);
            RemoteLogger.getInstance().report(tag, msgStr, "warning");
        }
    }

    public static void warnTag(String fromTag,String msgStr){
        String tag = resolveTag(fromTag);
        String msg = nullToEmpty(msgStr);

        if (LogManager.getInstance().isEnabled()) {
            logger.tag(tag).warn(msg,null);
        } else {
            String formatted = formatWithCaller(msg);
            com.tencent.mars.xlog.Log.w(tag, formatted);
            RemoteLogger.getInstance().report(tag, msgStr, "warning");
        }
    }

    /**
     * Each method from here on forwards unchanged to one level method above, so a change to a
     * level method affects every method that points to it.
     */
    public static void debugTagged(String fromTag, String msgStr){ debugD(fromTag, msgStr); }

    public static void d(String fromTag, String msgStr){ debugD(fromTag, msgStr); }

    public static void infoDefault(String fromTag, String msgStr){ infoTagDefault(fromTag, msgStr); }

    /**
     * Both forward to pD, so they write only to the system log.
     */
    public static void debugTaggedOnly(String fromTag, String msgStr){ pD(fromTag, msgStr); }

    public static void debugRaw(String fromTag, String msgStr){ pD(fromTag, msgStr); }

    public static void debug(String fromTag, String msgStr){ pdDebug(fromTag, msgStr); }

    /**
     * One-argument debug, debugMessage and print all go to d, which always uses the default tag
     * source.
     */
    public static void debug(String msgStr){ d(msgStr); }

    public static void debugMessage(String msgStr){ d(msgStr); }

    public static void print(String msgStr){ d(msgStr); }

    /**
     * Passes an empty tag source, so resolveTag falls back to the default tag.
     */
    public static void printRaw(String msgStr){ pD("", msgStr); }

    public static void printError(String msgStr){ error(msgStr); }

    public static void taggedError(String fromTag, String msgStr){ errorTag(fromTag, msgStr); }

    /**
     * Two-argument error, info and warn take the tag from fromTag, while their one-argument forms
     * use the default.
     */
    public static void error(String fromTag, String msgStr){ errorTag(fromTag, msgStr); }

    public static void info(String fromTag, String msgStr){ infoTag(fromTag, msgStr); }

    public static void warn(String fromTag, String msgStr){ warnTag(fromTag, msgStr); }

    public static void log(String msgStr){ info(msgStr); }

    public static void log(String fromTag, String msgStr){ infoTag(fromTag, msgStr); }

    public static void logTagged(String fromTag, String msgStr){ infoTag(fromTag, msgStr); }

    public static void infoTagged(String fromTag, String msgStr){ infoTag(fromTag, msgStr); }

    public static void infoTaggedAlt(String fromTag, String msgStr){ infoTagDefault(fromTag, msgStr); }

    public static void infoTaggedLegacy(String fromTag, String msgStr){ infoTagLegacy(fromTag, msgStr); }

    public static void verbose(String msgStr){ v(msgStr); }

    public static void verboseTagged(String fromTag, String msgStr){ vTag(fromTag, msgStr); }

    public static void warnTagged(String fromTag, String msgStr){ warnTag(fromTag, msgStr); }

    public static void wTagged(String fromTag, String msgStr){ warnTag(fromTag, msgStr); }

}
