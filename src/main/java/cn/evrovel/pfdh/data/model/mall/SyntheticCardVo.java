/*
 * Describes one card in a synthesis list by id, name, quality, icon and a count, read through
 * plain getters and setters; SkinDebrisModel.createDebrisBySyntheticMaterial copies the id, name,
 * icon and quality into a fragment.
 */
package cn.evrovel.pfdh.data.model.mall;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class SyntheticCardVo extends BaseModel{

    /**
     * cardName : 修罗女神-静
     * cardQualityId : 1
     * icon :
     * id : 124
     * num : 1
     */

    private String cardName;
    private int cardQualityId;
    private String icon;
    private String id;
    /**
     * Not read by the fragment factory, so this count is dropped when a fragment is built from the
     * card.
     */
    private int num;

    public String getCardName() {
        return cardName;
    }

    public int getCardQualityId() {
        return cardQualityId;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardQualityId(int cardQualityId) {
        this.cardQualityId = cardQualityId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNum(int num) {
        this.num = num;
    }

}
