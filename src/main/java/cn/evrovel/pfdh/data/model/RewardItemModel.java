/*
 * Carries one reward for display: an amount, a prize name, an image URL and a RewardType, filled
 * either through setters or all at once by the four-argument constructor.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.evrovel.pfdh.data.enums.RewardType;

public class RewardItemModel extends BaseModel {
    private String amount;//金额
    private String prizeName;//名称
    private String prizeImg;//图片url
    /**
     * Starts as RewardType.NONE, so an item made with the no-argument constructor has a type even
     * if it is never set.
     */
    private RewardType rewardType = RewardType.NONE;

    public String getAmount() {
        return amount;
    }

    public String getPrizeImg() {
        return prizeImg;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public RewardType getRewardType() {
        return rewardType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPrizeImg(String prizeImg) {
        this.prizeImg = prizeImg;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setRewardType(RewardType rewardType) {
        this.rewardType = rewardType;
    }

    /**
     * Leaves amount, name and image null and keeps the NONE type.
     */
    public RewardItemModel() {
    }

    /**
     * Sets every field; rewardType replaces the NONE default with whatever is passed, including
     * null.
     */
    public RewardItemModel(String amount, String prizeName, String prizeImg, RewardType rewardType) {
        this.amount = amount;
        this.prizeName = prizeName;
        this.prizeImg = prizeImg;
        this.rewardType = rewardType;
    }
}
