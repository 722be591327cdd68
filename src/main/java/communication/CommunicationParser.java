/*
 * Turns a raw communication string into dispatch parts: the Args type becomes the key, act the
 * action and the Args object the payload, so registered CommunicationHandlers can pick messages by
 * type. Empty input, missing Args or an empty type each yield null, which parseAndDispatch treats
 * as nothing to dispatch.
 */
package communication;

import com.brarevik.layabox.command.receive.communication.Laya2NativeCommunication;

import dispatch.Dispatcher;
import app.log.LayaLog;
import com.blankj.utilcode.util.StringUtils;

public class CommunicationParser extends Dispatcher<String, String, Laya2NativeCommunication.Args, CommunicationHandler> {
    @Override
    public ParsedResult<String, String, Laya2NativeCommunication.Args> parse(String string) {
        if (StringUtils.isEmpty(string)) {
            return null;
        }
        Laya2NativeCommunication laya2NativeCommunication = Laya2NativeCommunication.parseData(string);
        Laya2NativeCommunication.Args args = laya2NativeCommunication.getArgs();
        if (args == null) {
            LayaLog.warn("解析不出args" + ":" + string);
            return null;
        }
        String type = args.getType();
        if (StringUtils.isEmpty(type)) {
            LayaLog.warn("解析不出type" + ":" + string);
            return null;
        }
        return new ParsedResult<>(type, args.getAct(), args);
    }
}
