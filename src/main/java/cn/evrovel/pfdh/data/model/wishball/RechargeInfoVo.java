/*
 * Carries recharge state: power now against total power, a cooldown interval, and a claim flag
 * stored as an int. WishBallVo reads both the interval and the flag through null-checked wrappers.
 */
package cn.evrovel.pfdh.data.model.wishball;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class RechargeInfoVo extends BaseModel {

    private int isReceiveOk;
    private int powerNow;
    //充值冷却时间
    private int rechargeInterval;
    private int totalPower;

    public int getIsReceiveOk() {
        return isReceiveOk;
    }

    public int getPowerNow() {
        return powerNow;
    }

    public int getRechargeInterval() {
        return rechargeInterval;
    }

    public int getTotalPower() {
        return totalPower;
    }

    /**
     * Only 1 means claimable. The default 0 and any other value read as not claimable.
     */
    public boolean isReceiveOk() {
        return getIsReceiveOk() == 1;
    }

    public void setIsReceiveOk(int isReceiveOk) {
        this.isReceiveOk = isReceiveOk;
    }

    public void setPowerNow(int powerNow) {
        this.powerNow = powerNow;
    }

    public void setRechargeInterval(int rechargeInterval) {
        this.rechargeInterval = rechargeInterval;
    }

    public void setTotalPower(int totalPower) {
        this.totalPower = totalPower;
    }
}
