/*
 * Every method goes through one private file opened by prefs, so reads and writes share a single
 * store. Writes use apply, which updates the in-memory values at once and saves to disk in the
 * background.
 */
package cn.lanlelin.quicklibrary.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;

/**
 * The app's settings store: one SharedPreferences file. A missing value reads as false, 0 or null
 * unless a default is given.
 */
public class SharedPrefsUtils {
    private static final String FILE = "quick_prefs";

    private static SharedPreferences prefs(Context context) {
        // A null context falls back to the context held by ResourceUtils, so
        // LibraryInitializer.init must have run first. Any given context is swapped for its
        // application context.
        Context app = context == null ? ResourceUtils.getContext() : context.getApplicationContext();
        return app.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /**
     * Takes no context and always goes through the ResourceUtils context.
     */
    public static boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return prefs(null).getBoolean(key, defaultValue);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static String getString(String key) {
        return prefs(null).getString(key, null);
    }
}
