/*
 * Last link of the wish-coin chain: when the watched-video report succeeds, it claims coins
 * through the manager, which it reaches via the verify callback and the receive listener.
 */
package cn.evrovel.pfdh.api;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;

class WishCoinClaimCallback implements HttpCallback{
    final WishCoinVerifyCallback verifyCallback;

    WishCoinClaimCallback(WishCoinVerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    @Override
    public void onSuccessResponse(Object result) {
        WishCoinReceiveListener listener = this.verifyCallback.listener;
        // The count is read from the manager's current coinInfo at this moment, so coinInfo must
        // be non-null here.
        listener.manager.receiveWishCoins(listener.activity, listener.manager.coinInfo.getReceiveNum());
    }

    @Override
    public void onErrorResponse(ResponseBean responseBean) {
    }
}
