/*
 * Wraps Gson parsing and field access so callers get empty objects or arrays, "", -1 or false
 * instead of null when input is empty, missing or JSON null. The parsers build a tree, the getters
 * read single fields from it, and findJsonObject scans an array through getString. getInt, getLong
 * and getBoolean do not catch conversion errors, whereas getString and getBooleanSafe do.
 */
package app.common.support;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON解析工具
 */
public class JsonHelper {

    // ========== JSON 解析 ==========

    public static JsonArray parseJsonArray(String json) {
        if (StringUtils.isEmpty(json)) {
            return new JsonArray();
        }

        Gson gson = new Gson();
        // Unlike parseJsonObject, nothing is caught here, so malformed text or a non-array root
        // throws out of Gson. Gson can return null, e.g. for blank input, hence the fallback.
        JsonArray result = gson.fromJson(json, JsonArray.class);

        return (result == null) ? new JsonArray() : result;
    }

    public static JsonObject parseJsonObject(String json) {
        if (StringUtils.isEmpty(json)) {
            return new JsonObject();
        }

        Gson gson = new Gson();
        JsonObject result = null;
        try {
            // Any parse failure is swallowed and gives an empty object, so callers cannot tell
            // malformed text from "{}".
            result = gson.fromJson(json, JsonObject.class);
        } catch (Exception e) {
        }

        return (result == null) ? new JsonObject() : result;
    }

    public static JsonObject getJsonObject(JsonObject jsonObject, String field) {
        JsonObject subObject = null;
        // Only a present, non-null object value is returned. A missing field, JSON null, array or
        // primitive all give a new empty object that is not attached to the parent.
        if (jsonObject != null && !StringUtils.isEmpty(field) && jsonObject.get(field) != null
                && !jsonObject.get(field).isJsonNull() && jsonObject.get(field).isJsonObject()) {
            subObject = jsonObject.getAsJsonObject(field);
        }

        return (subObject == null) ? new JsonObject() : subObject;
    }

    public static JsonObject getJsonObjectFrom(JSONObject jsonObject, String field) {
        // Converts org.json to Gson by serializing to text and reparsing, so the returned object
        // is a separate tree and edits to it do not reach the JSONObject.
        JsonObject other = parseJsonObject(jsonObject == null ? null : jsonObject.toString());
        JsonObject subObject = null;

        if (other != null && !StringUtils.isEmpty(field)) {
            JsonElement element = other.get(field);
            if (element != null && !element.isJsonNull() && element.isJsonObject()) {
                subObject = (JsonObject) element;
            }
        }

        return (subObject == null) ? new JsonObject() : subObject;
    }

    /**
     * 从JsonArray中查找匹配的项
     */
    public static JsonObject findJsonObject(JsonArray jsonArray, String key, String value) {
        JsonObject result = null;
        if (jsonArray != null && !StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
            for (int i = 0; i < jsonArray.size(); ++i) {
                if (jsonArray.get(i).isJsonObject()) {
                    JsonObject object = jsonArray.get(i).getAsJsonObject();
                    // Values are compared as strings through getString, so a numeric 5 matches
                    // value "5". The first match wins, and no match returns an empty object.
                    if (getString(object, key).equals(value)) {
                        result = object;
                        break;
                    }
                }
            }
        }

        return result == null ? new JsonObject() : result;
    }

    public static JsonArray getJsonArray(JsonObject jsonObject, String field) {
        JsonArray array =  null;
        // getAsJsonArray casts the value, so a field holding an object or primitive throws instead
        // of yielding the empty array.
        if (jsonObject != null && !StringUtils.isEmpty(field) && jsonObject.get(field) != null
                && !jsonObject.get(field).isJsonNull()) {
            array = jsonObject.getAsJsonArray(field);
        }

        return (array == null) ? new JsonArray() : array;
    }

    public static String getString(JsonObject jsonObject, String field) {
        String result = "";
        if (jsonObject != null && !StringUtils.isEmpty(field) && jsonObject.get(field) != null
                && !jsonObject.get(field).isJsonNull()) {
            // An object value throws UnsupportedOperationException, which is caught here to leave
            // "".
            try {
                result = jsonObject.get(field).getAsString();
            } catch (UnsupportedOperationException e) {
            }
        }

        return result;
    }

    public static int getInt(JsonObject jsonObject, String field) {
        // -1 comes back both for a missing field and for a stored -1, so it cannot mark absence on
        // its own; a non-numeric value throws.
        int result = -1;
        if (jsonObject != null && !StringUtils.isEmpty(field) && jsonObject.get(field) != null
                && !jsonObject.get(field).isJsonNull()) {
            result = jsonObject.get(field).getAsInt();
        }

        return result;
    }

    public static long getLong(JsonObject jsonObject, String field) {
        // Same -1 default and uncaught conversion as getInt.
        long result = -1;
        if (jsonObject != null && !StringUtils.isEmpty(field) && jsonObject.get(field) != null
                && !jsonObject.get(field).isJsonNull()) {
            result = jsonObject.get(field).getAsLong();
        }

        return result;
    }

    public static boolean getBoolean(JsonObject jsonObject, String field) {
        boolean b = false;
        if (jsonObject != null && !StringUtils.isEmpty(field) && jsonObject.get(field) != null
                && !jsonObject.get(field).isJsonNull()) {
            // A string value reads true only for "true" in any letter case; an object value throws
            // here.
            b = jsonObject.get(field).getAsBoolean();
        }

        return b;
    }

    public static boolean getBooleanSafe(JsonObject jsonObject, String field) {
        boolean result = false;
        if (jsonObject != null && !StringUtils.isEmpty(field)) {
            JsonElement jsonElement = jsonObject.get(field);
            if (jsonElement != null && !jsonElement.isJsonNull()) {
                try {
                    // Same conversion as getBoolean, but an object value is caught and read as
                    // false.
                    result = jsonElement.getAsBoolean();
                } catch (UnsupportedOperationException e) {
                }
            }
        }
        return result;
    }

    // ========== 集合转换 ==========

    public static List<Long> toLongList(JsonObject jsonObject) {
        List<Long> result = new ArrayList<>();
        if (jsonObject != null && !jsonObject.isJsonNull()) {
            Gson gson = new Gson();
            // Gson maps JSON numbers in an untyped HashMap to Double, so the Double branch is the
            // one normally taken and fractions are truncated, e.g. 3.9 becomes 3. Keys are
            // dropped, order follows HashMap iteration, and non-numeric values are skipped.
            Map<String, Object> map = gson.fromJson(jsonObject, HashMap.class);
            if (map != null && map.size() > 0) {
                Iterator<Map.Entry<String, Object>> entries = map.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, Object> entry = entries.next();
                    Object value = entry.getValue();
                    if (value instanceof Integer) {
                        result.add(Long.valueOf((int) value));
                    } else if (value instanceof Double) {
                        result.add(((Double) value).longValue());
                    } else if (value instanceof Long) {
                        result.add((Long) value);
                    }

                    // Every value, numeric or not, is printed to standard output.
                    System.out.println("mateMessage:-->[value]" + value);
                }
            }
        }

        return result;
    }

    public static Map<String, String> toStringMap(JsonObject jsonObject) {
        Gson gson = new Gson();
        // The raw HashMap class carries no type arguments, so values are not converted to String;
        // a numeric value arrives as Double despite the declared type. A null jsonObject yields
        // null.
        Map<String, String> map = gson.fromJson(jsonObject, new HashMap<String, String>().getClass());

        return map;
    }
}
