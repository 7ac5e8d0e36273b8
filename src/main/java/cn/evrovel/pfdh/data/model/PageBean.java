package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * <p>传入的分页参数 bean</p>
 */
public class PageBean extends BaseModel {
    /**
     * 当前页数
     */
    public int page;
    /**
     * 一页数量显示多少条
     */
    public int pageSize;
}
