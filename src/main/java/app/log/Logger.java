/*
 * Logging sink with tag-and-message calls per level, error and warning optionally with a
 * throwable, plus iJson for a JSON string.
 */
package app.log;

/**
 * 日志输出接口，由宿主注入到 LayaLog
 */
public interface Logger {
    void e(String tag, String msg, Throwable tr);

    void e(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void w(String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg);

    void iJson(String printFlag, String KEY_ACTION, String json);
}
