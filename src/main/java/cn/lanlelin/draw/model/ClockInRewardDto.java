/*
 * Pairs a clock-in day number with the list of rewards for that day. The list reference is stored
 * as passed and stays null until set.
 */
package cn.lanlelin.draw.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.evrovel.pfdh.data.model.RewardVo;

import java.util.List;

public class ClockInRewardDto extends BaseModel {

    private int day ;
    private List<RewardVo> rewardVos ;

    public int getDay() {
        return day;
    }

    public List<RewardVo> getRewardVos() {
        return rewardVos;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setRewardVos(List<RewardVo> rewardVos) {
        this.rewardVos = rewardVos;
    }
}
