/*
 * Parses a mate message and dispatches it keyed by its minor type, passing the whole Args object
 * as the action and null as the payload.
 */
package mate;

import com.brarevik.layabox.command.receive.mate.Laya2NativeMate;

import dispatch.Dispatcher;
import app.log.LayaLog;
import com.blankj.utilcode.util.StringUtils;

public class MateParser extends Dispatcher<String, Laya2NativeMate.Args, Void, MateHandler> {
    @Override
    public ParsedResult<String, Laya2NativeMate.Args, Void> parse(String string) {
        if (StringUtils.isEmpty(string)) {
            return null;
        }
        Laya2NativeMate protocol = Laya2NativeMate.parseData(string);
        Laya2NativeMate.Args args = protocol.getArgs();
        if (args == null) {
            LayaLog.info("不规范的消息,重新解析:" + string);
            // When the standard parse yields no Args, the string is parsed again with parseDataArg
            // before giving up.
            args = Laya2NativeMate.parseDataArg(string);
        }
        if (args == null) {
            LayaLog.warn("无法正确解析出mate:" + string);
            return null;
        }

        String minorType = args.getMinorType();
        LayaLog.info("解析args数据:" + args.toString());
        // Messages with an empty minor type are logged and dropped rather than dispatched.
        if (StringUtils.isEmpty(minorType)) {
            LayaLog.warn("无法解析出minorType");
            return null;
        }

        return new ParsedResult<>(minorType, args, null);
    }
}
