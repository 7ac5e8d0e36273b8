package com.bytedance.msdk.api.reward;

/**
 * Stand-in for GroMore's (Pangle mediation) rewarded-video show listener, with the callbacks that
 * the project's adapter implements. TTRewardAd (stand-in) calls them: see its comment.
 */
public interface TTRewardedAdListener {
    void onRewardedAdShow();

    void onRewardClick();

    void onRewardedAdClosed();

    void onVideoComplete();

    void onVideoError();

    void onRewardVerify(RewardItem rewardItem);

    void onSkippedVideo();
}
