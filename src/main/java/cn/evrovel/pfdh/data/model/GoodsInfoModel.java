/*
 * Holds one goods item with its collected card count, limit, focus flag, label and a two-value
 * status. It offers in-place updates for local UI changes: toggling favourite and status, adding
 * one fragment and subtracting a synthesis cost. None of these methods check cardNumNow against
 * cardNumLimit.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class GoodsInfoModel extends BaseModel {
    private int cardNumLimit;
    private int cardNumNow;
    private int cardQuality;
    private String id;
    private int isFocus;
    private int label;
    private String name;
    private String picture;
    private int status;

    /**
     * The two status codes that toggleGoodsStatus flips between, and that canReceive tests for
     * RECEIVE_TASK.
     */
    public final static int TO_SYNTHESIS = 1;
    public final static int RECEIVE_TASK = 2;

    public int getCardNumLimit() {
        return cardNumLimit;
    }

    public int getCardNumNow() {
        return cardNumNow;
    }

    public int getCardQuality() {
        return cardQuality;
    }

    public String getId() {
        return id;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public int getStatus() {
        return status;
    }

    public boolean isFavourite() {
        return getIsFocus() == 1;
    }

    /**
     * Any isFocus other than 1, including unexpected values like 2, becomes 1. Only 1 becomes 0.
     */
    public void toggleFavouriteState() {
        setIsFocus(isFavourite() ? 0 : 1);
    }

    /**
     * 是否能领取商品
     */
    public boolean canReceive() {
        return getStatus() == RECEIVE_TASK;
    }

    /**
     * Any status other than RECEIVE_TASK, even 0, becomes RECEIVE_TASK, so one toggle from an
     * unknown value does not yield TO_SYNTHESIS.
     */
    public void toggleGoodsStatus() {
        setStatus(canReceive() ? TO_SYNTHESIS : RECEIVE_TASK);
    }

    /**
     * label 1 means new and 2 means hot. Any other value is neither.
     */
    public boolean isNewLabel() {
        return label == 1;
    }

    public boolean isHotLabel() {
        return label == 2;
    }

    public void setCardNumLimit(int cardNumLimit) {
        this.cardNumLimit = cardNumLimit;
    }

    public void setCardNumNow(int cardNumNow) {
        this.cardNumNow = cardNumNow;
    }

    public void setCardQuality(int cardQuality) {
        this.cardQuality = cardQuality;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Adds exactly one to the current count with no upper bound.
     */
    public void processIncreaseOneDebris() {
        setCardNumNow(getCardNumNow() + 1);
    }

    /**
     * Clamps at zero: 3 fragments with a cost of 5 gives max(0, -2) = 0 rather than a negative
     * count.
     */
    public void processUpdateSynthesisCostCount(int syntheticCostNum) {
        int debrisCount = getCardNumNow();
        debrisCount = Math.max(0, debrisCount - syntheticCostNum);
        setCardNumNow(debrisCount);
    }
}
