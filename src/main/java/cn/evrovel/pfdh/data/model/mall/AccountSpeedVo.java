/*
 * Tracks account speed-up counts, both overall and by video, each against its own limit. The
 * process methods raise the counters on this object, and a video speed-up also counts toward the
 * total, so both limits are checked against the same state.
 */
package cn.evrovel.pfdh.data.model.mall;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

// 帐号加速
public class AccountSpeedVo extends BaseModel{

    /**
     * totalSpeedNum : 0
     * totalSpeedNumLimit : 0
     * videoSpeedNum : 0
     * videoSpeedNumLimit : 0
     */

    private int totalSpeedNum;
    private int totalSpeedNumLimit;
    private int videoSpeedNum;
    private int videoSpeedNumLimit;

    public int getTotalSpeedNum() {
        return totalSpeedNum;
    }

    public int getTotalSpeedNumLimit() {
        return totalSpeedNumLimit;
    }

    public int getVideoSpeedNum() {
        return videoSpeedNum;
    }

    public int getVideoSpeedNumLimit() {
        return videoSpeedNumLimit;
    }

    /**
     * Uses >=, so the limit is reached once the count equals it: limit 5 with 5 used returns true,
     * and a limit of 0 is limited from the start.
     */
    public boolean isAccelerateByVideoLimited() {
        return getVideoSpeedNum() >= getVideoSpeedNumLimit();
    }

    public boolean isTotalAccelerateLimited() {
        return getTotalSpeedNum() >= getTotalSpeedNumLimit();
    }

    public void processAccelerateOnce() {
        totalSpeedNum++;
    }

    /**
     * Raises the video count and then the total, so one video speed-up adds 1 to both; no limit is
     * checked here, so the counts can go past their limits.
     */
    public void processAccelerateOnceByVideo() {
        videoSpeedNum++;
        processAccelerateOnce();
    }

    public void setTotalSpeedNum(int totalSpeedNum) {
        this.totalSpeedNum = totalSpeedNum;
    }

    public void setTotalSpeedNumLimit(int totalSpeedNumLimit) {
        this.totalSpeedNumLimit = totalSpeedNumLimit;
    }

    public void setVideoSpeedNum(int videoSpeedNum) {
        this.videoSpeedNum = videoSpeedNum;
    }

    public void setVideoSpeedNumLimit(int videoSpeedNumLimit) {
        this.videoSpeedNumLimit = videoSpeedNumLimit;
    }

}
