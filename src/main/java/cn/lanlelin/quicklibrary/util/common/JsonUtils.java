package cn.lanlelin.quicklibrary.util.common;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * JSON on Gson. A text that does not parse gives null, and the tag says in the log which request or
 * cache entry it was.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object, Type type) {
        return GSON.toJson(object, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return fromJson(json, type, "");
    }

    public static <T> T fromJson(String json, Type type, String tag) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            LogUtils.debug("fromJson " + tag, String.valueOf(e));
            return null;
        }
    }
}
