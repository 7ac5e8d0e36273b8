/*
 * Bundles the task list with recharge info and recharge limit data. It exposes shortcuts over the
 * nested objects that treat a missing object as 0 or false instead of failing.
 */
package cn.evrovel.pfdh.data.model.wishball;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

public class WishBallVo extends BaseModel {
    private List<TaskVo> taskVoList;
    private RechargeInfoVo rechargeInfoVo;
    private RechargeVo rechargeVo;

    public long getRechargeCoolingTimeInterval() {
        RechargeInfoVo vo = getRechargeInfoVo();
        // Returns 0 when no recharge info is present; otherwise it multiplies rechargeInterval by
        // 1000, so 30 becomes 30000.
        return vo == null ? 0 : vo.getRechargeInterval() * 1000;
    }

    public RechargeInfoVo getRechargeInfoVo() {
        return rechargeInfoVo;
    }

    public RechargeVo getRechargeVo() {
        return rechargeVo;
    }

    public List<TaskVo> getTaskVoList() {
        return taskVoList;
    }

    public boolean isReceiveOk() {
        RechargeInfoVo vo = getRechargeInfoVo();
        // A missing nested object reads as false, so its absence is never reported as claimable
        // here, and the same holds for the limit check below.
        return vo != null && vo.isReceiveOk();
    }

    public boolean isRechargeLimited() {
        RechargeVo vo = getRechargeVo();
        return vo != null && vo.isLimited();
    }

    public void setRechargeInfoVo(RechargeInfoVo rechargeInfoVo) {
        this.rechargeInfoVo = rechargeInfoVo;
    }

    public void setRechargeVo(RechargeVo rechargeVo) {
        this.rechargeVo = rechargeVo;
    }

    public void setTaskVoList(List<TaskVo> taskVoList) {
        this.taskVoList = taskVoList;
    }
}
