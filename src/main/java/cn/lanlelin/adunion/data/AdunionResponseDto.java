package cn.lanlelin.adunion.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * The ad server's envelope: code 0 and data (an AdFlowVo for the ad flow).
 */
public class AdunionResponseDto<T> extends BaseModel {
    public int code;
    public String msg;
    public T data;
}
