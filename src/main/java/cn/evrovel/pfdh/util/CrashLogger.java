/*
 * Builds one text report from a throwable's printed stack trace and from a trace for each cause in
 * its chain. It then writes the report with LogUtils.writeLog and also logs it.
 */
package cn.evrovel.pfdh.util;

import android.content.Context;

import cn.lanlelin.quicklibrary.util.common.LogUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

class CrashLogger {
    public static final void saveCrashLog(Context context, Throwable throwable, boolean uncaught) {
        StringWriter stringWriter = null;
        PrintWriter printWriter = null;
        String report = "";
        try {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            Throwable cause = throwable.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            // If building the text throws, report stays "" and the empty string is still written
            // and logged below.
            report = stringWriter.toString();
        } catch (Exception e) {
            LogUtils.error(e);
            LogUtils.log("CrashSaver catch: " + e.toString());
        } finally {
            // StringWriter.close is declared to throw IOException, which is why it has its own try
            // inside finally.
            try {
                if (stringWriter != null) {
                    stringWriter.close();
                }
            } catch (IOException e) {
                LogUtils.error(e);
                LogUtils.log("CrashSaver finally: " + e.toString());
            }
            if (printWriter != null) {
                printWriter.close();
            }
        }
        LogUtils.writeLog(report);
        LogUtils.log("CrashSaver: " + report);
    }
}
