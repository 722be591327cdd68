/*
 * Reads typed values from Gson trees without null checks at the call site. The getters treat a
 * null object, an empty key, a missing key and JSON null alike and return a default: -1 for
 * numbers, false, "", or a new empty array or object. Only getBooleanSafe, getString and
 * parseObject catch conversion errors; the other readers let them propagate. The list helpers turn
 * numeric JSON values into List<Long>.
 */
package app.laya.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.blankj.utilcode.util.GsonUtils;
public class JsonUtils {
    public static <T> T fromJson(String str, Class<T> clazz) {
        return GsonUtils.fromJson(str, clazz);
    }

    public static JsonArray getArray(JsonObject jsonObject, String key) {
        JsonArray jsonArray = null;

        if (jsonObject != null && !StringUtils.isEmpty(key)) {
            JsonElement element = jsonObject.get(key);
            if (element != null && !element.isJsonNull()) {
                // A present value that is not an array is not type-checked, so the cast throws
                // ClassCastException.
                jsonArray = (JsonArray) element;
            }
        }

        if (jsonArray == null) {
            jsonArray = new JsonArray();
        }

        return jsonArray;
    }

    public static boolean getBooleanSafe(JsonObject jsonObject, String key) {
        if (jsonObject != null && !StringUtils.isEmpty(key)) {
            JsonElement element = jsonObject.get(key);
            if (element != null && !element.isJsonNull()) {
                try {
                    // getAsBoolean throws UnsupportedOperationException for an object, and that
                    // becomes false. A string primitive is read with Boolean.parseBoolean, so
                    // "true" in any case gives true and any other text gives false.
                    return element.getAsBoolean();
                } catch (UnsupportedOperationException e) {
                    return false;
                }
            }
        }
        return false;
    }

    public static float getFloat(JsonObject jsonObject, String key) {
        // -1 marks a missing or JSON-null key, so it can't be told apart from a stored -1. A value
        // that can't be read as a number is not caught, and its exception propagates.
        float ret = -1;
        if (jsonObject != null && !StringUtils.isEmpty(key)) {
            JsonElement element = jsonObject.get(key);
            if (element != null && !element.isJsonNull()) {
                ret = element.getAsFloat();
            }
        }
        return ret;
    }

    public static int getInt(JsonObject jsonObject, String key) {
        // Uses the same -1 convention as getFloat. A numeric primitive is narrowed, so 2.7 gives
        // 2, while the string "2.7" throws NumberFormatException.
        int ret = -1;
        if (jsonObject != null && !StringUtils.isEmpty(key)) {
            JsonElement element = jsonObject.get(key);
            if (element != null && !element.isJsonNull()) {
                ret = element.getAsInt();
            }
        }
        return ret;
    }

    public static long getLong(JsonObject jsonObject, String key) {
        // Uses the same -1 convention as getFloat, over the full long range.
        long ret = -1;
        if (jsonObject != null && !StringUtils.isEmpty(key)) {
            JsonElement element = jsonObject.get(key);
            if (element != null && !element.isJsonNull()) {
                ret = element.getAsLong();
            }
        }
        return ret;
    }

    public static JsonObject getObject(JsonObject jsonObject, String key) {
        JsonObject obj = null;
        if (jsonObject != null && !StringUtils.isEmpty(key)) {
            JsonElement element = jsonObject.get(key);
            // Unlike getArray, this checks the type, so any non-object value gives a new empty
            // object.
            if (element != null && !element.isJsonNull() && element.isJsonObject()) {
                obj = (JsonObject) element;
            }
        }

        if (obj == null) {
            obj = new JsonObject();
        }
        return obj;
    }

    public static String getString(JsonObject jsonObject, String key) {
        String ret = "";
        if (jsonObject != null && !StringUtils.isEmpty(key)) {
            JsonElement element = jsonObject.get(key);
            if (element != null && !element.isJsonNull()) {
                try {
                    // Numbers and booleans come back as text, so 12 gives "12"; an object throws
                    // UnsupportedOperationException, which is caught as "".
                    ret = element.getAsString();
                } catch (UnsupportedOperationException e) {
                    ret = "";
                }
            }
        }
        return ret;
    }

