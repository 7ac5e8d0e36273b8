/*
 * A generic event that carries a type string, an arbitrary data object and a tag. Each field is
 * optional and stays null unless a constructor or setter fills it. Subclasses reuse these fields,
 * and many add nothing, so subscribers can tell them apart by class alone.
 */
package cn.evrovel.pfdh.data.event;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class BaseEvent extends BaseModel {

    private String type;

    private Object data;

    private String tag;

    public BaseEvent() {
    }

    public BaseEvent(String type) {
        this.type = type;
    }

    public BaseEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public BaseEvent(String type, Object data, String tag) {
        this.type = type;
        this.data = data;
        this.tag = tag;
    }

    public Object getData() {
        return data;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }
}
