/*
 * Pairs a card id with a count through plain getters and setters with no checks; the id is a
 * String and the count defaults to 0.
 */
package cn.evrovel.pfdh.data.model.mall;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class SyntheticDebrisListVo extends BaseModel{

    /**
     * cardId : 124
     * num : 0
     */

    private String cardId;
    private int num;

    public String getCardId() {
        return cardId;
    }

    public int getNum() {
        return num;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setNum(int num) {
        this.num = num;
    }

}
