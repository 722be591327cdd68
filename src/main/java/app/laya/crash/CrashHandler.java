/*
 * Chains a listener in front of whatever default uncaught-exception handler existed when it was
 * first installed; the listener is static and can be swapped at any time.
 */
package app.laya.crash;

/**
 * Global uncaught-exception hook of the Laya module: reports each throwable to the listener, then
 * passes it on to the handler that was installed before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static Listener listener;
    public static CrashHandler instance;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public interface Listener {
        void onCrash(Throwable throwable);
    }

    private CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    /**
     * Installs the handler on the first call; later calls only replace the listener.
     */
    public static synchronized void setListener(Listener l) {
        listener = l;
        if (instance == null) {
            // The earlier handler is captured once; the instance check stops a second install, so
            // this handler never wraps itself.
            instance = new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(instance);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (listener != null) {
            // The listener runs first, before the earlier handler gets the throwable; with no
            // earlier handler nothing follows it.
            listener.onCrash(throwable);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
