/*
 * Receives the stream download started by loadImage and keeps that request's inputs for the worker
 * task.
 */
package cn.evrovel.pfdh.util;

import android.app.Activity;

import cn.lanlelin.quicklibrary.base.dialog.LoadingDialog;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.utils.thread.ThreadPool;

/**
 * Bridges the download to StreamSaveTask. On a failure the dialog is dismissed and the caller's
 * callback is told of the error.
 */
final class ImageLoadCallback implements HttpCallback {
    /**
     * The caller's callback; it may be null, and then results and errors are dropped.
     */
    final HttpCallback callback;
    final String cacheKey;
    final Activity activity;
    final String watermarkContent;
    final String url;

    ImageLoadCallback(Activity activity, String cacheKey, String url, String info, HttpCallback callback) {
        this.activity = activity;
        this.cacheKey = cacheKey;
        this.url = url;
        this.watermarkContent = info;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(ResponseBean errorResponse) {
        LoadingDialog.dismiss();
        if (callback != null) callback.onErrorResponse(errorResponse);
    }

    @Override
    public void onSuccessResponse(Object response) {
        LoadingDialog.dismiss();
        // The stream goes to a pool thread because saving and decoding do file I/O. The dialog is
        // already gone while that runs, so the UI is not blocked during the save.
        ThreadPool.getInstance().execute(new StreamSaveTask(this, response));
    }
}
