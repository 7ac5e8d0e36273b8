/*
 * Describes one purchasable item that is bought either with coins or by watching video ads. The
 * parameter field holds the coin price or the required ad count, depending on buyType. Coin
 * affordability is checked against the wish coin balance read from GlobalInfoCache. Ad progress is
 * kept locally in watchVideoNum, which processWatchVideoOnce raises by one so that getLeftTimes
 * and the isVideo checks follow each view.
 */
package cn.evrovel.pfdh.data.model.wishball;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.evrovel.pfdh.util.GlobalInfoCache;

public class CommodityListVo extends BaseModel {
    private int buyType;
    private int cardQuality;
    private String discount;
    private String icon;
    private String name;

    //金币数或广告看视频的次数
    private int parameter;

    //看广告的次数
    private int watchVideoNum;

    private int fkCardId;
    private int id;
    private int isBuy;

    public int getBuyType() {
        return buyType;
    }

    public int getCardQuality() {
        return cardQuality;
    }

    public String getDiscount() {
        return discount;
    }

    public int getFkCardId() {
        return fkCardId;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public int getLeftTimes() {
        // Counts the views still needed after the one about to be watched. With parameter 5 and 2
        // watched this gives 5-2-1 = 2. Once watched reaches parameter the result goes negative,
        // for example 5 and 5 gives -1.
        return getParameter() - getWatchVideoNum() - 1;
    }

    public String getName() {
        return name;
    }

    public int getParameter() {
        return parameter;
    }

    public int getWatchVideoNum() {
        return watchVideoNum;
    }


    public boolean hasDiscount() {
        // Null and the empty string both count as no discount, since TextUtils.isEmpty treats them
        // alike.
        return !TextUtils.isEmpty(getDiscount());
    }

    public boolean isBought() {
        return getIsBuy() == 1;
    }

    public boolean isGoldEnough() {
        // Reads the shared balance at call time, so the answer follows the cached coin count. A
        // price equal to the balance counts as enough.
        return GlobalInfoCache.getInstance().getWishCoin() >= getParameter();
    }

    public boolean isVideoAdBuy() {
        // Only buyType 2 selects the ad route. isGoldEnough does not check buyType, so callers
        // choose which check applies.
        return getBuyType() == 2;
    }


    /**
     * 看广告的次数最多比所需的广告次数少1
     */
    public boolean isVideoDisparity1Enouth() {
        // True when at most one view is missing. With parameter 3, two views already give true
        // because 2+1 >= 3.
        return getWatchVideoNum() + 1 >= getParameter();
    }

    /**
     * 是否完成广告看完所需要的次数
     */
    public boolean isVideoEnough() {
        return getWatchVideoNum() >= getParameter();
    }

    /**
     * 对同一种商品，多看一次广告
     */
    public void processWatchVideoOnce() {
        // Changes only this object's counter; isBuy and the other loaded fields are left as they
        // were.
        watchVideoNum++;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public void setCardQuality(int cardQuality) {
        this.cardQuality = cardQuality;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setFkCardId(int fkCardId) {
        this.fkCardId = fkCardId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParameter(int parameter) {
        this.parameter = parameter;
    }

    public void setWatchVideoNum(int watchVideoNum) {
        this.watchVideoNum = watchVideoNum;
    }
}
