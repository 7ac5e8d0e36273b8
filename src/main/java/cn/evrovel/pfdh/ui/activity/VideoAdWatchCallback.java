/*
 * Ends the video purchase chain. After the watch report succeeds, it calls onVideoWatched on the
 * activity held by the outer VideoAdPurchaseCallback, passing that callback's item.
 */
package cn.evrovel.pfdh.ui.activity;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;

class VideoAdWatchCallback implements HttpCallback {
    /* 外层回调 */
    final VideoAdPurchaseCallback purchaseCallback;

    VideoAdWatchCallback(VideoAdPurchaseCallback purchaseCallback) {
        this.purchaseCallback = purchaseCallback;
    }

    @Override
    public void onSuccessResponse(Object o) {
        purchaseCallback
                .owner
                .onVideoWatched(purchaseCallback.commodity);
    }

    @Override
    public void onErrorResponse(ResponseBean responseBean) {

    }
}
