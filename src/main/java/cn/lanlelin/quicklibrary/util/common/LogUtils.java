package cn.lanlelin.quicklibrary.util.common;

import android.content.Context;
import android.util.Log;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log, under one tag. {@link #writeLog(String)} also keeps a report in the app's log file.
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

    /**
     * Appends a report (an error response, a crash) with its time to files/logs/log.txt.
     */
    public static synchronized void writeLog(String text) {
        Log.w(tag, String.valueOf(text));
        Context context = ResourceUtils.getContext();
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "logs");
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(dir, "log.txt"), true)) {
            writer.write(time + "\n" + text + "\n\n");
        } catch (IOException e) {
            Log.e(tag, "writeLog", e);
        }
    }
}
