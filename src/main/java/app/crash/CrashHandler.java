/*
 * Installs a process-wide uncaught-exception handler that writes the crashing thread's name and
 * stack trace through DtLogger and flags the LogManager given to init to upload logs because of a
 * crash. It then hands the exception to whatever default handler was installed before, so the
 * usual crash handling still follows.
 */
package app.crash;

import android.util.Log;

import app.log2.DtLogger;
import app.log.manager.LogManager;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public volatile static CrashHandler instance = null;
    public final String tag = "crash";
    public Thread.UncaughtExceptionHandler defaultHandler;
    public LogManager logManager;

    public CrashHandler() {

    }

    public static CrashHandler getInstance() {
        //双重检查模式
        if (instance == null)// 如果对象为空
        {
            synchronized (CrashHandler.class)// 同步 安全
            {
                if (instance == null)// 防止两个线程同时进入
                {
                    synchronized (CrashHandler.class)// 同步代码块
                    {
                        instance = new CrashHandler();
                    }
                }
            }
        }
        return instance;

    }

    public void init(LogManager logManager) {
        this.logManager = logManager;
        // The previous handler must be read before this one is installed; reading it afterwards
        // would return this object. Call init only once: a second call would capture this handler
        // as the previous one, and uncaughtException would then call itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.this);
    }

    /**
     * 这个是最关键的函数，当程序中有未被捕获的异常，系统将会自动调用#uncaughtException方法
     *
     * @param thread    为出现未捕获异常的线程
     * @param throwable 为未捕获的异常，有了这个throwable我们可以获取异常的一些信息
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        DtLogger.error(tag, "thread :" + thread.getName() + "\n" + Log.getStackTraceString(throwable));
        // A null logManager means init was never called or was given null; the crash is still
        // logged but no upload is flagged.
        if (logManager != null)
            logManager.setShouldUploadByCrash(true);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
