/*
 * Message, named-event and array sends plus a finish notice.
 */
package app.cloud.view;

import com.google.gson.JsonArray;

public interface ScriptBridge {
    void sendMessage(String msg);

    void sendEvent(String eventName, JsonArray data);

    void sendData(JsonArray data);

    void onFinish();
}
