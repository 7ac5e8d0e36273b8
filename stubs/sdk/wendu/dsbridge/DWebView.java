package wendu.dsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DSBridge's DWebView (the library is not served): a WebView on android.webkit with a
 * small JavaScript bridge of its own.
 * When a page has loaded, it gets window.dsBridge.call(name, args, callback). The name is
 * "method", or "namespace.method" for an object added under a namespace; args goes across as JSON
 * (an object arrives as a JSONObject). The Java method must be public and @JavascriptInterface and
 * take (Object) or (Object, CompletionHandler). A synchronous method's return value is the value of
 * dsBridge.call; an asynchronous one answers through CompletionHandler.complete, whose value goes
 * to the page's callback. Any WebViewClient given is kept and called as well.
 */
public class DWebView extends WebView {
    private static final String BRIDGE = "_dsbridge";
    private static final String SHIM = "(function(){if(window.dsBridge)return;var cbs={},n=0;"
            + "window.__dsbCallback=function(id,v){var f=cbs[id];if(f){delete cbs[id];f(v);}};"
            + "window.dsBridge={call:function(m,a,cb){if(typeof a=='function'){cb=a;a=null;}var id='';"
            + "if(typeof cb=='function'){id='cb'+(++n);cbs[id]=cb;}"
            + "var r=JSON.parse(" + BRIDGE + ".call(m,a===undefined?'null':JSON.stringify(a),id));"
            + "return r.data;}};})();";

    private final Map<String, Object> javascriptObjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), BRIDGE);
        super.setWebViewClient(new ShimClient(null));
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javascriptObjects.put(namespace == null ? "" : namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        javascriptObjects.remove(namespace == null ? "" : namespace);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(new ShimClient(client));
    }

    /** The JSON answer {"code":0,"data":...} of one call; code -1 with a message if it fails. */
    String call(String method, String argJson, String callbackId) {
        JSONObject answer = new JSONObject();
        try {
            int dot = method == null ? -1 : method.lastIndexOf('.');
            String namespace = dot < 0 ? "" : method.substring(0, dot);
            String name = dot < 0 ? method : method.substring(dot + 1);
            Object target = javascriptObjects.get(namespace);
            Method javaMethod = find(target, name);
            if (javaMethod == null) {
                return answer.put("code", -1).put("data", "no method " + method).toString();
            }
            Object arg = argJson == null ? null : new JSONTokener(argJson).nextValue();
            if (arg == JSONObject.NULL) {
                arg = null;
            }
            Object result;
            if (javaMethod.getParameterTypes().length == 2) {
                javaMethod.invoke(target, arg, new Answer(callbackId));
                result = null;
            } else {
                result = javaMethod.invoke(target, arg);
            }
            return answer.put("code", 0).put("data", result == null ? JSONObject.NULL : JSONObject.wrap(result)).toString();
        } catch (JSONException | IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            return "{\"code\":-1,\"data\":" + JSONObject.quote(String.valueOf(cause)) + "}";
        }
    }

    private static Method find(Object target, String name) {
        if (target == null) {
            return null;
        }
        for (Method m : target.getClass().getMethods()) {
            Class<?>[] params = m.getParameterTypes();
            boolean shape = params.length == 1
                    || (params.length == 2 && params[1] == CompletionHandler.class);
            if (m.getName().equals(name) && shape && m.isAnnotationPresent(JavascriptInterface.class)) {
                return m;
            }
        }
        return null;
    }

    private static String toJs(Object value) {
        Object wrapped = value == null ? null : JSONObject.wrap(value);
        if (wrapped == null) {
            return "null";
        }
        if (wrapped instanceof String) {
            return JSONObject.quote((String) wrapped);
        }
        return wrapped.toString();
    }

    /** The page's side of the bridge, added as the JavaScript interface "_dsbridge". */
    private final class Bridge {
        @JavascriptInterface
        public String call(String method, String argJson, String callbackId) {
            return DWebView.this.call(method, argJson, callbackId);
        }
    }

    /** Hands an asynchronous answer to the page's callback, on the main thread. */
    private final class Answer implements CompletionHandler<Object> {
        private final String callbackId;

        Answer(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void complete(Object value) {
            if (TextUtils.isEmpty(callbackId)) {
                return;
            }
            final String script = "window.__dsbCallback(" + JSONObject.quote(callbackId) + "," + toJs(value) + ")";
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    /** Calls the app's WebViewClient, and puts the dsBridge shim into each page that finishes. */
    private static final class ShimClient extends WebViewClient {
        private final WebViewClient client;

        ShimClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return client != null ? client.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return client != null ? client.shouldOverrideUrlLoading(view, request) : super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        @SuppressWarnings("deprecation")
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return client != null ? client.shouldInterceptRequest(view, url) : super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return client != null ? client.shouldInterceptRequest(view, request) : super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (client != null) client.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (client != null) client.onPageFinished(view, url);
            view.evaluateJavascript(SHIM, null);
        }
    }
}
