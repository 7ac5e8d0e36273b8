/*
 * StreamSaveTask posts this to the main handler to hand the decoded, possibly watermarked bitmap
 * to the callback given to loadImage. A null callback drops it.
 */
package cn.evrovel.pfdh.util;

import android.graphics.Bitmap;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;

class BitmapDeliverTask implements Runnable {
    final Bitmap bitmap;
    final StreamSaveTask task;

    BitmapDeliverTask(StreamSaveTask streamSaveTask, Bitmap bitmap) {
        this.task = streamSaveTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        HttpCallback callback = this.task.loadCallback.callback;
        if (callback != null) {
            callback.onSuccessResponse(this.bitmap);
        }
    }
}
