package jsbridge;

import com.google.gson.JsonElement;
import com.fendadex.js.JSCommonAPI;

import app.laya.bridge.LayaBridge;
import app.log.LayaLog;
import g.e.a.a.j0;

import layaair.game.browser.ExportJavaFunction;

/**
 * Outbound messages to the Laya JS side through the registered JSCommonAPI instance.
 */
public class JsBridge {
    public static void sendToLaya(String message) {
        LayaLog.info("Call: js.laya.send--->callLaya>> " + message);
        Object jsCommonAPI = LayaBridge._apiMap.get(JSCommonAPI.class.getName());
        ExportJavaFunction.CallBackToJS(jsCommonAPI, "callLaya", message);
    }

    public static void sendJson(JsonElement jsonElement) {
        sendAsync(jsonElement.toString());
    }

    /**
     * Delivery is handed to j0.c instead of running inline in the caller.
     */
    public static void sendAsync(final String message) {
        j0.c(() -> sendToLaya(message));
    }


}
