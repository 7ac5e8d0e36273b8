package cn.lanlelin.quicklibrary.data.cache;

import cn.lanlelin.quicklibrary.util.common.JsonUtils;
import cn.lanlelin.quicklibrary.utils.common.SharedPrefsUtils;

/**
 * Objects kept across restarts as JSON in the settings store.
 */
public class CacheUtil {

    public static void put(String key, String json) {
        SharedPrefsUtils.putString(null, key, json);
    }

    /** The object stored under key, or null when nothing (or nothing readable) is stored. */
    public static Object get(String key, Class<?> type) {
        String json = SharedPrefsUtils.getString(key);
        return json == null ? null : JsonUtils.fromJson(json, type, key);
    }
}
