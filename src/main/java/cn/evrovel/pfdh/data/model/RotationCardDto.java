/*
 * Public-field holder that pairs a numeric id with a content string, with no accessors or logic.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class RotationCardDto extends BaseModel {

    public int id;
    public String content;

}
