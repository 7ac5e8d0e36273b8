/*
 * One page of a paged answer, carried as the data of AppResponseDto by WishPoolApi's list calls.
 */
package cn.evrovel.pfdh.data.model;

import java.util.List;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * <p>分页列表返回的 data：当前页的数据列表</p>
 */
public class PageResponseModel<T> extends BaseModel {
    private List<T> list; // 当前页数据

    public List<T> getList() {
        return list;
    }
}
