/*
 * Describes one day in the sign-in list: its day number, the reward key, name and count, and an
 * int flag for whether the reward was taken.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 签到列表
 */

public class SignListVo extends BaseModel {

    /**
     * Kept as an int. Through isReceived, only the value 1 counts as taken; the default 0 or any
     * other value reads as not taken.
     */
    private int isReceive;

    private String rewardKey;

    private String rewardName;

    private int rewardNum;

    private int signDay;

    public int getIsReceive() {
        return isReceive;
    }

    public String getRewardKey() {
        return rewardKey;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public int getSignDay() {
        return signDay;
    }

    /***
     * 奖励是否已领取
     *
     * @return boolean
     */
    public boolean isReceived() {
        // Reads through the getter, so any override of getIsReceive also changes the result.
        return getIsReceive() == 1;
    }

    public void setIsReceive(int isReceive) {
        this.isReceive = isReceive;
    }

    public void setRewardKey(String rewardKey) {
        this.rewardKey = rewardKey;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public void setSignDay(int signDay) {
        this.signDay = signDay;
    }
}