    public static boolean getBoolean(JsonObject jsonObject, String key) {
        boolean ret = false;
        if (jsonObject != null && !StringUtils.isEmpty(key)) {
            JsonElement element = jsonObject.get(key);
            if (element != null && !element.isJsonNull()) {
                // Reads like getBooleanSafe but without the catch, so an object value throws.
                ret = element.getAsBoolean();
            }
        }
        return ret;
    }

    public static JsonArray parseArray(String value) {
        JsonArray array = null;
        if (!StringUtils.isEmpty(value)) {
            // Not wrapped in try, so malformed text throws from Gson.
            array = GsonUtils.getGson().fromJson(value, JsonArray.class);
        }
        if (array == null) {
            array = new JsonArray();
        }
        return array;
    }

    public static JsonObject parseObject(String value) {
        JsonObject obj = null;
        if (!StringUtils.isEmpty(value)) {
            try {
                // Any parse failure is swallowed, so malformed text, like empty input, yields a
                // new empty object.
                obj = GsonUtils.getGson().fromJson(value, JsonObject.class);
            } catch (Exception e) {
            }
        }
        if (obj == null) {
            obj = new JsonObject();
        }
        return obj;
    }

    public static List<Long> toLongList(JsonArray jsonArray) {
        List<Long> idList = new ArrayList<>();
        long id;
        if (jsonArray != null && !jsonArray.isJsonNull() && jsonArray.size() > 0) {
            Iterator<JsonElement> it = jsonArray.iterator();
            while (it.hasNext()) {
                JsonElement jsonElement = it.next();
                // Numeric strings such as "12" are accepted, while an object element or
                // non-numeric text throws.
                id = jsonElement.getAsLong();
                idList.add(id);
            }
        }
        return idList;
    }

    public static List<Long> mapValuesToLongs(JsonObject resultObj) {
        /**map的 value
        {
            "dasdas1":"12121",
                "dasdas2": 121212,
                "dasdas3": 1238471241238,
                "dasdas4": 123487121238
        }
         */
        List<Long> idList = new ArrayList<>();
        if (resultObj != null && !resultObj.isJsonNull()) {
            // Values pass through a raw HashMap, so iteration follows hash order, not JSON order.
            Map<String, Object> mateMessage = GsonUtils.getGson().fromJson(resultObj, HashMap.class);
            long id ;
            if (mateMessage != null && mateMessage.size() > 0) {
                Set<Map.Entry<String, Object>> entries = mateMessage.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    Object value = entry.getValue();
                    // Only Integer, Double and Long values are collected. String values such as
                    // "12121" in the sample are skipped, and a Double is truncated, so 12.9 gives
                    // 12.
                    if (value instanceof Integer) {
                        id = ((Integer) value).longValue();
                        idList.add(id);
                    } else if (value instanceof Double) {
                        id = ((Double) value).longValue();
                        idList.add(id);
                    } else if (value instanceof Long) {
                        id = ((Long) value).longValue();
                        idList.add(id);
                    }
                    System.out.println("mateMessage:-->[value]" + value);
                }
            }
        }
        return idList;
    }

    /**
     * 提取 jsonArray 中 成员的 某个key 的值
     * 比如：[{'key':'123123'},{'key':'234234'}] => key  => ['123123','234234']
     */
    public static List<Long> extractLongs(JsonArray jsonArray, String key) {
        JsonElement element;
        long id;
        List<Long> idList = new ArrayList<>();
        if (jsonArray != null && !jsonArray.isJsonNull() && jsonArray.size() > 0) {
            Iterator<JsonElement> it = jsonArray.iterator();
            while (it.hasNext()) {
                JsonElement jsonElement = it.next();
                // Elements that are not objects are skipped, as are objects without the key. A key
                // holding JSON null is present, so getAsLong throws for it. Quoted numbers such as
                // '123123' are parsed into longs.
                if (jsonElement.isJsonObject() && jsonElement.getAsJsonObject() != null) {
                    element = jsonElement.getAsJsonObject().get(key);
                    if (element != null) {
                        id = element.getAsLong();
                        idList.add(id);
                    }
                }
            }
        }
        return idList;
    }
}
