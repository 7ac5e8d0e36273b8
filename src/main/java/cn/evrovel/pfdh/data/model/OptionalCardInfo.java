/*
 * One optional card as the server returns it, read only through getters. getMineCardList delivers
 * pages of these inside PageResponseModel.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 我的自选卡：可用来兑换一张指定卡片
 */
public class OptionalCardInfo extends BaseModel {
    private String id; // 自选卡id
    private String cardName; // 卡片名称
    private int cardQualityId; // 卡品质
    private String icon; // 卡图

    public String getId() {
        return id;
    }

    public String getCardName() {
        return cardName;
    }

    public int getCardQualityId() {
        return cardQualityId;
    }

    public String getIcon() {
        return icon;
    }
}
