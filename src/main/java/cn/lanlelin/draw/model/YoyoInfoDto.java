/*
 * Holds two counts and compares them to report whether the receive limit has been reached.
 */
package cn.lanlelin.draw.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class YoyoInfoDto extends BaseModel {

    private int yoyoNum ;
    private int yoyoVideoNum ;

    public int getYoyoNum() {
        return yoyoNum;
    }

    public int getYoyoVideoNum() {
        return yoyoVideoNum;
    }

    /**
     * 是否达到领取机会的上限
     *
     * @return true 达到上限 ; false 没有达到上限
     */
    public boolean isReceiveOpportunityLimited() {
        // Limited once yoyoNum equals or exceeds yoyoVideoNum, so 5 of 5 is true. Both counts
        // unset (0 and 0) also counts as limited.
        return getYoyoNum() >= getYoyoVideoNum();
    }

    public void setYoyoNum(int yoyoNum) {
        this.yoyoNum = yoyoNum;
    }

    public void setYoyoVideoNum(int yoyoVideoNum) {
        this.yoyoVideoNum = yoyoVideoNum;
    }
}
