/*
 * Builds a JSON message whose action is set at start, collects extra entries with add, and sends
 * it asynchronously through JsBridge.
 */
package jsbridge;

import com.google.gson.JsonElement;

import app.laya.util.JsonBuilder;

public class MessageBuilder {
    public static MessageBuilder start(String action) {
        MessageBuilder builder = new MessageBuilder();

        builder.params.addString("action", action);
        return builder;
    }

    public JsonBuilder params = new JsonBuilder();
    public JsonBuilder args;

    public MessageBuilder add(String key, JsonElement value) {
        params.addElement(key, value);
        return this;
    }

    public void send() {
        // args is attached only when a caller has set it; neither start nor add sets it.
        if (args != null) {
            params.addElement("args", args.build());
        }
        JsBridge.sendJson(params.build());
    }
}
