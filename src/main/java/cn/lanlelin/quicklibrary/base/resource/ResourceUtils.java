package cn.lanlelin.quicklibrary.base.resource;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The quick library's hold on the Application: its context, resources and the main-thread handler.
 * {@link cn.lanlelin.quicklibrary.utils.app.LibraryInitializer#init(Context)} sets it up.
 */
public class ResourceUtils {
    private static Application appContext;
    private static Handler mainHandler;
    /** The activity in front, kept by the base activity. */
    public static Activity currentActivity;
    private static final List<LogoutListener> logoutListeners = new CopyOnWriteArrayList<>();
    /** The server's base URL: an answer to a request tagged with a URL under it is always delivered. */
    private static String baseUrl = "https://api.service.example/mapi/";

    /** Told when the server says the session is over (code 1011 or HTTP 401). */
    public interface LogoutListener {
        void onLogout();
    }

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

    public static Drawable getDrawable(int resId) {
        return appContext.getResources().getDrawable(resId, null);
    }

    /** The listeners run on a logout; add to it to be told. */
    public static List<LogoutListener> getLogoutListeners() {
        return logoutListeners;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }
}
