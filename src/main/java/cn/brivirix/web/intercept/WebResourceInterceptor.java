/*
 * Answers WebView requests from the file that WebResourceLoader keeps for that exact address.
 * interceptRequest passes only GET requests on to interceptUrl, which looks up the file and
 * streams it. Every null return means there is no usable copy, and the WebView then fetches the
 * address itself.
 */
package cn.brivirix.web.intercept;

import android.content.Context;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import cn.brivirix.web.loader.WebResourceLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Answers a page's GET requests from the copies that WebResourceLoader preloaded. null lets the
 * WebView load the address itself.
 */
public class WebResourceInterceptor {
    private static final WebResourceInterceptor INSTANCE = new WebResourceInterceptor();

    public static WebResourceInterceptor getInstance() {
        return INSTANCE;
    }

    public WebResourceResponse interceptRequest(Context context, WebView view, WebResourceRequest request) {
        if (!"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return interceptUrl(context, view, request.getUrl().toString());
    }

    public WebResourceResponse interceptUrl(Context context, WebView view, String url) {
        File file = WebResourceLoader.getInstance().getCacheFile(context, url);
        // This is also false before a preload has finished, because the download is written under
        // a temporary name and renamed only when complete.
        if (!file.isFile()) {
            return null;
        }
        // An address without a recognised extension gets no type and is served as
        // application/octet-stream. The charset is declared as UTF-8 for every file.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        try {
            return new WebResourceResponse(mimeType == null ? "application/octet-stream" : mimeType, "UTF-8",
                    new FileInputStream(file));
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
