/*
 * Holds a card-collection state (cards held now, cards needed in total, a new flag and a refresh
 * time) together with a list of purchasable commodities, and derives how many cards are still
 * missing.
 */
package cn.evrovel.pfdh.data.model.wishball;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

public class BusinessManVo extends BaseModel {
    private int cardNumNow;
    private List<CommodityListVo> commodityListVoList;
    private int isNew;
    private int totalCardNum;

    /**
     * Public and also exposed through a getter and setter, so callers may read or write it either
     * way.
     */
    public long refreshTime;

    public int getCardNumNow() {
        return cardNumNow;
    }

    public List<CommodityListVo> getCommodityListVoList() {
        return commodityListVoList;
    }

    public int getIsNew() {
        return isNew;
    }

    /**
     * Clamps at zero so an overshoot never reports a negative need. Total 5 with 3 held gives 2,
     * and total 5 with 7 held gives 0 rather than -2.
     */
    public int getStillNeedCardNum() {
        return Math.max(getTotalCardNum() - getCardNumNow(), 0);
    }

    public boolean isNewCard() {
        // Only the exact value 1 counts as new. The default 0 and any other value give false.
        return getIsNew() == 1;
    }

    public int getTotalCardNum() {
        return totalCardNum;
    }

    public void setCardNumNow(int cardNumNow) {
        this.cardNumNow = cardNumNow;
    }

    public void setCommodityListVoList(List<CommodityListVo> commodityListVoList) {
        this.commodityListVoList = commodityListVoList;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setTotalCardNum(int totalCardNum) {
        this.totalCardNum = totalCardNum;
    }
}
