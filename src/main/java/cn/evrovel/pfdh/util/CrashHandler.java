/*
 * Installs a process-wide uncaught-exception handler the first time getInstance is called. That
 * handler writes a crash log through CrashLogger and then passes the exception to the handler that
 * was installed before. handleException can also be called directly to log caught exceptions.
 */
package cn.evrovel.pfdh.util;

import android.content.Context;

public class CrashHandler
{
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;

    private CrashHandler(Context context)
    {
        this.context = context.getApplicationContext();
        // The previous handler is captured before replacing it, so the chain continues to it after
        // logging.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            @Override
            public void uncaughtException(Thread t, Throwable e)
            {
                handleException(e, true);
                // Delegating after logging leaves the previous handler's crash behaviour in place.
                defaultHandler.uncaughtException(t, e);
            }
        });
    }

    /**
     * The check is not synchronized, and later calls ignore their context argument.
     */
    public static CrashHandler getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new CrashHandler(context);
        }
        return instance;

    }

    /**
     * Pass uncaught as false when logging an exception the app caught itself.
     */
    public final void handleException(Throwable throwable, boolean uncaught)
    {
        CrashLogger.saveCrashLog(context, throwable, uncaught);
    }

}
