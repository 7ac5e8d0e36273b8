/*
 * Each reward kind pairs a numeric value with a string key. The two static lookups scan every
 * constant in declaration order and return the first match. When nothing matches, they return
 * NONE. VIP_REWARD_COUNT and CARD_NUM use negative values, and VipWelfareManager puts
 * VIP_REWARD_COUNT into the same reward map as the real reward kinds.
 */
package cn.evrovel.pfdh.data.enums;

import android.text.TextUtils;

public enum RewardType {
    VIP_REWARD_COUNT(-2, "vip_reward_count"),
    CARD_NUM(-1, "card_num"),
    NONE(0, ""),
    WISH_COIN(1, "wish_coin"),
    WISH_COUPON(2, "wish_voucher"),
    START_DUST(3, "star_dust"),
    CARD_NORMAL(4, "normal_card"),
    CARD_PRECIOUS(5, "precious_card"),
    CARD_RARE(6, "rare_card"),
    CARD_SUPER(7, "super_card"),
    YOYO_CARD(8, "yoyo_card");
    private final int value;
    private final String key;

    RewardType(int value,String key) {
        this.value = value;
        this.key = key;
    }

    /**
     * Every constant's key is non-null, so a null key matches none of them and falls back to NONE.
     */
    public static RewardType getRewardTypeByKey(String key) {
        for (RewardType rewardType : RewardType.values()) {
            if (TextUtils.equals(rewardType.getKey(), key)) {
                return rewardType;
            }
        }
        return RewardType.NONE;
    }

    /**
     * Unknown values, such as 9, give NONE.
     */
    public static RewardType getRewardTypeByValue(int value) {
        for (RewardType rewardType : RewardType.values()) {
            if (rewardType.getValue() == value) {
                return rewardType;
            }
        }
        return RewardType.NONE;
    }

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }
}
