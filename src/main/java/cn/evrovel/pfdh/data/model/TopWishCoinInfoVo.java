/*
 * Tracks how many wish coins have been received against a cap. isMaxLimit compares the two counts;
 * receiveNum is only stored.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 许愿币上限
 */

public class TopWishCoinInfoVo extends BaseModel {

    private int receiveMaxLimit;

    private int receiveNow;

    private int receiveNum;

    public int getReceiveMaxLimit() {
        return receiveMaxLimit;
    }

    public int getReceiveNow() {
        return receiveNow;
    }

    public int getReceiveNum() {
        return receiveNum;
    }

    /**
     * Uses >=, so reaching the cap exactly counts as full: receiveNow 5 with receiveMaxLimit 5
     * gives true. A cap of 0 gives true for any count of 0 or more.
     */
    public boolean isMaxLimit() {
        return getReceiveNow() >= getReceiveMaxLimit();
    }

    public void setReceiveMaxLimit(int receiveMaxLimit) {
        this.receiveMaxLimit = receiveMaxLimit;
    }

    public void setReceiveNow(int receiveNow) {
        this.receiveNow = receiveNow;
    }

    public void setReceiveNum(int receiveNum) {
        this.receiveNum = receiveNum;
    }
}
