/*
 * Tracks wish coin production: coins waiting to be claimed, coins already claimed, the caps on
 * each, and the time the next coin is due. getNextCreateTime and isCoinCreating run the same
 * checks in the same order: first the total production cap, then the unclaimed cap, then the due
 * time against TimeManager's current time. As a result, isCoinCreating is true exactly when
 * getNextCreateTime would return a positive wait at that moment.
 */
package cn.evrovel.pfdh.data.model.wishball;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.utils.time.TimeManager;

public class WishCoinInfoVo extends BaseModel {
    //是否可以领取，1可以
    private int isCanReceive;
    private long wishCoinCreateTime;
    private int wishCoinMaxLimit;
    private int wishCoinNoReceiveNow;
    private int wishCoinProduceMaxLimit;
    private int wishCoinReceiveNow;

    public int getIsCanReceive() {
        return isCanReceive;
    }

    public long getNextCreateTime() {
        // A reached production cap or a full unclaimed pile means no coin is coming, so 0 is
        // returned before the clock is read.
        if (isMaxLimit()) {
            return 0;
        }

        if (getWishCoinNoReceiveNow() >= getWishCoinMaxLimit()) {
            return 0;
        }

        // Due time minus now, floored at 0. Due 1000 with now 400 gives 600, while now 1200 gives
        // 0 instead of -200.
        long interval = getWishCoinCreateTime() - TimeManager.getInstance().getCurrentTime();
        return interval <= 0 ? 0 : interval;
    }

    public long getWishCoinCreateTime() {
        return wishCoinCreateTime;
    }

    public int getWishCoinMaxLimit() {
        return wishCoinMaxLimit;
    }

    public int getWishCoinNoReceiveNow() {
        return wishCoinNoReceiveNow;
    }

    public int getWishCoinProduceMaxLimit() {
        return wishCoinProduceMaxLimit;
    }

    public int getWishCoinReceiveNow() {
        return wishCoinReceiveNow;
    }

    public boolean isCanReceive() {
        return getIsCanReceive() == 1;
    }

    public boolean isCoinCreating() {
        if (isMaxLimit()) {
            return false;
        }

        if (getWishCoinNoReceiveNow() >= getWishCoinMaxLimit()) {
            return false;
        }

        // Same subtraction as getNextCreateTime; a due time equal to now already counts as not
        // creating.
        long interval = getWishCoinCreateTime() - TimeManager.getInstance().getCurrentTime();
        return interval > 0;
    }

    public boolean isMaxLimit() {
        // Counts waiting and claimed coins together against the production cap. With 4 waiting, 6
        // claimed and a cap of 10, the limit is reached.
        return getWishCoinNoReceiveNow() + getWishCoinReceiveNow() >= getWishCoinProduceMaxLimit();
    }

    public void setIsCanReceive(int isCanReceive) {
        this.isCanReceive = isCanReceive;
    }

    public void setWishCoinCreateTime(long wishCoinCreateTime) {
        this.wishCoinCreateTime = wishCoinCreateTime;
    }

    public void setWishCoinMaxLimit(int wishCoinMaxLimit) {
        this.wishCoinMaxLimit = wishCoinMaxLimit;
    }

    public void setWishCoinNoReceiveNow(int wishCoinNoReceiveNow) {
        this.wishCoinNoReceiveNow = wishCoinNoReceiveNow;
    }

    public void setWishCoinProduceMaxLimit(int wishCoinProduceMaxLimit) {
        this.wishCoinProduceMaxLimit = wishCoinProduceMaxLimit;
    }

    public void setWishCoinReceiveNow(int wishCoinReceiveNow) {
        this.wishCoinReceiveNow = wishCoinReceiveNow;
    }
}
