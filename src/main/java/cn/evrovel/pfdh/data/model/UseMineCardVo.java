/*
 * Reports progress toward a full card set: how many cards are held, how many are needed in total,
 * and an int new-card flag.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * W卡兑换集齐的进度
 */

public class UseMineCardVo extends BaseModel {
    private int cardNumNow;
    private int isNew;
    private int totalCardNum;

    /***
     * 还差几张
     */
    public int getStillNeedNum() {
        // Clamped at zero, so holding more than needed gives 0 instead of a negative number: total
        // 10 with 7 held returns 3, and with 12 held returns 0.
        return Math.max(getTotalCardNum() - getCardNumNow(), 0);
    }

    public int getCardNumNow() {
        return cardNumNow;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getTotalCardNum() {
        return totalCardNum;
    }

    /***
     * 是新卡
     */
    public boolean isNewCard() {
        // Only 1 marks a new card; 0 or any other value returns false.
        return isNew == 1;
    }

    public void setCardNumNow(int cardNumNow) {
        this.cardNumNow = cardNumNow;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setTotalCardNum(int totalCardNum) {
        this.totalCardNum = totalCardNum;
    }
}
