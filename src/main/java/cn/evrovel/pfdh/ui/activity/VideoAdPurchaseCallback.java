/*
 * Carries a shop item through a video purchase. When the ad reports success, it reports the watch
 * with TycoonApi.watchVideo and hands itself to VideoAdWatchCallback, which passes the item back
 * to the activity's onVideoWatched.
 */
package cn.evrovel.pfdh.ui.activity;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.data.model.wishball.CommodityListVo;

class VideoAdPurchaseCallback implements HttpCallback {
    /* 外部Activity */
    final MysteryShopActivity owner;
    /* 购买的商品 */
    final CommodityListVo commodity;

    VideoAdPurchaseCallback(MysteryShopActivity owner, CommodityListVo commodity) {
        this.owner = owner;
        this.commodity = commodity;
    }

    @Override
    public void onSuccessResponse(Object o) {
        TycoonApi.watchVideo(owner, 7, new VideoAdWatchCallback(this));
    }

    @Override
    public void onErrorResponse(ResponseBean responseBean) {

    }
}
