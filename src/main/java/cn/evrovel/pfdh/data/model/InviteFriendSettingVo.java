/*
 * Holds invite-friend settings: reward, rule, share image and link, and an activation counter
 * measured against a required count. needReport tells whether more activation reports are needed.
 * doWatchVideoAdReport advances the counter by one, and reportComplete sets it to the target,
 * after which needReport returns false.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class InviteFriendSettingVo extends BaseModel {
    private int activatedCount;
    private int activationConditionCount;
    private int isNeedActivation;
    private int reward;
    private String rule;
    private String shareImg;
    private String shareUrl;

    public int getActivatedCount() {
        return activatedCount;
    }

    public int getActivationConditionCount() {
        return activationConditionCount;
    }

    public int getIsNeedActivation() {
        return isNeedActivation;
    }

    public int getReward() {
        return reward;
    }

    public String getRule() {
        return rule;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * True only while activation is required (flag exactly 1) and the count is still below the
     * target, such as 2 of 3.
     */
    public boolean needReport() {
        return getIsNeedActivation() == 1 && getActivatedCount() < getActivationConditionCount();
    }

    /**
     * Increments, then clamps. With target 3 and count 2, the count becomes 3 and is set to 3. A
     * count already over the target, such as 5, becomes 6 and is pulled back to 3.
     */
    public void doWatchVideoAdReport() {
        this.activatedCount++;
        if (this.activatedCount >= this.activationConditionCount) {
            reportComplete();
        }
    }

    /**
     * Makes the counter equal the target, so the less-than test in needReport fails from then on.
     */
    public void reportComplete() {
        this.setActivatedCount(this.getActivationConditionCount());
    }

    public void setActivatedCount(int activatedCount) {
        this.activatedCount = activatedCount;
    }

    public void setActivationConditionCount(int activationConditionCount) {
        this.activationConditionCount = activationConditionCount;
    }

    public void setIsNeedActivation(int isNeedActivation) {
        this.isNeedActivation = isNeedActivation;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
