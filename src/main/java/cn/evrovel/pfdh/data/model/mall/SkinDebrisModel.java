/*
 * Holds a skin fragment: its own card id, the id of the card it comes from, a picture, a name and
 * a quality. Four static factories fill it from other models; two set both ids to the source's own
 * id, two take the parent id from the caller, and isOriginalCard compares the two ids to tell
 * these cases apart.
 */
package cn.evrovel.pfdh.data.model.mall;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.evrovel.pfdh.data.model.CardInfoModel;
import cn.evrovel.pfdh.data.model.GoodsInfoModel;

public class SkinDebrisModel extends BaseModel{
    /**
     * 卡片id
     */
    private String cardId;
    // icon
    private String picture;
    // 碎片对应的原卡片id
    private String originalCardId;
    private int quality;
    private String name;
    /**
     * 碎片绑定的位置 临时变量
     */
    public int position;

    /**
     * Both ids come from vo.getId(), so isOriginalCard is always true for the result, even when
     * that id is null, since TextUtils.equals treats two nulls as equal.
     */
    public static SkinDebrisModel createDebrisByGoodsInfo(GoodsInfoModel vo) {
        SkinDebrisModel debris = new SkinDebrisModel();
        debris.setCardId(vo.getId());
        debris.setOriginalCardId(vo.getId());
        debris.setPicture(vo.getPicture());
        debris.setName(vo.getName());
        debris.setQuality(vo.getCardQuality());
        return debris;
    }


    /**
     * Same mapping as the goods-info factory but read from a GiftDetailVo, so the result is also
     * an original card.
     */
    public static SkinDebrisModel createDebrisByGoodsDetail(GiftDetailVo vo) {
        SkinDebrisModel debris = new SkinDebrisModel();
        debris.setCardId(vo.getId());
        debris.setOriginalCardId(vo.getId());
        debris.setPicture(vo.getPicture());
        debris.setName(vo.getName());
        debris.setQuality(vo.getCardQuality());
        return debris;
    }

    /**
     * The card id is the material's own id while the original id is parentId, so isOriginalCard is
     * true only when the caller passes that same id.
     */
    public static SkinDebrisModel createDebrisBySyntheticMaterial(SyntheticCardVo vo, String parentId) {
        SkinDebrisModel debris = new SkinDebrisModel();
        debris.setCardId(vo.getId());
        debris.setOriginalCardId(parentId);
        debris.setPicture(vo.getIcon());
        debris.setName(vo.getCardName());
        debris.setQuality(vo.getCardQualityId());
        return debris;
    }

    /**
     * As with the material factory, the original id comes from parentId rather than from vo.
     */
    public static SkinDebrisModel createDebrisByCardInfo(CardInfoModel vo, String parentId) {
        SkinDebrisModel debris = new SkinDebrisModel();
        debris.setCardId(vo.getCardId());
        debris.setOriginalCardId(parentId);
        debris.setPicture(vo.getCardPicture());
        debris.setName(vo.getName());
        debris.setQuality(vo.getCardQualityId());
        return debris;
    }

    public String getCardId() {
        return cardId;
    }

    public String getName() {
        return name;
    }

    public String getOriginalCardId() {
        return originalCardId;
    }

    public String getPicture() {
        return picture;
    }

    public int getQuality() {
        return quality;
    }

    /**
     * Null-aware compare: two nulls count as equal, but a null against a value does not.
     */
    public boolean isOriginalCard() {
        return TextUtils.equals(getOriginalCardId(), getCardId());
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalCardId(String originalCardId) {
        this.originalCardId = originalCardId;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
