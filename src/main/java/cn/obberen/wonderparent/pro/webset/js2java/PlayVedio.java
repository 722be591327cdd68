/*
 * Plays a video for H5 by reading "vedioUrl" and "imageUrl" from the JSON data and passing both to
 * ActivityNavigator.openVideo; no reply goes through the bridge callback.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;
import android.text.TextUtils;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import app.toast2.ToastUtils2;
import app.log2.DtLog;
import app.common.ActivityNavigator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放视频
 */
public class PlayVedio extends WonderContext implements BridgeHandler {
    private String TAG = PlayVedio.class.getSimpleName();

    public PlayVedio(Context context, BridgeX5WebView webView) {
        super(context, webView);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function);
        // The toast warns about empty data, but the method does not return and still goes on to
        // the parse below.
        if (TextUtils.isEmpty(data)) {
            ToastUtils2.showShort("视频播放地址为空,请返回页面重试！");
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Absent keys reach openVideo as empty strings, and malformed JSON is caught and only
            // printed.
            String vedioUrl = jsonObject.optString("vedioUrl");
            String imageUrl = jsonObject.optString("imageUrl");
            ActivityNavigator.getInstance(getContext()).openVideo(vedioUrl, imageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
