/*
 * Describes one VIP level: how many invites, login days and watched videos it requires, the daily
 * and one-time reward lists, and whether the level reward was taken. Equality and hashing depend
 * only on id. Two instances with the same id therefore match in sets, maps and list lookups even
 * when their level, requirements or rewards differ.
 */
package cn.evrovel.pfdh.data.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

public class VipLevelModel extends BaseModel {
    /**
     * id
     * level : VIP等级
     * inviteNum : 要求邀请人数
     * loginDayNum : 需累计登陆天数
     * watchVideoNum : 需累计观看视频数
     * dayRewardList : 当前等级的会员每天可领的福利
     * levelRewardList : VIP领取的等级奖励
     * isReceiveLevelReward : 是否领取了此等级的奖励
     */

    private String id;
    private int level;
    private int inviteNum;
    private int loginDayNum;
    private int watchVideoNum;
    /**
     * The getters return these lists as stored, so they are null until set.
     */
    private List<RewardVo> dayRewardList;
    private List<RewardVo> levelRewardList;
    /**
     * Int flag; hasReceiveLevelReward treats only 1 as received.
     */
    private int isReceiveLevelReward;

    @Override
    public boolean equals(@Nullable Object obj) {
        // Matches only other VipLevelModel instances, subclasses included, and compares ids with
        // TextUtils.equals, under which two null ids are equal.
        if (obj instanceof VipLevelModel) {
            VipLevelModel model = (VipLevelModel) obj;
            return TextUtils.equals(this.getId(), model.getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which fits equals treating two null ids as equal, so objects that
        // are equal always share a hash.
        return id == null ? 0 : id.hashCode();
    }

    public List<RewardVo> getDayRewardList() {
        return dayRewardList;
    }

    public String getId() {
        return id;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    /***
     * 决定领取状态
     */
    public int getIsReceiveLevelReward() {
        return isReceiveLevelReward;
    }

    public int getLevel() {
        return level;
    }

    public List<RewardVo> getLevelRewardList() {
        return levelRewardList;
    }

    public int getLoginDayNum() {
        return loginDayNum;
    }

    public int getWatchVideoNum() {
        return watchVideoNum;
    }

    /***
     * 是否领取vip等级奖励
     */
    public boolean hasReceiveLevelReward() {
        // Reads through the getter; 0 or any other value than 1 means the level reward is still
        // open.
        return getIsReceiveLevelReward() == 1;
    }

    public void setDayRewardList(List<RewardVo> dayRewardList) {
        this.dayRewardList = dayRewardList;
    }

    /**
     * Changing the id changes equality and hash, so an instance already held in a hash set or map
     * can no longer be found after setId.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }

    public void setIsReceiveLevelReward(int isReceiveLevelReward) {
        this.isReceiveLevelReward = isReceiveLevelReward;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelRewardList(List<RewardVo> levelRewardList) {
        this.levelRewardList = levelRewardList;
    }

    public void setLoginDayNum(int loginDayNum) {
        this.loginDayNum = loginDayNum;
    }

    public void setWatchVideoNum(int watchVideoNum) {
        this.watchVideoNum = watchVideoNum;
    }
}
