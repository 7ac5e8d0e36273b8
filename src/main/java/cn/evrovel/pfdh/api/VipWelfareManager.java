/*
 * A single shared instance loads the user's VIP welfare data, reports it to one listener, and
 * claims level and daily rewards from the server. loadVipWelfare sets pendingRewardCount from the
 * loaded model. reportRewards lowers it by one per claim. Each time the count is set or lowered,
 * only whether it is above zero is published to GlobalInfoCache as the VIP_REWARD_COUNT flag.
 * After a successful claim, the code shows the rewards, reports their totals, and reloads the
 * welfare data, which recounts from the server's state. A listener must be set before a load or
 * timer tick for the results to reach it.
 */
package cn.evrovel.pfdh.api;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import androidx.viewpager2.widget.ViewPager2;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.evrovel.pfdh.data.enums.RewardType;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.RewardItemModel;
import cn.evrovel.pfdh.data.model.RewardVo;
import cn.evrovel.pfdh.data.model.VipLevelModel;
import cn.evrovel.pfdh.data.model.VipWelfareModel;
import cn.evrovel.pfdh.util.AdSdkUtil;
import cn.evrovel.pfdh.util.EventPoster;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.RewardHelper;
import com.misano.library.utils.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipWelfareManager {

    /**
     * Created on the first call to getInstance and returned by every later call.
     */
    private static VipWelfareManager instance;

    private VipWelfareManager() {
        // Hide constructor
    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static VipWelfareManager getInstance() {
        if (instance == null) {
            synchronized (VipWelfareManager.class) {
                if (instance == null) {
                    instance = new VipWelfareManager();
                }
            }
        }
        return instance;
    }

    /**
     * UI callbacks: the loaded welfare model, and the time left on the countdown split into whole
     * hours, minutes and seconds.
     */
    public interface Listener {

        void onWelfareLoaded(VipWelfareModel welfareModel);

        void onTick2(long hours, long minutes, long seconds);

    }

    /**
     * Only startCountDown assigns a timer here, and it cancels the previous one first, so at most
     * one timer created here runs at a time.
     */
    private CountDownTimer countDownTimer;
    /**
     * Holds one listener; setListener replaces it. Every callback checks for null, so clearing it
     * just drops the results.
     */
    private Listener listener;
    /**
     * Claimable rewards found by the last load, minus one per reported claim. If it is already
     * zero it can go negative, which still publishes a flag of 0.
     */
    private int pendingRewardCount;

    /**
     * Runs asynchronously. Errors and a null response change nothing. On success, the listener
     * receives the model, even when the model is null.
     */
    public void loadVipWelfare(Context context) {
        TycoonApi.getWelfareInfo(context, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object json) {
                if (json == null) return;

                AppResponseDto response = (AppResponseDto) json;
                VipWelfareModel vipWelfareModel = (VipWelfareModel) response.data;
                if (null != listener) {
                    listener.onWelfareLoaded(vipWelfareModel);
                }
                // A null model or an empty level list counts as 0, which publishes a flag of 0.
                pendingRewardCount = VipWelfareManager.getInstance()
                        .countClaimable(vipWelfareModel);
                Map<RewardType, Integer> rewardMap = new HashMap<>();
                // Only presence is published, not the count: 3 claimable gives 1, and 0 gives 0.
                rewardMap.put(RewardType.VIP_REWARD_COUNT, pendingRewardCount > 0 ? 1 : 0);
                GlobalInfoCache.getInstance().applyRewards(rewardMap);
            }

            @Override
            public void onErrorResponse(ResponseBean errorResponse) {
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * left is in milliseconds, and ticks come once a second. Cancelling first keeps an older timer
     * from also calling the listener.
     */
    public void startCountDown(long left) {
        cancelCountDown();
        countDownTimer = new CountDownTimer(left, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 3,725,000 ms is 3725 s, so second = 5, minute = 62 % 60 = 2, and hour =
                // 1. Hours are not wrapped, so they can exceed 23.
                long second = (millisUntilFinished / 1000) % 60;
                long minute = ((millisUntilFinished / 1000) / 60) % 60;
                long hour = ((millisUntilFinished / 1000) / 60) / 60;
                if (null != listener) {
                    listener.onTick2(hour, minute, second);
                }
            }

            @Override
            public void onFinish() {
                if (null != listener) {
                    listener.onTick2(0L, 0L, 0L);
                }
            }
        };

        countDownTimer.start();
    }

    /**
     * Nulling the field makes a repeated call a no-op. The next startCountDown then creates a
     * fresh timer.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Moves back one page with animation. On the first page it does nothing.
     */
    public void previousPage(ViewPager2 viewPager2) {
        int current = viewPager2.getCurrentItem();
        if (current == 0) return;
        viewPager2.setCurrentItem(--current, true);
    }

    /**
     * max is the page count, so the last index is max - 1. With max 5 and current 4, the call
     * returns without moving.
     */
    public void nextPage(ViewPager2 viewPager2, int max) {
        int current = viewPager2.getCurrentItem();
        if (current >= max - 1) return;
        viewPager2.setCurrentItem(++current, true);
    }

    /**
     * Claims the reward for one level. On success, the rewards are shown and their totals are
     * reported.
     */
    public void loadRewardsFor(Activity activity, String levelRewardKey) {
        TycoonApi.receiveLevelReward(activity, levelRewardKey, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object json) {
                if (json == null) return;

                AppResponseDto<List<RewardVo>> response =
                        (AppResponseDto<List<RewardVo>>) json;
                List<RewardVo> rewardList = response.data;
                List<RewardItemModel> rewardListFrom = RewardHelper.fromRewardList(rewardList);
                RewardHelper.showRewardList(activity, "tp012", rewardListFrom, false, null);
                reportRewards(rewardList);
                // This reload recounts pendingRewardCount from the server, replacing the one-step
                // decrement that reportRewards just made.
                loadVipWelfare(activity);
            }

            @Override
            public void onErrorResponse(ResponseBean errorResponse) {
            }
        });
    }

    // Returns the level after the given one; the given one itself if it is the last.
    public VipLevelModel nextLevel(List<VipLevelModel> list,
            VipLevelModel vipLevelModel) {
        // Returns null for a null or empty list.
        if (ListUtils.isEmpty(list)) return null;

        // indexOf compares with equals. A model that is not in the list gives -1, so index + 1
        // returns the first element. With [A, B, C], B gives C and C gives C.
        int index = list.indexOf(vipLevelModel);
        int lastIndex = list.size() - 1;
        return index == lastIndex ? vipLevelModel : list.get(index + 1);
    }

    /**
     * The chain runs in order: play the ad, then report the watch, then claim the daily reward. A
     * failure at any step ends the chain silently.
     */
    public void checkAndFetch(Activity activity) {
        AdSdkUtil.playVideoAd(activity, "sp011",
                new HttpCallback() {
                    @Override
                    public void onSuccessResponse(Object json) {
                        TycoonApi.watchVideo(activity, 10,
                                new HttpCallback() {
                                    @Override
                                    public void onSuccessResponse(Object json) {
                                        fetchRewardList(activity);
                                    }

                                    @Override
                                    public void onErrorResponse(ResponseBean errorResponse) {
                                    }
                                });
                    }

                    @Override
                    public void onErrorResponse(ResponseBean errorResponse) {
                    }
                });
    }

    /**
     * Claims the daily welfare reward, following the same success path as loadRewardsFor.
     */
    final void fetchRewardList(Activity activity) {
        TycoonApi.receiveDailyWelfareReward(activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object json) {
                if (json == null) return;

                AppResponseDto<List<RewardVo>> response = (AppResponseDto<List<RewardVo>>) json;
                List<RewardVo> rewardList = response.data;
                List<RewardItemModel> rewardListFrom = RewardHelper.fromRewardList(rewardList);
                RewardHelper.showRewardList(activity, "tp012", rewardListFrom, false, null);
                reportRewards(rewardList);
                loadVipWelfare(activity);
                // Posted right after the reload request is sent, not after that reload finishes.
                EventPoster.postWishballData();
            }

            @Override
            public void onErrorResponse(ResponseBean errorResponse) {
            }
        });
    }

    /**
     * Counts each level from 1 up to the user's level whose reward has not been claimed, plus one
     * if the daily reward is unclaimed. Example: user level 3 with levels 0 to 4 and level 2
     * already claimed counts levels 1 and 3; an unclaimed daily reward makes it 3.
     */
    public int countClaimable(VipWelfareModel vipWelfareModel) {
        if (vipWelfareModel == null) return 0;

        List<VipLevelModel> welfareListVos = vipWelfareModel.getWelfareListVos();
        // With no level list, this returns 0 before the daily reward is checked.
        if (ListUtils.isEmpty(welfareListVos)) return 0;

        int count = 0;
        int userLevel = vipWelfareModel.getLevel();
        for (VipLevelModel vipLevelModel : welfareListVos) {
            // Level 0 never counts.
            if (vipLevelModel.getLevel() == 0) continue;
            if (vipLevelModel.getLevel() > userLevel) continue;
            if (vipLevelModel.hasReceiveLevelReward()) continue;
            count++;
        }

        if (!vipWelfareModel.hasReceiveDailyReward()) count++;

        return count;
    }

    /**
     * Sums amounts per reward type. Two wish_coin entries of 10 and 5 become WISH_COIN 15. A key
     * with no matching type is summed under NONE.
     */
    private void reportRewards(List<RewardVo> rewardVoList) {
        if (ListUtils.isEmpty(rewardVoList)) return;

        Map<RewardType, Integer> rewardMap = new HashMap<>();
        for (RewardVo vo : rewardVoList) {
            RewardType rewardType = RewardType.getRewardTypeByKey(vo.getRewardKey());
            Integer total = rewardMap.get(rewardType);
            if (total == null) {
                total = 0;
            }
            total += vo.getRewardNum();
            rewardMap.put(rewardType, total);
        }
        // One claim is consumed here, so the flag can drop to 0 before the reload recounts.
        pendingRewardCount -= 1;
        rewardMap.put(RewardType.VIP_REWARD_COUNT, pendingRewardCount > 0 ? 1 : 0);
        GlobalInfoCache.getInstance().applyRewards(rewardMap);
    }

}
