package cn.lanlelin.quicklibrary.util.common;

/**
 * URL text helpers.
 */
public class UrlUtils {

    /** A base URL trimmed and ending in one "/", so paths can be appended to it. */
    public static String formatUrl(String url) {
        String text = url.trim();
        return text.endsWith("/") ? text : text + "/";
    }
}
