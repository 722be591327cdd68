/*
 * Adapts the Logger interface to DtLog, passing each debug, info, warn and error call through with
 * the same tag. The Throwable overloads append only the throwable's message, so no stack trace
 * reaches the log. Both JSON overloads pretty-print with four-space indentation and then log at
 * info level.
 */
package cn.obberen.wonderparent.pro.laya.logadapter;

import androidx.annotation.Keep;

import app.log.Logger;
import app.log2.DtLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class LayaBoxLogAdapter implements Logger {
    @Override
    public void d(String tag, String msg) {
        DtLog.debugD(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        DtLog.errorTag(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        DtLog.infoTag(tag, msg);
    }

    public void iJson(String tag, String msg, JSONObject json) {
        try {
            DtLog.infoTag(tag, String.format("%s %s", msg, json.toString(4)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void w(String tag, String msg) {
        DtLog.warnTag(tag, msg);
    }


    @Override
    public void e(String tag, String msg, Throwable tr) {
        // A null throwable adds nothing; otherwise a space and its message, which itself may be
        // null and then shows as "null".
        DtLog.errorTag(tag, msg + (tr == null ? "" : " " + tr.getMessage()));
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        DtLog.warnTag(tag, msg + (tr == null ? "" : " " + tr.getMessage()));
    }

    @Override
    public void iJson(String tag, String msg, String json) {
        try {
            // Only text starting with { or [ is reformatted; text with leading whitespace, other
            // text, or JSON that fails to parse is logged exactly as received. json must not be
            // null, as startsWith is called on it.
            if (json.startsWith("{")) {
                json = new JSONObject(json).toString(4);
            } else if (json.startsWith("[")) {
                json = new JSONArray(json).toString(4);
            }
        } catch (JSONException ignored) {
        }
        DtLog.infoTag(tag, msg + " " + json);
    }
}
