package cn.lanlelin.quicklibrary.api;

import android.content.Context;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.request.RequestBuilder;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's API classes: builds endpoint URLs and the requests that call them.
 */
public class BaseApi {

    /**
     * Joins a base URL and path segments with single slashes, e.g. ("https://h/mapi/", "sign",
     * "sign") gives "https://h/mapi/sign/sign".
     */
    public static String buildUrl(String base, String... paths) {
        StringBuilder url = new StringBuilder(base);
        for (String path : paths) {
            if (url.charAt(url.length() - 1) != '/') {
                url.append('/');
            }
            url.append(path);
        }
        return url.toString();
    }

    /**
     * A request to url whose answer is parsed into the token's type and handed to callback (which
     * may be null). It is tagged with the context, so the answer is dropped once that activity is
     * destroyed, and it shows the loading dialog on that activity if asked to.
     */
    public static RequestBuilder createRequest(Context context, String url, TypeToken<?> type, HttpCallback callback) {
        RequestBuilder builder = RequestBuilder.newBuilder();
        builder.setContext(context);
        builder.setTag(context.toString());
        builder.setUrl(url);
        builder.setType(type.getType());
        builder.setCallback(callback);
        return builder;
    }

    /**
     * Extra headers for the calls that change the account or grant rewards: the time the request
     * was made.
     */
    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return headers;
    }
}
