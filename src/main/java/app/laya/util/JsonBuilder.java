/*
 * Builds one Gson JsonObject through chained calls; each add method writes into the same object
 * and returns this builder.
 */
package app.laya.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * json对象生成辅助类
 */
public class JsonBuilder {

    public JsonObject json;

    public static JsonBuilder create() {
        return new JsonBuilder();
    }

    public JsonBuilder() {
        this.json = new JsonObject();
    }

    public JsonBuilder addElement(String key, JsonElement value) {
        // Gson's add and addProperty replace an existing value under the same key, and a null
        // value is stored as JSON null.
        json.add(key, value);
        return this;
    }

    public JsonBuilder addBoolean(String key, Boolean value) {
        json.addProperty(key, value);
        return this;
    }

    public JsonBuilder addNumber(String key, Number value) {
        json.addProperty(key, value);
        return this;
    }

    public JsonBuilder addString(String key, String value) {
        json.addProperty(key, value);
        return this;
    }

    public JsonObject build() {
        // Returns the live object, not a copy, so later add calls on this builder still change it.
        return json;
    }
}
