/*
 * Holds a received card's details with its current count and the total needed. It derives how many
 * are still needed and whether the card is new.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class ReceiveCardInfoVo extends BaseModel {
    private String cardId;
    private String cardName;
    private int cardNumNow;
    private int cardQualityId;
    private String icon;
    private int isNew;
    private int totalCardNum;

    public String getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public int getCardNumNow() {
        return cardNumNow;
    }

    public int getCardQualityId() {
        return cardQualityId;
    }

    public String getIcon() {
        return icon;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getTotalCardNum() {
        return totalCardNum;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNumNow(int cardNumNow) {
        this.cardNumNow = cardNumNow;
    }

    public void setCardQualityId(int cardQualityId) {
        this.cardQualityId = cardQualityId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setTotalCardNum(int totalCardNum) {
        this.totalCardNum = totalCardNum;
    }

    /**
     * Never negative: total 10 and current 7 give 3, while current 12 gives max(-2, 0) = 0.
     */
    public int getStillNeedNum() {
        return Math.max(getTotalCardNum() - getCardNumNow(), 0);
    }

    /**
     * True only when isNew is exactly 1.
     */
    public boolean isNewCard() {
        return getIsNew() == 1;
    }
}
