/*
 * Immutable wrapper around a single int that is fixed at construction and read back through
 * getNum.
 */
package cn.lanlelin.draw.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class SlotMachineNumberModel extends BaseModel {
    private final int num ;

    public SlotMachineNumberModel(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
