/*
 * Holds a user's spin counters. There are two pools, free spins and no-ad spins, each with a
 * used-so-far count and a total, plus the last spin time. Two derived checks compare used against
 * total: hasFreeDrawCount reports whether a no-ad spin remains, and isDrawCountLimited reports
 * whether the free pool is spent.
 */
package cn.talrolor.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 转盘抽奖次数信息
 */
public class AccountTurntableVo extends BaseModel {

    private int freeTurntableNumNow;
    private long lastTurntableTime;
    private int noAdTurntableNumNow;
    private int totalFreeTurntableNum;
    private int totalNoAdTurntableNum;

    public int getFreeTurntableNumNow() {
        return freeTurntableNumNow;
    }

    public long getLastTurntableTime() {
        return lastTurntableTime;
    }

    public int getNoAdTurntableNumNow() {
        return noAdTurntableNumNow;
    }

    public int getTotalFreeTurntableNum() {
        return totalFreeTurntableNum;
    }

    public int getTotalNoAdTurntableNum() {
        return totalNoAdTurntableNum;
    }

    /**
     * 是否可以用无广告次数
     * @return true可以用，否则不能
     */
    public boolean hasFreeDrawCount() {
        // A zero or negative total always gives false. Otherwise used must be below total: with
        // total 3, used 2 gives true and used 3 gives false.
        return getTotalNoAdTurntableNum() > 0 && getNoAdTurntableNumNow() < getTotalNoAdTurntableNum();
    }

    /**
     * 是否已超过最大抽奖次数
     * @return true超过了，否则没达到
     */
    public boolean isDrawCountLimited() {
        // With a total of 0 this is true at once. Otherwise, for example, 5 used of 5 gives true
        // and 4 of 5 gives false.
        return getFreeTurntableNumNow() >= getTotalFreeTurntableNum();
    }

    public void setFreeTurntableNumNow(int freeTurntableNumNow) {
        this.freeTurntableNumNow = freeTurntableNumNow;
    }

    public void setLastTurntableTime(long lastTurntableTime) {
        this.lastTurntableTime = lastTurntableTime;
    }

    public void setNoAdTurntableNumNow(int noAdTurntableNumNow) {
        this.noAdTurntableNumNow = noAdTurntableNumNow;
    }

    public void setTotalFreeTurntableNum(int totalFreeTurntableNum) {
        this.totalFreeTurntableNum = totalFreeTurntableNum;
    }

    public void setTotalNoAdTurntableNum(int totalNoAdTurntableNum) {
        this.totalNoAdTurntableNum = totalNoAdTurntableNum;
    }
}
