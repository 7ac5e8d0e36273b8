/*
 * Holds one invite reward entry: a key, a display name and a count, with plain getters and setters
 * and no logic.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class InviteRewardVo extends BaseModel {
    private String inviteRewardKey;
    private String inviteRewardName;
    /**
     * A primitive int, so a missing value reads as 0 rather than null.
     */
    private int inviteRewardNum;

    public String getInviteRewardKey() {
        return inviteRewardKey;
    }

    public String getInviteRewardName() {
        return inviteRewardName;
    }

    public int getInviteRewardNum() {
        return inviteRewardNum;
    }

    public void setInviteRewardKey(String inviteRewardKey) {
        this.inviteRewardKey = inviteRewardKey;
    }

    public void setInviteRewardName(String inviteRewardName) {
        this.inviteRewardName = inviteRewardName;
    }

    public void setInviteRewardNum(int inviteRewardNum) {
        this.inviteRewardNum = inviteRewardNum;
    }
}
