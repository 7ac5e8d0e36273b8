/*
 * Tracks how many recharges have been made against a maximum and reports whether that cap is
 * reached.
 */
package cn.evrovel.pfdh.data.model.wishball;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class RechargeVo extends BaseModel {
    private int rechargeMaxLimit;
    private int rechargeNumNow;

    public int getRechargeMaxLimit() {
        return rechargeMaxLimit;
    }

    public int getRechargeNumNow() {
        return rechargeNumNow;
    }

    public boolean isLimited() {
        // The cap counts as reached at equality. Max 3 with 3 done gives true, and with both
        // fields at the default 0 it is also true.
        return rechargeMaxLimit <= rechargeNumNow;
    }

    public void setRechargeMaxLimit(int rechargeMaxLimit) {
        this.rechargeMaxLimit = rechargeMaxLimit;
    }

    public void setRechargeNumNow(int rechargeNumNow) {
        this.rechargeNumNow = rechargeNumNow;
    }
}
