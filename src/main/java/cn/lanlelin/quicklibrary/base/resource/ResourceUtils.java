package cn.lanlelin.quicklibrary.base.resource;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The quick library's hold on the Application: its context, resources and the main-thread handler.
 * {@link cn.lanlelin.quicklibrary.utils.app.LibraryInitializer#init(Context)} sets it up.
 */
public class ResourceUtils {
    private static Application appContext;
    private static Handler mainHandler;
    /** The activity in front, kept by the base activity. */
    public static Activity currentActivity;

    public static void init(Context context) {
        appContext = (Application) context.getApplicationContext();
    }

    public static Application getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static String getString(int resId, Object... args) {
        return args.length == 0 ? appContext.getString(resId) : appContext.getString(resId, args);
    }

    public static int getColor(int resId) {
        return appContext.getResources().getColor(resId, null);
    }
}
