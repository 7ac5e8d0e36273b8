/*
 * Holds a single roundData string with a plain getter and setter, and stores it as given, without
 * parsing or checks.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 功能描述: 中奖轮播条
 */
public class RoundListVo extends BaseModel {

    private String roundData;

    public String getRoundData() {
        return roundData;
    }

    public void setRoundData(String roundData) {
        this.roundData = roundData;
    }
}
