/*
 * Builds video notice args with type video, act and isEnd, and sends any args object to Laya as a
 * noticeLaya message.
 */
package jsbridge;

import com.google.gson.JsonObject;

public class NoticeHelper {
    public static JsonObject buildVideoInfo(String act, boolean isEnd) {
        JsonObject args = new JsonObject();
        args.addProperty("type", "video");
        args.addProperty("act", act);
        args.addProperty("isEnd", isEnd);
        return args;
    }

    public static void sendNotice(JsonObject args) {
        MessageBuilder.start("noticeLaya").add("args", args).send();
    }
}
