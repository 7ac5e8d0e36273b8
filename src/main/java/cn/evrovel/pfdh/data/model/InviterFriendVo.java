/*
 * Holds one invited friend's avatar, nickname, invite time as text and an amount, and can build a
 * filled sample instance.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.math.BigDecimal;
import java.util.UUID;

public class InviterFriendVo extends BaseModel {
    /**
     * BigDecimal keeps the amount exact. It is null unless set.
     */
    private BigDecimal amount;
    private String inviteTime;
    private String invitedHeadAvatar;
    private String invitedNickname;

    /**
     * Sets the avatar, the time and a nickname made from a random UUID with its dashes removed.
     * That leaves 32 hex characters, so each call gives a different name. The amount stays null.
     */
    public static InviterFriendVo createTestInstance() {
        InviterFriendVo friendData = new InviterFriendVo();
        friendData.invitedHeadAvatar = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=36979338,493040458&fm=15&gp=0.jpg";
        friendData.invitedNickname = UUID.randomUUID().toString().replace("-", "");
        friendData.inviteTime = "2020-12-22";
        return friendData;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getInviteTime() {
        return inviteTime;
    }

    public String getInvitedHeadAvatar() {
        return invitedHeadAvatar;
    }

    public String getInvitedNickname() {
        return invitedNickname;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setInviteTime(String inviteTime) {
        this.inviteTime = inviteTime;
    }

    public void setInvitedHeadAvatar(String invitedHeadAvatar) {
        this.invitedHeadAvatar = invitedHeadAvatar;
    }

    public void setInvitedNickname(String invitedNickname) {
        this.invitedNickname = invitedNickname;
    }
}
