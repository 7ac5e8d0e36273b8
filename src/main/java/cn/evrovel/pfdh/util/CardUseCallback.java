/*
 * Handles the server reply to a card-use request. On success it reads the use result, posts a mall
 * refresh for the card, shows a prize dialog with the card's counts and adds one card to the
 * cached totals. It then forwards the raw response to the caller's callback, and errors go
 * straight to that callback. The dismiss listener attached to the prize dialog reads this object's
 * activity and card info, so those fields stay package-visible.
 */
package cn.evrovel.pfdh.util;

import android.app.Activity;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.evrovel.pfdh.data.enums.RewardType;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.OptionalCardInfo;
import cn.evrovel.pfdh.data.model.UseMineCardVo;
import cn.evrovel.pfdh.dialog.PrizeDialog;

import java.util.HashMap;
import java.util.Map;

final class CardUseCallback implements HttpCallback {
    final OptionalCardInfo info;
    final Activity activity;
    final HttpCallback callback;

    CardUseCallback(OptionalCardInfo cardInfo, Activity activity, HttpCallback caller) {
        this.info = cardInfo;
        this.activity = activity;
        this.callback = caller;
    }

    @Override
    public void onErrorResponse(ResponseBean bean) {
        if (callback != null) {
            callback.onErrorResponse(bean);
        }
    }

    @Override
    public void onSuccessResponse(Object response) {
        // A null response ends here, so the caller's callback hears nothing of this success.
        if (null == response) {
            return;
        }
        UseMineCardVo vo = (UseMineCardVo) ((AppResponseDto) response).data;

        EventPoster.postRefreshMall("UPDATE_DEBRIS_INCREASE_ONE", info.getId());

        final PrizeDialog prizeDialog = new PrizeDialog(activity);
        prizeDialog.setGoodsId(info.getId());
        prizeDialog.showPrize(info.getIcon(), info.getCardQualityId(), info.getCardName(),
                vo.isNewCard(), vo.getStillNeedNum(), vo.getCardNumNow(), vo.getTotalCardNum());
        prizeDialog.setCallback(new CardDismissListener(this));
        prizeDialog.show();

        // Records one more card in the globally cached reward totals.
        Map<RewardType, Integer> rewards = new HashMap<>();
        rewards.put(RewardType.CARD_NUM, 1);
        GlobalInfoCache.getInstance().applyRewards(rewards);

        if (callback != null) {
            callback.onSuccessResponse(response);
        }
    }
}
