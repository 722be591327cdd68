/*
 * Maps any Throwable to an ErrorInfo holding the throwable, a code and a message, through one
 * static handler that callers reach via handle. register swaps that handler for the whole process,
 * and subclasses change the mapping by overriding handleException. ApiException is an IOException
 * that carries a reply code and the raw body.
 */
package data.exception;

import java.io.IOException;

import app.toast2.ToastUtils2;
import retrofit2.HttpException;

/**
 * Turns errors into ErrorInfo. The app registers its own subclass at start; until then this
 * default is used.
 */
public class ExceptionHandler {
    private static ExceptionHandler handler = new ExceptionHandler();

    public static void register(ExceptionHandler exceptionHandler) {
        // A null argument is stored as given, and the next handle call then throws
        // NullPointerException.
        handler = exceptionHandler;
    }

    public static ErrorInfo handle(Throwable e) {
        return handler.handleException(e);
    }

    public ErrorInfo handleException(Throwable e) {
        // Only retrofit's HttpException supplies a code, which is its HTTP status. Everything
        // else, ApiException included, gets 0. For example, a 404 HttpException yields code 404
        // along with its message.
        int code = e instanceof HttpException ? ((HttpException) e).code() : 0;
        // message is null when the throwable has no message.
        return new ErrorInfo(e, code, e.getMessage());
    }

    /**
     * A backend reply whose code is not 200; body is the raw JSON of the reply.
     */
    public static class ApiException extends IOException {
        public final int code;
        public final String body;

        public ApiException(String message, int code, String body) {
            super(message);
            this.code = code;
            this.body = body;
        }

        public String getErrorMessage() {
            return getMessage();
        }
    }

    public static class ErrorInfo {
        public final Throwable throwable;
        public final int code;
        public final String message;

        public ErrorInfo(Throwable throwable, int code, String message) {
            this.throwable = throwable;
            this.code = code;
            this.message = message;
        }

        public void show() {
            // Shows only the message as a short toast, whatever the code or throwable.
            ToastUtils2.showShort(message);
        }
    }
}
