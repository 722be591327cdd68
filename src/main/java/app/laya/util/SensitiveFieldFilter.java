/*
 * Removes a fixed set of sensitive keys, with their values, from JSON text by string matching
 * instead of parsing, and reports whether text contains any of those keys. maskSensitiveFields
 * runs removeJsonField once for the quoted key and once for the backslash-escaped form.
 * containsSensitiveKey also depends on AppBootstrap.isEnabled().
 */
package app.laya.util;

import app.box.AppBootstrap;
import app.log.LayaLog;

import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 字段敏感
 */
public class SensitiveFieldFilter {

    public static class SensitiveKeys {
        /**
         * A mutable static list filled once at class load. getKeys hands out the list itself, so
         * anything added through it affects every later check.
         */
        public final static List<String> keys=new ArrayList<>();
        static{
            keys.add("klzz_ol_home_token");
            keys.add("authorization");
            keys.add("klzz_ol_home_auth");
            keys.add("X-USER-TOKEN");
        }

        public static List getKeys(){
            return keys;
        }
    }

    /**
     * 替换掉json字符串里的敏感key
     */
    public static String maskSensitiveFields(String jsonStr) {
        if(jsonStr!=null){
            try {
                List<String> sensitiveFields = SensitiveKeys.getKeys();
                for (String field : sensitiveFields) {
                    if (jsonStr.contains(field)) {
                        // Both forms are tried because a key inside a JSON string value shows up
                        // with escaped quotes.
                        jsonStr = removeJsonField(jsonStr, "\"" + field + "\"");
                        jsonStr = removeJsonField(jsonStr, "\\\"" + field + "\\\"");
                    }
                }
            }catch (Exception e){
                LayaLog.error("替换敏感字段出错");
            }
        }
        return jsonStr;
    }


    //{\"listm\":\"[[1.1,1.2],[eeaca.caadz]]\",\"names\":[{\"chinese\":112,\"english\":\"aaaa\",\"name\":12.5},{\"chinese\":116,\"english\":\"eeee\",\"name\":1.5},{\"chinese\":114,\"english\":\"cccc\",\"name\":4.5}],\"pro\":\"PRO_PCM_F32LE\"}
    public static String removeJsonField(String jsonStr, String fieldKey) {
        if(!StringUtils.isEmpty(jsonStr)&&jsonStr.contains(fieldKey)){
            String fieldJson = fieldKey;
            // Example: take {"a":1,"authorization":"x","b":2} with the quoted key. The text from
            // the key is "authorization":"x","b":2}. Its comma comes before the brace, so the
            // field is "authorization":"x", and removing it with its trailing comma leaves
            // {"a":1,"b":2}.
            int fieldIndex = jsonStr.indexOf(fieldKey);
            if (fieldIndex != -1) {
                // The field runs to the nearer of the next comma or closing brace; with neither
                // present the text is the key alone.
                String substring = jsonStr.substring(fieldIndex);
                int comma = substring.indexOf(",");
                int j = substring.indexOf("}");
                if (comma != -1 && (j == -1 || comma < j)) {
                    fieldJson = substring.substring(0, comma);
                } else if (j != -1) {
                    fieldJson = substring.substring(0, j);
                }
                // Removes the field with its trailing comma first, then a leading one, then bare,
                // so neighbours stay separated. The field text is matched literally.
                jsonStr = jsonStr.replace(fieldJson + ",", "");
                jsonStr = jsonStr.replace("," + fieldJson, "");
                jsonStr = jsonStr.replace(fieldJson, "");
            }
        }
        return jsonStr;
    }

    public static boolean isNotDebug() {
        return !AppBootstrap.isEnabled();
    }

    /**
     * 判断json中是否包含敏感key
     */
    public static boolean containsSensitiveKey(String json){
        if(StringUtils.isEmpty(json)){
            return false;
        }
        // When AppBootstrap.isEnabled() is true, the result is false whatever the text holds.
        if(!isNotDebug()){
            return false;
        }
        List<String> keys=SensitiveKeys.getKeys();
        for (String key : keys) {
            // A plain substring test, so a key found anywhere, even inside a value, counts.
            if(json.contains(key)){
                return true;
            }
        }
        return false;
    }
}
