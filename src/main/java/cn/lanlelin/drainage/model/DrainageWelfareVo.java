/*
 * Holds two integer flags for a welfare offer and derives from them whether the offer should be
 * shown to the user.
 */
package cn.lanlelin.drainage.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 福利信息
 */

public class DrainageWelfareVo extends BaseModel {

    private int exhibition;
    private int receive;

    public int getExhibition() {
        return exhibition;
    }

    public int getReceive() {
        return receive;
    }

    /**
     * 是否需要展示引流福利：已展示且未领取
     */
    public boolean needShowDrainageWelfare() {
        // Both flags must match exactly, so with exhibition 1 and receive 0 this is true, and any
        // other value, such as 2, gives false.
        return getExhibition() == 1 && getReceive() == 0;
    }

    public void setExhibition(int exhibition) {
        this.exhibition = exhibition;
    }

    public void setReceive(int receive) {
        this.receive = receive;
    }
}
