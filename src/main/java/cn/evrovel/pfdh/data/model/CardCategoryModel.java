/*
 * Describes one card category by name, id and image. Two instances are equal when their ids match,
 * and createCategoryAllData builds the extra "all" entry that has only a name.
 */
package cn.evrovel.pfdh.data.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 集卡卡片分类信息
 */
public class CardCategoryModel extends BaseModel {

    private String cardType; // 名称
    private String cardTypeId; //id
    private String image; //标识图

    /**
     * Leaves cardTypeId and image null, so this entry equals any other category whose id is also
     * null.
     */
    public static CardCategoryModel createCategoryAllData() {
        CardCategoryModel categoryModel = new CardCategoryModel();
        categoryModel.setCardType("全部");
        return categoryModel;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof CardCategoryModel) {
            // TextUtils.equals treats two nulls as equal, so categories without ids all compare
            // equal to each other.
            return TextUtils.equals(getCardTypeId(), ((CardCategoryModel) obj).getCardTypeId());
        } else {
            return false;
        }
    }

    public String getCardType() {
        return cardType;
    }


    public String getCardTypeId() {
        return cardTypeId;
    }

    public String getImage() {
        return image;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }


    public void setCardTypeId(String cardTypeId) {
        this.cardTypeId = cardTypeId;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
