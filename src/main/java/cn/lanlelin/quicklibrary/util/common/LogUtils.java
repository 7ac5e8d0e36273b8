package cn.lanlelin.quicklibrary.util.common;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class LogUtils {
    private static String tag = "pfdh";

    public static void init(String logTag) {
        tag = logTag;
    }

    public static void log(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String subTag, String msg) {
        Log.d(tag, subTag + ": " + msg);
    }

    public static void error(Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }
}
