/*
 * Holds a user's welfare status as plain fields: an invite count, a login-day count, a
 * watched-video count, a level, a next receive time and a list of VipLevelModel entries. Each
 * field has a getter and a setter with no checks, and the only logic is hasReceiveDailyReward,
 * which turns the int flag into a boolean.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

public class VipWelfareModel extends BaseModel {

    /**
     * inviteNum : 0
     * isReceiveDayReward : 0
     * level : 0
     * loginDayNum : 0
     * nextReceiveTime : 0
     * watchVideoNum : 0
     * welfareListVos : []
     */

    private int inviteNum;
    private int isReceiveDayReward;
    private int level;
    private int loginDayNum;
    private long nextReceiveTime;
    private int watchVideoNum;
    /**
     * May stay null if never set; the getter returns this stored list itself, so changes made to
     * it show through this object.
     */
    private List<VipLevelModel> welfareListVos;

    /**
     * True only when the flag equals exactly 1; 0 or any other value, such as 2 or -1, reads as
     * not received.
     */
    public boolean hasReceiveDailyReward() {
        return getIsReceiveDayReward() == 1;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    public int getIsReceiveDayReward() {
        return isReceiveDayReward;
    }

    public int getLevel() {
        return level;
    }

    public int getLoginDayNum() {
        return loginDayNum;
    }

    public long getNextReceiveTime() {
        return nextReceiveTime;
    }

    public int getWatchVideoNum() {
        return watchVideoNum;
    }

    public List<VipLevelModel> getWelfareListVos() {
        return welfareListVos;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }

    public void setIsReceiveDayReward(int isReceiveDayReward) {
        this.isReceiveDayReward = isReceiveDayReward;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLoginDayNum(int loginDayNum) {
        this.loginDayNum = loginDayNum;
    }

    public void setNextReceiveTime(long nextReceiveTime) {
        this.nextReceiveTime = nextReceiveTime;
    }

    public void setWatchVideoNum(int watchVideoNum) {
        this.watchVideoNum = watchVideoNum;
    }

    public void setWelfareListVos(List<VipLevelModel> welfareListVos) {
        this.welfareListVos = welfareListVos;
    }

}
