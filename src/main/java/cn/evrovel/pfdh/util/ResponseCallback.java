/*
 * Adapts an OkHttp callback to the app's HttpCallback. Each reply is classified by HTTP status and
 * body shape, parsed into the requested type, and recorded in one ResponseBean that error
 * listeners receive and the finish listener gets last. Listener calls are posted to the main
 * handler, but only after the tag check: an unregistered tag without the base URL drops the
 * listener and runs a request clean-up instead. HTTP 401 or body code 1011 also notifies every
 * logout listener.
 */
package cn.evrovel.pfdh.util;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.base.app.RequestTagRegistry;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.base.manager.RequestManager;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseMessages;
import cn.lanlelin.quicklibrary.request.RequestBuilder;
import cn.lanlelin.quicklibrary.net.RequestUtils;
import cn.lanlelin.quicklibrary.util.common.JsonUtils;
import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResponseCallback implements Callback {

    private HttpCallback listener;
    private Type responseType;
    private RequestBuilder.OnFinishListener finishCallback;
    private String requestTag;
    /**
     * A single result object per instance is filled as the reply is examined, so each instance
     * serves one call.
     */
    private ResponseBean result = new ResponseBean();

    /**
     * showErrorToast gates toasts for transport failures, HTTP errors and code-0 bodies carrying a
     * msg; showFailToast gates the msg toast for non-zero body codes.
     */
    private boolean showErrorToast = true;
    private boolean showFailToast = true;

    public ResponseCallback(String requestTag, HttpCallback callback, Type type, RequestBuilder.OnFinishListener finishCallback, boolean showErrorToast, boolean showFailToast) {
        this.listener = callback;
        this.responseType = type;
        this.finishCallback = finishCallback;
        this.showErrorToast = showErrorToast;
        this.showFailToast = showFailToast;
        this.requestTag = requestTag;
    }

    /**
     * The listener list is read now, and each non-null listener is invoked later on the main
     * thread.
     */
    private void notifyLogout() {
        final List<ResourceUtils.LogoutListener> callbacks = ResourceUtils.getLogoutListeners();
        ResourceUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (ResourceUtils.LogoutListener callback : callbacks) {
                    if (null != callback) {
                        callback.onLogout();
                    }
                }
            }
        });
    }

    /**
     * Builds the error text for an unsuccessful reply. The JSON keys Message, message and res_msg
     * win in that order. Otherwise status 500 and up yields the numeric code, 300 to 499 the
     * reason phrase, and anything else the raw body unless it looks like HTML. A body that
     * mentions those words but lacks the keys, or is not a JSON object, yields null.
     */
    private String parseErrorMessage(String msg, Response response) {
        String message = null;
        try {
            result.setResultJson(new JSONTokener(msg).nextValue().toString());
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        if (msg.contains("message") || msg.contains("Message") || msg.contains("res_msg")) {
            try {
                JSONObject object = new JSONObject(msg);
                if (object.has("Message")) {
                    message = object.getString("Message");
                } else if (object.has("message")) {
                    message = object.getString("message");
                } else if (object.has("res_msg")) {
                    message = object.getString("res_msg");
                }
            } catch (JSONException e) {
                LogUtils.error(e);
                e.printStackTrace();
                LogUtils.log("dealErrorData: " + e.toString());
            }
        } else {
            if (response.code() >= 500) {
                message = String.valueOf(response.code());
            } else if (response.code() >= 300 && response.code() < 500) {
                message = response.message();
            } else {
                if (isHtmlResponse(msg)) {
                    message = ResponseMessages.REQUEST_FAILED;
                } else {
                    message = msg;
                }
            }
        }
        return message;
    }

    private Object parseData(String msg, Type type, final String requestTag) {
        return JsonUtils.fromJson(msg, type, requestTag);
    }

    /**
     * Handles a JSON object body. For code 0, the whole body is parsed into the target type as
     * success. For 1011, logout listeners fire and the error asks the user to log in. Any other
     * code becomes an error carrying msg and is written to the log. A body without code is parsed
     * as success. A malformed body is only logged, and no listener is told.
     */
    private Object parseRestfulData(Response response, String msg, Type type, final String tag) {
        Object data = null;
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.has("code")) {
                int code = (int) jsonObject.get("code");
                if (code == 0) {
                    data = parseData(msg, type, tag);
                    result.setResultData(msg);

                    handleSuccess(data);
                } else if (code == 1011) {
                    final String message = extractMessage(jsonObject);
                    notifyLogout();
                    result.setErrorCode(code);
                    result.setErrorDesc("请登录");
                    ResourceUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(message) && showErrorToast) {
                                ToastUtils.show(message);
                            }
                        }
                    });
                    handleError(result);
                } else {
                    // The error result carries the server's message.
                    String message = extractMessage(jsonObject);

                    result.setResultData(msg);

                    result.setErrorCode(code);
                    result.setErrorDesc(message);

                    handleError(result);

                    logResponse(response, msg);
                }
                // Runs for every code, including 1011, which has already posted its own toast.
                String message = extractMessage(jsonObject);
                if (!TextUtils.isEmpty(message)) {
                    if (code != 0) {
                        if (showFailToast) {
                            ToastUtils.show(message);
                        }
                    } else {
                        if (showErrorToast) {
                            ToastUtils.show(message);
                        }
                    }
                }
            } else {
                // no code  直接解析
                data = parseData(msg, type, tag);
                result.setResultData(msg);

                handleSuccess(data);
            }
        } catch (JSONException e) {
            LogUtils.error(e);
            LogUtils.log("dealRestfulData : " + e.toString() + "\n" + tag);
        }
        return data;
    }

    /**
     * Posts the bean to the listener on the main thread. When the tag is invalid, it clears the
     * listener and runs RequestManager.cleanUp, so no error is delivered.
     */
    private void handleError(final ResponseBean bean) {
        if (isTagInvalid(requestTag)) {
            listener = null;
            LogUtils.log("errorHandler responseInterface = null requestTag: " + requestTag);
            RequestManager.cleanUp();
        } else {
            ResourceUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onErrorResponse(bean);
                    }
                }
            });
        }
    }

    /**
     * Returns msg only when it is present, non-empty and not the literal text null; otherwise it
     * returns null.
     */
    private String extractMessage(JSONObject json) {
        try {
            if (json.has("msg") && !TextUtils.isEmpty(json.getString("msg"))) {
                String msg = json.getString("msg");
                if ("null".equals(msg)) {
                    return null;
                }
                return msg;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Case-insensitive prefix test, so only a leading tag matches; onResponse trims the body
     * before calling it.
     */
    private boolean isHtmlResponse(String msg) {
        String temp = msg.toLowerCase();
        return temp.startsWith("<html") || temp.startsWith("<!doctype html") || temp.startsWith("<script");
    }

    /**
     * Called at the end of both onFailure and onResponse, so the finish listener receives the
     * result after every outcome.
     */
    private void finishRequest() {
        finishCallback.onFinish(result);
    }

    /**
     * 检测请求标记是否已失效
     */
    private boolean isTagInvalid(final String tag) {
        // A tag that contains the base URL text always counts as valid, whether or not it is
        // registered.
        return !RequestTagRegistry.getInstance().isRegistered(tag) && !tag.contains(ResourceUtils.getBaseUrl().toString());
    }

    /**
     * Routes a trimmed, non-HTML body by its first character. Objects go through the code-aware
     * parser, while arrays and any other text are parsed straight into the target type and
     * reported as success.
     */
    private void dispatchResponseBody(Response response, Object data, String bodyString, String urlTAG) {
        if (bodyString.startsWith("{")) {
            data = parseRestfulData(response, bodyString, responseType, urlTAG);
        } else if (bodyString.startsWith("[")) {
            data = parseData(bodyString, responseType, urlTAG);
            result.setResultData(bodyString);

            handleSuccess(data);
        } else {
            data = parseData(bodyString, responseType, urlTAG);
            result.setResultData(bodyString);

            handleSuccess(data);
        }
    }

    /**
     * Uses the same tag check and main-thread posting as handleError; data is null for an empty
     * body.
     */
    private void handleSuccess(final Object data) {
        if (isTagInvalid(requestTag)) {
            listener = null;
            LogUtils.log("successHandler responseInterface = null requestTag: " + requestTag);
            RequestManager.cleanUp();
        } else {
            ResourceUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onSuccessResponse(data);
                    }
                }
            });
        }
    }

    /**
     * Writes the URL, request info and body to the log file, and any exception is swallowed here.
     */
    private void logResponse(Response response, String msg) {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            String requestHeaders = RequestUtils.getRequestInfo(response.request());
            stringBuffer.append(response.request().url().toString()).append("\n");
            if (!TextUtils.isEmpty(requestHeaders)) {
                stringBuffer.append(requestHeaders).append("\n");
            }
            stringBuffer.append(msg);
            LogUtils.writeLog(stringBuffer.toString());
            stringBuffer.delete(0, stringBuffer.length());
        } catch (Exception e) {
        }
    }

    /**
     * A cancelled call is recorded as 10006 with no toast, any other failure as 10003 with the
     * generic failure text.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        if (call.isCanceled()) {
            result.setErrorCode(10006);
            result.setErrorDesc("用户主动取消接口请求");
        } else {
            if (showErrorToast) {
                ToastUtils.show(ResponseMessages.REQUEST_FAILED);
            }
            result.setErrorCode(10003);
            result.setErrorDesc(ResponseMessages.REQUEST_FAILED);
        }
        handleError(result);

        finishRequest();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A version_time header only moves the stored time forward: a header of 1700 over a stored
        // 1600 saves 1700, and a lower value is ignored.
        String lastTime = response.header("version_time");
        if (!TextUtils.isEmpty(lastTime)) {
            Long time = Long.valueOf(lastTime);
            Long prefsTime = PrefsUtils.getLastVersionTime();
            if (time > prefsTime) {
                PrefsUtils.saveLastVersionTime(time);
            }
            LogUtils.log(String.format("%s lastTime: %s version_time: %s", response.request().url(), time, prefsTime));
        }

        // An OkHttp body can be read only once, so it is read here and shared by both branches.
        String resStr = response.body().string();
        if (response.isSuccessful()) {

            String bodyString = "";
            if (TextUtils.isEmpty(resStr)) {
                bodyString = "";
            } else {
                bodyString = resStr.trim();
            }

            final String urlTAG = call.request().url().toString();
            // A 2xx reply with an empty body counts as success with null data, while an HTML page
            // counts as failure 10003.
            if (TextUtils.isEmpty(bodyString)) {
                result.setErrorCode(10000);
                result.setErrorDesc(ResponseMessages.REQUEST_SUCCESS);
                result.setResultJson(bodyString);
                handleSuccess(null);
            } else if (isHtmlResponse(bodyString)) {
                result.setErrorCode(10003);
                result.setErrorDesc(ResponseMessages.REQUEST_FAILED);
                result.setResultJson(bodyString);
                handleError(result);
            } else {
                result.setErrorCode(10000);
                result.setErrorDesc(ResponseMessages.REQUEST_SUCCESS);

                try {
                    // Stores normalised JSON text when the body parses; when it does not, dispatch
                    // still proceeds.
                    result.setResultJson(new JSONTokener(bodyString).nextValue().toString());
                } catch (JSONException e) {
                    LogUtils.error(e);
                }

                dispatchResponseBody(response, null, bodyString, urlTAG);
            }
        } else {
            logResponse(response, resStr);

            String message = "";
            // A 401 keeps the body, or a log-in prompt when it is empty, and notifies logout
            // listeners. A 404 reports only the text 404, and other codes take parseErrorMessage's
            // text or the reason phrase.
            if (response.code() == 401) {
                message = TextUtils.isEmpty(resStr) ? "请登录" : resStr.trim();
                result.setErrorCode(401);
                result.setErrorDesc(message);
                result.setResultJson(resStr);
                notifyLogout();
            } else if (response.code() == 404) {
                result.setErrorCode(response.code());
                result.setErrorDesc("404");
            } else {
                message = TextUtils.isEmpty(resStr) ? response.message() : parseErrorMessage(resStr, response);

                result.setErrorCode(response.code());
                result.setErrorDesc(message);
            }


            ResourceUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    String message = result.getErrorDesc();
                    if (!TextUtils.isEmpty(message) && showErrorToast) {
                        ToastUtils.show(message);
                    }
                }
            });
            handleError(result);
        }
        // Also runs on the tag-invalid path, where no listener is called.
        finishRequest();
    }

}
