package cn.brivirix.web.bridge;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * Answers a JS call through its bridge handler, always in one shape: {"code":0,"msg":"success"}
 * (with "data" when there is some) or {"code":-1,"msg":"fail"}.
 */
public class JsCallback {

    public static void success(CompletionHandler<Object> handler) {
        successWithData(handler, null);
    }

    public static void successWithData(CompletionHandler<Object> handler, JSONObject data) {
        complete(handler, 0, "success", data);
    }

    public static void fail(CompletionHandler<Object> handler) {
        complete(handler, -1, "fail", null);
    }

    private static void complete(CompletionHandler<Object> handler, int code, String msg, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg);
            if (data != null) {
                result.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.complete(result);
    }
}
