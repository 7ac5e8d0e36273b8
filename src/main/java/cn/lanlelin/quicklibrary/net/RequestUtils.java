package cn.lanlelin.quicklibrary.net;

import okhttp3.Request;

/**
 * Text about a sent request for the error log.
 */
public class RequestUtils {

    /** The method and the headers, one per line. */
    public static String getRequestInfo(Request request) {
        return request.method() + "\n" + request.headers().toString().trim();
    }
}
