package cn.lanlelin.quicklibrary.util.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.utils.thread.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes picked images ready to upload: each is scaled down to at most 1280 px and saved as a JPEG
 * in the cache. The callback gets the list of the new paths on the main thread, or an error when
 * none could be read.
 */
public class ImageUploader {
    private static final int MAX_SIZE = 1280;

    public static void upload(Context context, List<String> paths, HttpCallback callback) {
        ThreadPool.getInstance().execute(() -> {
            ArrayList<String> prepared = new ArrayList<>();
            for (String path : paths) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                while (Math.max(options.outWidth, options.outHeight) / Math.max(options.inSampleSize, 1) > MAX_SIZE) {
                    options.inSampleSize = Math.max(options.inSampleSize, 1) * 2;
                }
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap == null) {
                    continue;
                }
                File file = new File(context.getCacheDir(), "upload_" + System.nanoTime() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    prepared.add(file.getPath());
                } catch (IOException e) {
                    // an image that cannot be written is left out
                }
            }
            ResourceUtils.getMainHandler().post(() -> {
                if (prepared.isEmpty()) {
                    callback.onErrorResponse(ResponseBean.create());
                } else {
                    callback.onSuccessResponse(prepared);
                }
            });
        });
    }
}
