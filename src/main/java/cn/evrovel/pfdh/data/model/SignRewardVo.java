/*
 * Holds the reward given for signing in: a key, a display name and a count, with plain accessors
 * and no derived values.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 签到奖励对象
 */

public class SignRewardVo extends BaseModel {

    /**
     * signRewardKey: 奖励key
     * signRewardName: 名称
     * signRewardNum: 数量
     */

    private String signRewardKey;
    private String signRewardName;
    /**
     * Count as an int, 0 until it is set.
     */
    private int signRewardNum;

    public String getSignRewardKey() {
        return signRewardKey;
    }

    public String getSignRewardName() {
        return signRewardName;
    }

    public int getSignRewardNum() {
        return signRewardNum;
    }

    public void setSignRewardKey(String signRewardKey) {
        this.signRewardKey = signRewardKey;
    }

    public void setSignRewardName(String signRewardName) {
        this.signRewardName = signRewardName;
    }

    public void setSignRewardNum(int signRewardNum) {
        this.signRewardNum = signRewardNum;
    }
}
