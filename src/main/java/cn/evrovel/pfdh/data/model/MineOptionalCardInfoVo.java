/*
 * Holds the counts of optional cards at four quality levels and answers, for each level, whether
 * any card is held.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class MineOptionalCardInfoVo extends BaseModel {
    private int normalCardNum;
    private int preciousCardNum;
    private int rareCardNum;
    private int superCardNum;

    public int getNormalCardNum() {
        return normalCardNum;
    }

    public int getPreciousCardNum() {
        return preciousCardNum;
    }

    public int getRareCardNum() {
        return rareCardNum;
    }

    public int getSuperCardNum() {
        return superCardNum;
    }

    public void setNormalCardNum(int normalCardNum) {
        this.normalCardNum = normalCardNum;
    }

    public void setPreciousCardNum(int preciousCardNum) {
        this.preciousCardNum = preciousCardNum;
    }

    public void setRareCardNum(int rareCardNum) {
        this.rareCardNum = rareCardNum;
    }

    public void setSuperCardNum(int superCardNum) {
        this.superCardNum = superCardNum;
    }

    /**
     * Each has...OptionalCard check is true only for a count above zero, so 0 and any negative
     * value both mean none.
     */
    public boolean hasNormalOptionalCard() {
        return getNormalCardNum() > 0;
    }

    public boolean hasPreciousOptionalCard() {
        return getPreciousCardNum() > 0;
    }

    public boolean hasRareOptionalCard() {
        return getRareCardNum() > 0;
    }

    public boolean hasSuperOptionalCard() {
        return getSuperCardNum() > 0;
    }
}
