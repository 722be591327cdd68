/*
 * Logger implementation whose methods all have empty bodies; as LayaLog's default it makes every
 * log call do nothing until another logger is set.
 */
package app.log;

/**
 * NoopLogger
 */
public class NoopLogger implements Logger {
    @Override
    public void e(String tag, String msg, Throwable tr) {

    }

    @Override
    public void e(String tag, String msg) {

    }

    @Override
    public void w(String tag, String msg, Throwable tr) {

    }

    @Override
    public void w(String tag, String msg) {

    }

    @Override
    public void i(String tag, String msg) {

    }

    @Override
    public void d(String tag, String msg) {

    }

    /**
     * LayaLog.json passes its fixed tag as printFlag and its own print flag as KEY_ACTION.
     */
    @Override
    public void iJson(String printFlag, String KEY_ACTION, String json) {

    }
}
