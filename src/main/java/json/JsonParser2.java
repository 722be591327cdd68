/*
 * Parses a JSON string and routes on its nested args object: args.type becomes the dispatch key,
 * args.action the action and the args object itself the payload.
 */
package json;

import com.google.gson.JsonObject;

import dispatch.Dispatcher;
import app.laya.util.JsonUtils;
import app.log.LayaLog;
import com.blankj.utilcode.util.StringUtils;

public class JsonParser2 extends Dispatcher<String, String, JsonObject, JsonHandler> {
    @Override
    public ParsedResult<String, String, JsonObject> parse(String string) {
        if (StringUtils.isEmpty(string)) {
            return null;
        }
        JsonObject originData;
        originData = com.blankj.utilcode.util.GsonUtils.fromJson(string, JsonObject.class);
        JsonObject argsObj = JsonUtils.getObject(originData, "args");

        if (argsObj.isJsonNull()) {
            LayaLog.warn("解析argsObj.isJsonNull:" + string);
            return null;
        }
        String argsAction = JsonUtils.getString(argsObj, "action");
        // Only action is checked; type is not, so an empty type is still passed on as the key.
        if (StringUtils.isEmpty(argsAction)) {
            LayaLog.warn("解析argsAction为空" + ":" + string);
            return null;
        }
        return new ParsedResult<>(JsonUtils.getString(argsObj, "type"), argsAction, argsObj);
    }

}
