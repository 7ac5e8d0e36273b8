/*
 * Holds the counters for coin card draws and free shop refreshes, each as a used count paired with
 * a total. The two limit checks compare each pair, and the two process methods add one to the used
 * count after a success, so a caller moves toward the limit one step at a time.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 抽卡收集次数信息
 */
public class AccountCardInfoVo extends BaseModel {

    private int goldDrawNumNow;
    private int noAdRefreshNumNow;
    private int totalGoldDraw;
    private int totalNoAdRefreshNum;

    public int getGoldDrawNumNow() {
        return goldDrawNumNow;
    }

    public int getNoAdRefreshNumNow() {
        return noAdRefreshNumNow;
    }

    public int getTotalGoldDraw() {
        return totalGoldDraw;
    }

    public int getTotalNoAdRefreshNum() {
        return totalNoAdRefreshNum;
    }

    /**
     * 已完成次数大于等于总次数，代表已领取完毕
     */
    public boolean isFreeRefreshLimited() {
        // Uses >= so a total of 0 already counts as limited; with total 3, three recorded
        // refreshes make this true.
        return getNoAdRefreshNumNow() >= getTotalNoAdRefreshNum();
    }

    public boolean isGoldDrawCardLimited() {
        // Same rule for coin draws: with total 5, the fifth call to processDrawCardOnce turns this
        // true.
        return getGoldDrawNumNow() >= getTotalGoldDraw();
    }

    /**
     * 金币抽卡成功一次
     */
    public void processDrawCardOnce() {
        // No check against the total here; the count can pass it, and the >= test above still
        // reports limited.
        goldDrawNumNow++;
    }

    /**
     * 免费商店刷新成功一次
     */
    public void processFreeRefreshOnce() {
        noAdRefreshNumNow++;
    }

    public void setGoldDrawNumNow(int goldDrawNumNow) {
        this.goldDrawNumNow = goldDrawNumNow;
    }

    public void setNoAdRefreshNumNow(int noAdRefreshNumNow) {
        this.noAdRefreshNumNow = noAdRefreshNumNow;
    }

    public void setTotalGoldDraw(int totalGoldDraw) {
        this.totalGoldDraw = totalGoldDraw;
    }

    public void setTotalNoAdRefreshNum(int totalNoAdRefreshNum) {
        this.totalNoAdRefreshNum = totalNoAdRefreshNum;
    }

}
