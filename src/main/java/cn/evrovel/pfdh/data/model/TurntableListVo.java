/*
 * Describes one turntable slot: its reward text, key, picture, count, linked card id and an int
 * rewardType. The constants are the known rewardType codes. The three is...Reward checks and
 * showPictureOnline each compare the stored code with those constants.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 转盘对象属性
 */

public class TurntableListVo extends BaseModel {
    /***
     * 在线图片
     */
    public static final int OTHERS = 1;
    /***
     * 道具卷
     */
    public static final int PROP = 2;
    /***
     * 卡券
     */
    public static final int CARD = 3;
    /***
     * 隐藏奖励
     */
    public static final int HIDDEN = 4;

    private int fkCardId;
    private int id;
    private int num;
    private String picture;
    private String reward;
    private String rewardKey;
    /**
     * Compared against the constants above; a code outside 1 to 4 makes every type check, and
     * showPictureOnline, return false.
     */
    private int rewardType;

    public int getFkCardId() {
        return fkCardId;
    }

    public int getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public String getPicture() {
        return picture;
    }

    public String getReward() {
        return reward;
    }

    public String getRewardKey() {
        return rewardKey;
    }

    public int getRewardType() {
        return rewardType;
    }

    public boolean isCardReward() {
        return getRewardType() == CARD;
    }

    public boolean isHiddenAward() {
        return getRewardType() == HIDDEN;
    }

    public boolean isPropReward() {
        return getRewardType() == PROP;
    }

    public void setFkCardId(int fkCardId) {
        this.fkCardId = fkCardId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setRewardKey(String rewardKey) {
        this.rewardKey = rewardKey;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public boolean showPictureOnline() {
        // True for codes 1 and 3, so only OTHERS and CARD slots use the online picture. PROP (2)
        // and HIDDEN (4) slots return false.
        return getRewardType() == OTHERS || getRewardType() == CARD;
    }
}
