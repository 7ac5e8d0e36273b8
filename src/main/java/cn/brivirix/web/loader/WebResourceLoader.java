package cn.brivirix.web.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.util.common.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Preloads H5 resources into the cache, one file per address, so that WebResourceInterceptor can
 * answer a page's request for them without the network.
 */
public class WebResourceLoader {
    private static final WebResourceLoader INSTANCE = new WebResourceLoader();

    private final OkHttpClient client = new OkHttpClient();

    public static WebResourceLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Downloads in the background. The file appears only once complete, so a page never gets a
     * partial copy; a failed download leaves the previous copy.
     */
    public void preload(Context context, final String url) {
        final File file = getCacheFile(context, url);
        file.getParentFile().mkdirs();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtils.log("preload failed: " + url + ", " + e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        LogUtils.log("preload failed: " + url + ", " + response.code());
                        return;
                    }
                    File temp = new File(file.getPath() + ".tmp");
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    if (!temp.renameTo(file)) {
                        temp.delete();
                    }
                }
            }
        });
    }

    /**
     * Where the copy of url is kept, whether or not it has been loaded yet.
     */
    public File getCacheFile(Context context, String url) {
        String name = UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString();
        return new File(new File(context.getCacheDir(), "web_resource"), name);
    }
}
