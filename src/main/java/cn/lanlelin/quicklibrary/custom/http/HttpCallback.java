package cn.lanlelin.quicklibrary.custom.http;

/**
 * The answer to one request, delivered on the main thread: the parsed body on success, the
 * error code and text otherwise.
 */
public interface HttpCallback<T> {

    void onSuccessResponse(T data);

    void onErrorResponse(ResponseBean bean);
}
