/*
 * Decides from the page's request which media type a later file chooser should offer. It writes
 * the type and a press flag into the shared MemoryCache under "media_type" and "media_press", then
 * always answers the page with an empty string. Some other code has to read those keys; nothing
 * here opens a chooser.
 */
package cn.obberen.wonderparent.pro.webset.js2java;

import android.content.Context;

import cn.obberen.wonderparent.pro.jsbridge.BridgeHandler;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.jsbridge.CallBackFunction;
import cn.obberen.wonderparent.pro.webset.WonderContext;

import app.util.MemoryCache;

import app.log2.DtLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseFile extends WonderContext implements BridgeHandler {
    private String TAG = ChooseFile.class.getSimpleName();
    public ChooseFile(Context context, BridgeX5WebView bridgeX5WebView) {
        super(context, bridgeX5WebView);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        DtLog.debugTagged(TAG, "handler data: " + data + ", function: " + function);
        DtLog.debugMessage("data is :" +data);
        // JSON is parsed only when the raw text contains "isPress"; any other data goes straight
        // to the video default.
        if(data.contains("isPress")){// 带 isPress 的 h5 单独处理
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Only isPress equal to 1 selects images with the press flag. Any other value, or
                // a missing key read as 0, falls through to video.
                if(jsonObject.optInt("isPress") == 1){// 只选图片
                    MemoryCache.getInstance().put("media_press",true);
                    MemoryCache.getInstance().put("media_type", "image/*");
                    function.onCallBack("");
                    return;
                }
            } catch (JSONException e) {
                MemoryCache.getInstance().put("media_press",false);
                MemoryCache.getInstance().put("media_type", "*/*");
                function.onCallBack("");
                e.printStackTrace();
                return;
            }

        }
        // This is the default, for example {"isPress":0} or data without isPress: video only,
        // press flag off.
        MemoryCache.getInstance().put("media_press",false);
        MemoryCache.getInstance().put("media_type", "video/*");
        function.onCallBack("");
    }
}
