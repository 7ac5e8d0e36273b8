/*
 * Describes one card in a wish pool: its id, name, quality, icon, how many copies are held now and
 * how many are needed in total. Besides plain accessors it derives how many copies are still
 * missing.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class WishPoolCardInfoVo extends BaseModel{

    /**
     * cardId: "6",
     * cardName: "瑞美尔",
     * cardNumNow: 2,
     * cardQualityId: 2,
     * icon: "",
     * totalCardNum: 8
     */
    private String cardId;
    private String cardName;
    private int cardNumNow;
    private int cardQualityId;
    private String icon;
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

    /**
     * Total minus held, clamped at zero so holding more than the total never gives a negative
     * count: total 8 with 2 held gives 6, while 10 held gives max(-2, 0) = 0.
     */
    public int getStillNeedNum() {
        return Math.max(getTotalCardNum() - getCardNumNow(),0);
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

    public void setTotalCardNum(int totalCardNum) {
        this.totalCardNum = totalCardNum;
    }

}
