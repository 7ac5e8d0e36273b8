package com.bytedance.msdk.api.reward;

/**
 * Stand-in for GroMore's (Pangle mediation) reward result: whether the reward was verified.
 */
public class RewardItem {
    private final boolean verified;

    public RewardItem(boolean verified) {
        this.verified = verified;
    }

    public boolean rewardVerify() {
        return verified;
    }
}
