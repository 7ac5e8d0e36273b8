/*
 * Holds a report result whose isComplete flag counts as complete only at the exact value 1.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class ReportRes extends BaseModel {
    private int isComplete;

    public int getIsComplete() {
        return isComplete;
    }

    public boolean hasComplete() {
        return getIsComplete() == 1;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }
}
