/*
 * Confirm handler of the wish-coin dialog: it refuses with a toast once today's limit is reached,
 * and otherwise plays the sp008 ad, passing itself on so later links reach the manager and
 * activity.
 */
package cn.evrovel.pfdh.api;

import android.app.Activity;

import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.evrovel.pfdh.dialog.BaseDialog;
import cn.evrovel.pfdh.util.AdSdkUtil;

class WishCoinReceiveListener extends BaseDialog.Callback2{
    final WishCoinManager manager;
    final Activity activity;
    WishCoinReceiveListener(WishCoinManager manager, Activity activity) {
        super();
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // coinInfo must be non-null here; showReceiveDialog only opens the dialog when it is.
        if (this.manager.coinInfo.isMaxLimit()) {
            ToastUtils.show("今日金币获取已达到上限，请明日再来！");
            return;
        }

        AdSdkUtil.playVideoAd(this.activity, "sp008", new WishCoinVerifyCallback(this));
    }
}
