/*
 * Tracks shop refreshes for the account as two used-versus-total pairs: all refreshes today, and
 * the ad-free subset. An ad-free refresh counts toward both pairs, because processRefreshFreeOnce
 * also calls processRefreshOnce. The checks and getCanRefreshTimes read these pairs.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 用户商城信息
 */
public class AccountMallInfoVo extends BaseModel {

    private int noAdRefreshNumNow; // 免广告刷新商店次数
    private int refreshNumNow;//今日刷新商店次数
    private int totalNoAdRefreshNum;//总免广告刷新次数
    private int totalRefreshNum; // 用户可刷新次数

    public int getCanRefreshTimes() {
        // Total 5 with 2 used gives 3; if the used count passes the total the result goes
        // negative.
        return getTotalRefreshNum() - getRefreshNumNow();
    }

    public int getNoAdRefreshNumNow() {
        return noAdRefreshNumNow;
    }

    public int getRefreshNumNow() {
        return refreshNumNow;
    }

    public int getTotalNoAdRefreshNum() {
        return totalNoAdRefreshNum;
    }

    public int getTotalRefreshNum() {
        return totalRefreshNum;
    }

    /**
     * 是否还能刷新商店
     *
     * @return true：还能刷新
     */
    public boolean canRefreshShop() {
        // Strict <, so this is true exactly when getCanRefreshTimes() is above zero.
        return getRefreshNumNow() < getTotalRefreshNum();
    }

    /**
     * 是否还有免刷新机会
     *
     * @return true：还有免费刷新机会
     */
    public boolean hasFreeRefreshOpportunity() {
        return getNoAdRefreshNumNow() < getTotalNoAdRefreshNum();
    }

    /**
     * 完成一次免广告刷新
     */
    public void processRefreshFreeOnce() {
        noAdRefreshNumNow++;
        // A free refresh also uses one of the day's general refreshes, so canRefreshShop can turn
        // false through free refreshes alone.
        processRefreshOnce();
    }

    /**
     * 完成一次刷新
     */
    public void processRefreshOnce() {
        // No bound check; callers read canRefreshShop to know whether a refresh is allowed.
        refreshNumNow++;
    }

    public void setNoAdRefreshNumNow(int noAdRefreshNumNow) {
        this.noAdRefreshNumNow = noAdRefreshNumNow;
    }

    public void setRefreshNumNow(int refreshNumNow) {
        this.refreshNumNow = refreshNumNow;
    }

    public void setTotalNoAdRefreshNum(int totalNoAdRefreshNum) {
        this.totalNoAdRefreshNum = totalNoAdRefreshNum;
    }

    public void setTotalRefreshNum(int totalRefreshNum) {
        this.totalRefreshNum = totalRefreshNum;
    }

}
