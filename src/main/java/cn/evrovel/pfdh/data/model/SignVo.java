/*
 * Holds the user's sign-in state: the isSign flag, the day reached today and the per-day
 * SignListVo entries that make up the list.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到对象
 */

public class SignVo extends BaseModel {

    /**
     * "isSign": 是否签到（0 否 1是）
     * "signDay": 今天是签到第几天
     * "signListVoList": 签到列表
     */


    private int isSign;


    private List<SignListVo> signListVoList;
    private int signDay;

    public int getIsSign() {
        return isSign;
    }

    public int getSignDay() {
        return signDay;
    }

    public List<SignListVo> getSignListVoList() {
        // Returns a new empty list when none was set, so callers can loop over it without a null
        // check. Items added to that empty list are not stored back in this object.
        return signListVoList == null ? new ArrayList<>() : signListVoList;
    }

    /***
     * 是否已签到
     *
     * @return boolean
     */
    public boolean isSigned() {
        // Only 1 counts as signed; 0 or any other value returns false.
        return isSign == 1;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public void setSignDay(int signDay) {
        this.signDay = signDay;
    }

    public void setSignListVoList(List<SignListVo> signListVoList) {
        this.signListVoList = signListVoList;
    }
}
