package com.bytedance.msdk.api;

/**
 * Stand-in for GroMore's (Pangle mediation) ad request settings. The stand-in ads are all the same
 * grey box or silent video, so the settings shape nothing and are not kept.
 */
public class AdSlot {
    private AdSlot() {
    }

    public static class Builder {
        public Builder setAdStyleType(int adStyleType) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setTTVideoOption(TTVideoOption videoOption) {
            return this;
        }

        public Builder setRewardName(String rewardName) {
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
