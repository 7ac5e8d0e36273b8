/*
 * Pairs a list of reward items with a yoyo count. The list reference is stored as passed and stays
 * null until set.
 */
package cn.lanlelin.draw.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.evrovel.pfdh.data.model.RewardVo;

import java.util.List;

public class YoyoRewardDto extends BaseModel {

    private List<RewardVo> rewardVos ;  //奖励项
    private int yoyoNum ;  // yoyo次数

    public List<RewardVo> getRewardVos() {
        return rewardVos;
    }

    public int getYoyoNum() {
        return yoyoNum;
    }

    public void setRewardVos(List<RewardVo> rewardVos) {
        this.rewardVos = rewardVos;
    }

    public void setYoyoNum(int yoyoNum) {
        this.yoyoNum = yoyoNum;
    }
}
