/*
 * Plain holder for one reward entry: a key, a display name, an icon and a count. Every method only
 * reads or writes a field, with no checks or derived values.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class RewardVo extends BaseModel {

    /**
     * rewardKey: 卡券型key
     * rewardName: 名称
     * rewardNum: 数量
     * rewardIcon: 图标
     */


    private String rewardKey;
    private String rewardName;
    private String rewardIcon;
    /**
     * Count as an int, 0 until it is set.
     */
    private int rewardNum;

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
}
