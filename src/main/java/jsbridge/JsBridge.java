/*
 * Delivers text messages to the Laya JavaScript side by calling its callLaya function on the
 * registered JSCommonAPI object; the JSON and async variants post onto the UI thread first.
 */
package jsbridge;

import com.google.gson.JsonElement;
import com.fendadex.js.JSCommonAPI;

import app.laya.bridge.LayaBridge;
import app.log.LayaLog;
import com.blankj.utilcode.util.ThreadUtils;

import layaair.game.browser.ExportJavaFunction;

public class JsBridge {
    public static void sendToLaya(String message) {
        LayaLog.info("Call: js.laya.send--->callLaya>> " + message);
        // The API object is looked up by the JSCommonAPI class name in LayaBridge's map.
        Object jsCommonAPI = LayaBridge._apiMap.get(JSCommonAPI.class.getName());
        ExportJavaFunction.CallBackToJS(jsCommonAPI, "callLaya", message);
    }

    public static void sendJson(JsonElement jsonElement) {
        sendAsync(jsonElement.toString());
    }

    /**
     * Delivery is handed to ThreadUtils.runOnUiThread instead of running inline in the caller.
     */
    public static void sendAsync(final String message) {
        ThreadUtils.runOnUiThread(() -> sendToLaya(message));
    }


}
