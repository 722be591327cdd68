/*
 * Generic parse-then-dispatch pipeline: a subclass turns a string into key, action and payload,
 * and every handler in the current list gets all three in list order, with no routing by key here.
 */
package dispatch;

import androidx.annotation.Nullable;

import app.log.LayaLog;

import java.util.List;

public abstract class Dispatcher<A, B, C, P extends Handler2<A, B, C>> {

    public List<P> handlers;

    public void clear() {
        handlers = null;
    }

    public final void dispatch(A key, B b, C c) {
        // Reads through getHandlers so subclasses can supply the list; a null list, as left by
        // clear, makes dispatch a no-op.
        List<P> handlers = getHandlers();
        if (handlers == null) {
            return;
        }
        for (int i = 0; i < handlers.size(); i++) {
            P next = handlers.get(i);
            next.handle(key, b, c);
        }
    }

    @Nullable
    public List<P> getHandlers() {
        return handlers;
    }

    public abstract ParsedResult<A, B, C> parse(String string);

    public void parseAndDispatch(String string) {
        try {
            ParsedResult<A, B, C> result = parse(string);
            if (result == null) {
                return;
            }
            dispatch(result.key, result.action, result.payload);
        } catch (Throwable e) {
            // Any Throwable from parsing or from a handler is logged here, so a failing handler
            // stops the remaining handlers for that message.
            LayaLog.error(getClass().getSimpleName() + "解析异常", e);
        }

    }

    public void setHandlers(List<P> handlers) {
        this.handlers = handlers;
    }

    public static class ParsedResult<A, B, C> {
        public A key;
        public B action;
        public C payload;

        public ParsedResult(A key, B action, C payload) {
            this.key = key;
            this.action = action;
            this.payload = payload;
        }
    }
}
