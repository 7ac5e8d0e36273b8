/*
 * Holds one day's entry of a clock-in schedule: the day number, the reward shown for that day and
 * a numeric status. LuckyDrawClockInView reads the two status helpers to set the checked mark, the
 * enabled state and the highlight.
 */
package cn.lanlelin.draw.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class ClockInDto extends BaseModel {

    private int day ;
    private int id ;
    private String rewardIcon ;
    private String rewardKey ;
    private String rewardName ;
    private int rewardNum ;
    private int status ;

    public int getDay() {
        return day;
    }

    public int getId() {
        return id;
    }

    public String getRewardIcon() {
        return rewardIcon;
    }

    public String getRewardKey() {
        return rewardKey;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public int getStatus() {
        return status;
    }

    /**
     * True only for status 3. LuckyDrawClockInView then shows the checked mark and disables the
     * cell.
     */
    public boolean hasClockedIn(){
        return getStatus() == 3 ;
    }

    /**
     * True only for status 2. Any other status, including 0 when the field is unset, makes both
     * helpers false.
     */
    public boolean isAvailable(){
        return getStatus() == 2 ;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRewardIcon(String rewardIcon) {
        this.rewardIcon = rewardIcon;
    }

    public void setRewardKey(String rewardKey) {
        this.rewardKey = rewardKey;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
