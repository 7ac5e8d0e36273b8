/*
 * Second link of the wish-coin chain: when the ad succeeds, it calls watchVideo with 1 and lets
 * WishCoinClaimCallback claim the coins. An ad error ends the chain silently.
 */
package cn.evrovel.pfdh.api;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;

class WishCoinVerifyCallback implements HttpCallback{
    final WishCoinReceiveListener listener;

    WishCoinVerifyCallback(WishCoinReceiveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccessResponse(Object result) {
        TycoonApi.watchVideo(this.listener.activity, 1, new WishCoinClaimCallback(this));
    }

    @Override
    public void onErrorResponse(ResponseBean responseBean) {
    }
}
