/*
 * Carries the data for one turntable screen: a description, an image reference, the round entries
 * and the prize entries. It has only plain getters and setters. The lists are stored and returned
 * as given, so they stay null until set.
 */
package cn.talrolor.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.evrovel.pfdh.data.model.RoundListVo;
import cn.evrovel.pfdh.data.model.TurntableListVo;

import java.util.List;

/**
 * 转盘信息
 */
public class TurntableVo extends BaseModel {

    private String description;
    private List<RoundListVo> roundListVos;
    private String turntableImage;
    private List<TurntableListVo> turntableListVoList;

    public String getDescription() {
        return description;
    }

    public List<RoundListVo> getRoundListVos() {
        return roundListVos;
    }

    public String getTurntableImage() {
        return turntableImage;
    }

    public List<TurntableListVo> getTurntableListVoList() {
        return turntableListVoList;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRoundListVos(List<RoundListVo> roundListVos) {
        this.roundListVos = roundListVos;
    }

    public void setTurntableImage(String turntableImage) {
        this.turntableImage = turntableImage;
    }

    public void setTurntableListVoList(List<TurntableListVo> turntableListVoList) {
        this.turntableListVoList = turntableListVoList;
    }
}
