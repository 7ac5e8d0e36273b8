/*
 * Holds a video watch count and its limit, and answers whether another ad may be watched.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class WishVideoVo extends BaseModel{
    /**
     * videoMaxLimit : 0
     * videoNum : 0
     */
    private int videoMaxLimit;
    private int videoNum;

    /**
     * Strict less-than: with a limit of 3, counts 0 to 2 allow a watch and 3 does not, and a limit
     * of 0 never allows one.
     */
    public boolean canWatchAd() {
        return getVideoNum() < getVideoMaxLimit();
    }

    public int getVideoMaxLimit() {
        return videoMaxLimit;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoMaxLimit(int videoMaxLimit) {
        this.videoMaxLimit = videoMaxLimit;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }
}
