/*
 * A drawn reward's picture, name, type name and source type, read only. sourceType is a boxed
 * Integer, so callers must allow it to be null.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 抽中卡片（奖品）的信息，sourceType 是用户选定的来源类型
 */
public class RewardInfoVo extends BaseModel {
    private String picture; // 图片
    private String name; // 名称
    private String typeName; // 类型名称
    private Integer sourceType; // 来源类型

    public String getPicture() {
        return picture;
    }

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return typeName;
    }

    public Integer getSourceType() {
        return sourceType;
    }
}
