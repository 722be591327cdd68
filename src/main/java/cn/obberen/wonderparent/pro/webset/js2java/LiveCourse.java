/*
 * Starts a live class from an H5 request by passing the raw "courseData" string to the hosting
 * MainX5Activity; nothing is sent back through the bridge callback.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;
import android.text.TextUtils;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.ui.MainX5Activity;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import app.log2.DtLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 正式课上课
 */
public class LiveCourse extends WonderContext implements BridgeHandler {
    private String TAG = LiveCourse.class.getSimpleName();

    public LiveCourse(Context context, BridgeX5WebView webView) {
        super(context, webView);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function);
        DtLog.debugTagged(TAG, "给H5发送用户数据");
        try {
            JSONObject jsonObject = new JSONObject(data);

            String courseData = jsonObject.optString("courseData");

            // A missing or empty "courseData" ends the request silently, since optString returns
            // an empty string for a missing key.
            if (TextUtils.isEmpty(courseData))
                return;

            // Only a MainX5Activity host can open the class; with any other context the request is
            // dropped without feedback.
            if (getContext() instanceof MainX5Activity) {
                ((MainX5Activity) getContext()).openLiveCourse(courseData);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
