/*
 * Holds settings for card synthesis as plain ints plus one description string.
 * isOpenRewardInfoPage turns an int flag into a boolean; every other method only reads or writes a
 * field. No value is checked or clamped here, so the range each setting may take is decided by
 * whoever fills and reads it.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class SynthesisConfigInfo extends BaseModel {

    /**
     * The three probability settings are whole ints; this class does not fix their scale or
     * bounds.
     */
    private int failIncreaseProb;
    private int sameCardIncreaseProb;
    private int sameQualityIncreaseProb;
    private int speedConsumePower;
    private int speedUpDeductTime;
    private String syntheticDescription;
    /**
     * Int flag behind both getIsOpenRewardInfoPage and isOpenRewardInfoPage.
     */
    private int isOpenRewardInfoPage;

    public int getFailIncreaseProb() {
        return failIncreaseProb;
    }

    /**
     * Raw int form of the flag, for callers that need the stored value rather than the boolean.
     */
    public int getIsOpenRewardInfoPage() {
        return isOpenRewardInfoPage;
    }

    public int getSameCardIncreaseProb() {
        return sameCardIncreaseProb;
    }

    public int getSameQualityIncreaseProb() {
        return sameQualityIncreaseProb;
    }

    public int getSpeedConsumePower() {
        return speedConsumePower;
    }

    public int getSpeedUpDeductTime() {
        return speedUpDeductTime;
    }

    public String getSyntheticDescription() {
        return syntheticDescription;
    }

    /**
     * Returns true only for 1; 0, 2 or a negative value all read as closed.
     */
    public boolean isOpenRewardInfoPage() {
        return isOpenRewardInfoPage == 1;
    }

    public void setFailIncreaseProb(int failIncreaseProb) {
        this.failIncreaseProb = failIncreaseProb;
    }

    public void setIsOpenRewardInfoPage(int isOpenRewardInfoPage) {
        this.isOpenRewardInfoPage = isOpenRewardInfoPage;
    }

    public void setSameCardIncreaseProb(int sameCardIncreaseProb) {
        this.sameCardIncreaseProb = sameCardIncreaseProb;
    }

    public void setSameQualityIncreaseProb(int sameQualityIncreaseProb) {
        this.sameQualityIncreaseProb = sameQualityIncreaseProb;
    }

    public void setSpeedConsumePower(int speedConsumePower) {
        this.speedConsumePower = speedConsumePower;
    }

    public void setSpeedUpDeductTime(int speedUpDeductTime) {
        this.speedUpDeductTime = speedUpDeductTime;
    }

    public void setSyntheticDescription(String syntheticDescription) {
        this.syntheticDescription = syntheticDescription;
    }
}
