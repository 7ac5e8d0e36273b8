/*
 * Writes ad errors into the app's log file, each prefixed with AdUnion.
 */
package cn.lanlelin.adunion.config;

import cn.lanlelin.quicklibrary.util.common.LogUtils;

/**
 * 广告错误记录：写入应用的日志文件
 */
public class ErrorLogger {

    public static void record(String msg) {
        LogUtils.writeLog("AdUnion " + msg);
    }
}
