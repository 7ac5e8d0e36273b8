/*
 * Generic response wrapper with public fields: server and local status codes, their messages,
 * paging totals, and a payload of type T.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class AppResponseDto<T> extends BaseModel {
    public int code; //后台接口返回过来的code
    public int res_code; //自定义的code
    public String msg;// 后台接口返回过来的提示内容
    public String res_msg; // 自定义的提示内容
    public int countSize;//列表分页中，数据总条数
    public int page; // 当前是第几页
    public int pageSize; // 当前一页分页的数据量
    public T data;



}
