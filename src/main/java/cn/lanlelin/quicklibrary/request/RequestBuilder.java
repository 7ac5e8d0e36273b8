package cn.lanlelin.quicklibrary.request;

import android.content.Context;

import cn.evrovel.pfdh.util.ResponseCallback;
import cn.lanlelin.quicklibrary.base.app.RequestTagRegistry;
import cn.lanlelin.quicklibrary.base.app.SessionManager;
import cn.lanlelin.quicklibrary.base.dialog.LoadingDialog;
import cn.lanlelin.quicklibrary.base.manager.RequestManager;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseMessages;
import cn.lanlelin.quicklibrary.utils.time.TimeManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One HTTP request of the app on OkHttp: its URL, tag, JSON body or form files, headers and the
 * type its answer is parsed into (with Gson, by ResponseCallback). post(), get() and upload() send
 * it; the callback gets the answer on the main thread.
 */
public class RequestBuilder {

    /**
     * The setting that points the app at its backend: the JVM system property app.backend, an
     * origin such as "http://127.0.0.1:8080". When set, every URL on the hosts that the app names
     * (all under the .example domain) goes to that origin with its path kept; unset, the URLs
     * stay as written.
     */
    public static final String BACKEND_PROPERTY = "app.backend";

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .cookieJar(SessionManager.getInstance())
            .addInterceptor(chain -> {
                // the server's clock, from the Date of each answer
                Response response = chain.proceed(chain.request());
                Date date = response.headers().getDate("Date");
                if (date != null) {
                    TimeManager.getInstance().setServerTime(date.getTime());
                }
                return response;
            })
            .build();

    /** Called once the answer or the failure has been handled. */
    public interface OnFinishListener {
        void onFinish(ResponseBean result);
    }

    private Context context;
    private String url;
    private String tag;
    private Type type = Object.class;
    private HttpCallback callback;
    private String jsonParams;
    private Map<String, Object> params;
    private List<String> files;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private boolean showLoading;
    private boolean showErrorToast = true;
    private boolean refresh;
    private boolean streamResponse;

    public static RequestBuilder newBuilder() {
        return new RequestBuilder();
    }

    /** The URL that is really called: the origin of the app.backend setting for the app's hosts. */
    private static String resolveUrl(String url) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        HttpUrl target = HttpUrl.parse(url);
        if (backend == null || backend.isEmpty() || target == null || !target.host().endsWith(".example")) {
            return url;
        }
        HttpUrl origin = HttpUrl.get(backend);
        return target.newBuilder().scheme(origin.scheme()).host(origin.host()).port(origin.port()).build().toString();
    }

    /** The screen that the loading dialog is shown on. */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    /** The JSON body, sent as application/json. */
    public void setJsonParams(String jsonParams) {
        this.jsonParams = jsonParams;
    }

    /** The form fields that upload() sends beside the files. */
    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    /** The paths of the files that upload() sends. */
    public void setFiles(List<String> files) {
        this.files = files;
    }

    public void addHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers.clear();
        this.headers.putAll(headers);
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /** Off, neither a failure nor the server's message is toasted. */
    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    /** Asks for a fresh answer, past any cache on the way. */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /** The success value is then the open InputStream of the body, which the callback closes. */
    public void setStreamResponse(boolean streamResponse) {
        this.streamResponse = streamResponse;
    }

    /** Sends the JSON body (empty when none is set) as a POST. */
    public void post() {
        send(new Request.Builder().post(RequestBody.create(jsonParams == null ? "" : jsonParams, JSON)));
    }

    public void get() {
        send(new Request.Builder().get());
    }

    /** Sends the form fields and the files as a multipart POST; the files' field is androidFileKey. */
    public void upload() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String fileKey = "file";
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                body.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
            }
            if (params.get("androidFileKey") != null) {
                fileKey = String.valueOf(params.get("androidFileKey"));
            }
        }
        if (files != null) {
            for (String path : files) {
                File file = new File(path);
                body.addFormDataPart(fileKey, file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream")));
            }
        }
        send(new Request.Builder().post(body.build()));
    }

    private void send(Request.Builder request) {
        if (tag == null) {
            tag = url;
        }
        request.url(resolveUrl(url));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        if (refresh) {
            request.cacheControl(CacheControl.FORCE_NETWORK);
        }
        if (showLoading) {
            LoadingDialog.show(context, false);
        }
        RequestTagRegistry.getInstance().register(tag);
        final Call call = CLIENT.newCall(request.build());
        RequestManager.add(tag, call);
        OnFinishListener finish = new OnFinishListener() {
            @Override
            public void onFinish(ResponseBean result) {
                RequestManager.remove(call);
                if (showLoading) {
                    ResourceUtils.getMainHandler().post(LoadingDialog::dismiss);
                }
            }
        };
        call.enqueue(streamResponse ? new StreamCallback(callback, finish)
                : new ResponseCallback(tag, callback, type, finish, showErrorToast, showErrorToast));
    }

    /** Hands the body's stream to the callback on the main thread, or the HTTP error. */
    private static class StreamCallback implements Callback {
        private final HttpCallback callback;
        private final OnFinishListener finish;
        private final ResponseBean result = new ResponseBean();

        StreamCallback(HttpCallback callback, OnFinishListener finish) {
            this.callback = callback;
            this.finish = finish;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            result.setErrorCode(call.isCanceled() ? 10006 : 10003);
            result.setErrorDesc(ResponseMessages.REQUEST_FAILED);
            deliver(null);
        }

        @Override
        public void onResponse(Call call, Response response) {
            if (response.isSuccessful()) {
                result.setErrorCode(10000);
                if (callback == null) {
                    response.close();
                }
                deliver(callback == null ? null : response.body().byteStream());
            } else {
                result.setErrorCode(response.code());
                result.setErrorDesc(response.message());
                response.close();
                deliver(null);
            }
        }

        private void deliver(Object stream) {
            ResourceUtils.getMainHandler().post(() -> {
                if (callback != null) {
                    if (stream != null) {
                        callback.onSuccessResponse(stream);
                    } else {
                        callback.onErrorResponse(result);
                    }
                }
            });
            finish.onFinish(result);
        }
    }
}
