/*
 * Singleton that holds the latest wish-coin info from the server and runs the coin claim.
 * fetchCoinInfo fills coinInfo, and showReceiveDialog uses it for the dialog counts and sets
 * WishCoinReceiveListener as the confirm handler. That starts the chain of the sp008 ad, then
 * WishCoinVerifyCallback, then WishCoinClaimCallback, which calls receiveWishCoins. A successful
 * claim refreshes coinInfo, adds any wish-coin rewards to the cache and shows every reward.
 */
package cn.evrovel.pfdh.api;

import android.app.Activity;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.evrovel.pfdh.data.enums.RewardType;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.RewardVo;
import cn.evrovel.pfdh.data.model.TopWishCoinInfoVo;
import cn.evrovel.pfdh.dialog.MoreCoinDialog;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.RewardHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WishCoinManager {
    /**
     * Package-visible so the chain classes can read it; null until the first successful fetch and
     * replaced on each fetch.
     */
    TopWishCoinInfoVo coinInfo;

    private static WishCoinManager instance;

    private WishCoinManager() {
    }

    public static WishCoinManager getInstance() {
        // Double-checked creation under the class lock.
        if (instance == null) {
            synchronized (WishCoinManager.class) {
                if (instance == null) {
                    instance = new WishCoinManager();
                }
            }
        }
        return instance;
    }

    final void receiveWishCoins(Activity activity, int receiveNum) {
        TycoonApi.receiveWishCoin(activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                // The refresh is started before the null check, so coinInfo is refetched even when
                // the result is null.
                fetchCoinInfo();
                if (result == null) {
                    return;
                }
                List<RewardVo> vo = ((AppResponseDto<List<RewardVo>>) result).data;
                // The data list must be non-null to iterate. Only wish-coin entries are added to
                // the cache, each in its own one-entry map, while every entry is shown.
                for (RewardVo reward : vo) {
                    if (RewardType.WISH_COIN.getKey().equals(reward.getRewardKey())) {
                        Map<RewardType, Integer> container = new HashMap<>();
                        container.put(RewardType.WISH_COIN, reward.getRewardNum());
                        GlobalInfoCache.getInstance().applyRewards(container);
                    }
                }
                RewardHelper.showRewardList(activity, "tp012", RewardHelper.fromRewardList(vo), false, null);
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    /**
     * 显示领取弹窗
     */
    public void showReceiveDialog(Activity activity) {
        // Nothing is shown until coinInfo has been fetched.
        if (coinInfo == null) {
            return;
        }
        MoreCoinDialog dialog = new MoreCoinDialog(activity);
        dialog.setLeftCount(coinInfo.getReceiveNow(), coinInfo.getReceiveMaxLimit());
        dialog.setNum(coinInfo.getReceiveNum());
        dialog.setCallback(new WishCoinReceiveListener(this,activity));
        dialog.show();
    }

    public void fetchCoinInfo() {
        TycoonApi.getWishCoinInfo(ResourceUtils.getContext(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                // A null result keeps the previous coinInfo.
                if (result == null) {
                    return;
                }
                coinInfo = ((AppResponseDto<TopWishCoinInfoVo>) result).data;
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }


}
