package cn.lanlelin.quicklibrary.base.manager;

import cn.lanlelin.quicklibrary.base.app.RequestTagRegistry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

/**
 * The requests on their way, by tag.
 */
public class RequestManager {
    private static final Map<Call, String> CALLS = new HashMap<>();

    public static synchronized void add(String tag, Call call) {
        CALLS.put(call, tag);
    }

    public static synchronized void remove(Call call) {
        CALLS.remove(call);
    }

    /** Cancels the requests whose tag is no longer registered, as their answers would be dropped. */
    public static synchronized void cleanUp() {
        Iterator<Map.Entry<Call, String>> calls = CALLS.entrySet().iterator();
        while (calls.hasNext()) {
            Map.Entry<Call, String> call = calls.next();
            if (!RequestTagRegistry.getInstance().isRegistered(call.getValue())) {
                call.getKey().cancel();
                calls.remove();
            }
        }
    }
}
