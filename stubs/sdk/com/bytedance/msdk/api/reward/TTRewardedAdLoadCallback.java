package com.bytedance.msdk.api.reward;

import com.bytedance.msdk.api.AdError;

/**
 * Stand-in for GroMore's (Pangle mediation) rewarded-video load callback. TTRewardAd (stand-in)
 * calls it.
 */
public interface TTRewardedAdLoadCallback {
    void onRewardVideoAdLoad();

    void onRewardVideoCached();

    void onRewardVideoLoadFail(AdError adError);
}
