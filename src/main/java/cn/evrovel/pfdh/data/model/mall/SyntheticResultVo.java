/*
 * Carries a synthesis result flag stored as an int.
 */
package cn.evrovel.pfdh.data.model.mall;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class SyntheticResultVo extends BaseModel{
    /**
     * isSuccess : 0
     */
    private int isSuccess;

    public int getIsSuccess() {
        return isSuccess;
    }

    /**
     * Only exactly 1 means success; 0 or any other value gives false.
     */
    public boolean isSuccessful() {
        return getIsSuccess() == 1;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

}
