package cn.lanlelin.quicklibrary.custom.http;

/**
 * A request callback that also takes the response code.
 */
public interface SimpleCallback extends HttpCallback<Object> {

    void onResponseCode(int responseCode, Object data);
}
