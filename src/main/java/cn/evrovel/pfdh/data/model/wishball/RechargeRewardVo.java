/*
 * Holds one recharge reward as a key, a display name and a count, with plain getters and setters
 * only. Neither string is checked for null here, so callers handle an absent key or name
 * themselves.
 */
package cn.evrovel.pfdh.data.model.wishball;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class RechargeRewardVo extends BaseModel {
    private String rechargeRewardKey;
    private String rechargeRewardName;
    private int rechargeRewardNum;

    public String getRechargeRewardKey() {
        return rechargeRewardKey;
    }

    public String getRechargeRewardName() {
        return rechargeRewardName;
    }

    public int getRechargeRewardNum() {
        return rechargeRewardNum;
    }

    public void setRechargeRewardKey(String rechargeRewardKey) {
        this.rechargeRewardKey = rechargeRewardKey;
    }

    public void setRechargeRewardName(String rechargeRewardName) {
        this.rechargeRewardName = rechargeRewardName;
    }

    public void setRechargeRewardNum(int rechargeRewardNum) {
        this.rechargeRewardNum = rechargeRewardNum;
    }
}
