/*
 * Runs on a pool thread: it saves the downloaded stream, decodes the file, optionally watermarks
 * it, and posts the bitmap to the main thread.
 */
package cn.evrovel.pfdh.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.utils.common.FileUtils;
import cn.lanlelin.quicklibrary.utils.image.BitmapUtils;

import java.io.InputStream;

class StreamSaveTask implements Runnable {
    final Object data;
    final ImageLoadCallback loadCallback;

    StreamSaveTask(ImageLoadCallback imageLoadCallback, Object data) {
        this.loadCallback = imageLoadCallback;
        this.data = data;
    }

    @Override
    public void run() {
        InputStream inputStream = (InputStream) this.data;
        AppFlowUtils.saveStreamToFile(this.loadCallback.activity, this.loadCallback.cacheKey, this.loadCallback.url, inputStream);
        // The stored path is the success signal from saveStreamToFile. If it is missing or the
        // file is gone, nothing is posted and the caller's callback never fires.
        String path = PrefsUtils.getPhoneScopedString(this.loadCallback.activity, this.loadCallback.cacheKey);
        if (FileUtils.exists(path)) {
            Bitmap bitmap = BitmapUtils.decodeFile(path);
            // An empty watermark text leaves the bitmap as decoded.
            if (!TextUtils.isEmpty(this.loadCallback.watermarkContent)) {
                bitmap = AppFlowUtils.addWatermark(path, bitmap, this.loadCallback.watermarkContent);
            }
            ResourceUtils.getMainHandler().post(new BitmapDeliverTask(this, bitmap));
        }
    }
}
