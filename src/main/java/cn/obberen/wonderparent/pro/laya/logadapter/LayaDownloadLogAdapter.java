/*
 * Routes Logger calls to DtLog under the caller's tag, with the same mapping as the other adapter
 * in this package: warnings and errors with a Throwable append just its message, and JSON variants
 * are indented four spaces and logged at info level.
 */
package cn.obberen.wonderparent.pro.laya.logadapter;

import androidx.annotation.Keep;

import app.log.Logger;
import app.log2.DtLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class LayaDownloadLogAdapter implements Logger {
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

    /**
     * Not an override; a JSONException drops the whole line and prints its stack trace instead.
     */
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
        // With a null Throwable only msg is logged, so no trailing space is added.
        DtLog.errorTag(tag, msg + (tr == null ? "" : " " + tr.getMessage()));
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        DtLog.warnTag(tag, msg + (tr == null ? "" : " " + tr.getMessage()));
    }

    @Override
    public void iJson(String tag, String msg, String json) {
        try {
            // A leading { selects JSONObject and a leading [ selects JSONArray; anything else, or
            // a parse failure swallowed by the empty catch, leaves json unchanged. A null json
            // would fail at startsWith.
            if (json.startsWith("{")) {
                json = new JSONObject(json).toString(4);
            } else if (json.startsWith("[")) {
                json = new JSONArray(json).toString(4);
            }
        } catch (JSONException e) {
        }
        DtLog.infoTag(tag, msg + " " + json);
    }
}
