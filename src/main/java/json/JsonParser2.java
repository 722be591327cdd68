package json;

import com.google.gson.JsonObject;

import dispatch.Dispatcher;
import app.laya.util.JsonUtils;
import app.log.LayaLog;
import g.e.a.a.c0;

/**
 * Routes by the "type" field inside args; the key may be null since only action is checked.
 */
public class JsonParser2 extends Dispatcher<String, String, JsonObject, JsonHandler> {
    @Override
    public ParsedResult<String, String, JsonObject> parse(String string) {
        if (c0.e(string)) {
            return null;
        }
        JsonObject originData;
        originData = g.e.a.a.m_2.d(string, JsonObject.class);
        JsonObject argsObj = JsonUtils.getObject(originData, "args");

        // Throws if args is absent and getObject returns null; the exception is caught and logged
        // by parseAndDispatch.
        if (argsObj.isJsonNull()) {
            LayaLog.warn("解析argsObj.isJsonNull:" + string);
            return null;
        }
        String argsAction = JsonUtils.getString(argsObj, "action");
        if (c0.e(argsAction)) {
            LayaLog.warn("解析argsAction为空" + ":" + string);
            return null;
        }
        return new ParsedResult<>(JsonUtils.getString(argsObj, "type"), argsAction, argsObj);
    }

}
