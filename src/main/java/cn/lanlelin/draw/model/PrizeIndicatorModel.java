package cn.lanlelin.draw.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * One dot of the prize indicator: the prize page (from 1) that it stands for. Dots are told
 * apart by identity.
 */
public class PrizeIndicatorModel extends BaseModel {
    private final int page;

    public PrizeIndicatorModel(int page) {
        this.page = page;
    }
}
