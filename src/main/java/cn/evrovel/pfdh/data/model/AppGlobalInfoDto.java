/*
 * Carries settings shared across the whole app as a plain bean: text shown to users, share
 * addresses, animation and video counts for the yoyo feature, the default home page, and the list
 * of card categories. Each field has a matching getter and setter. The power flag is kept as an
 * int and also read as a boolean through isOpenPower().
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

/**
 * 整个app 公用内容
 */
public class AppGlobalInfoDto extends BaseModel {
    private String description;//app 描述
    private String qq;//q群 群号
    private String qqGroup;//q群 群名

    /**
     * Int flag; isOpenPower() treats only the value 1 as on, so 0 or any other number reads as
     * off.
     */
    private int isOpenPower;//是否开启厘米冲量计划
    private int yoyoCompoundVideoNum;//悠悠球合成消耗视频数量
    private int yoyoJoinVideoNum;//加入 悠悠球 视频数量，加入跳过，观看不跳过
    private int yoyoSpeedEnd;//动画结束加速
    private int yoyoSpeedStart;//动画开始加速
    private String inviteH5Url;//分享的H5 页面地址
    private String invitePictureUrl;//分享的图片地址
    private int defaultPage;//主页默认跳转到哪个页面
    private String dustDescription;//灰尘描述
    /**
     * Elements compare equal by cardTypeId alone, so list lookups such as indexOf match on id, not
     * on name or image.
     */
    private List<CardCategoryModel> cardTypeVoList;//卡包分类列表


    public List<CardCategoryModel> getCardTypeVoList() {
        // Returns the stored reference, which stays null until the setter is called.
        return cardTypeVoList;
    }

    public int getDefaultPage() {
        return defaultPage;
    }

    public String getDescription() {
        return description;
    }

    public String getDustDescription() {
        return dustDescription;
    }

    public String getInviteH5Url() {
        return inviteH5Url;
    }

    public String getInvitePictureUrl() {
        return invitePictureUrl;
    }

    /**
     * Raw int form of the flag, paired with setIsOpenPower; isOpenPower below is the boolean view
     * of the same field.
     */
    public int getIsOpenPower() {
        return isOpenPower;
    }

    public String getQq() {
        return qq;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public int getYoyoCompoundVideoNum() {
        return yoyoCompoundVideoNum;
    }

    public int getYoyoJoinVideoNum() {
        return yoyoJoinVideoNum;
    }

    public int getYoyoSpeedEnd() {
        return yoyoSpeedEnd;
    }

    public int getYoyoSpeedStart() {
        return yoyoSpeedStart;
    }

    public boolean isOpenPower() {
        // With 2 stored this returns false, not true, because only an exact 1 counts.
        return isOpenPower == 1;
    }

    public void setCardTypeVoList(List<CardCategoryModel> cardTypeVoList) {
        this.cardTypeVoList = cardTypeVoList;
    }

    public void setDefaultPage(int defaultPage) {
        this.defaultPage = defaultPage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDustDescription(String dustDescription) {
        this.dustDescription = dustDescription;
    }

    public void setInviteH5Url(String inviteH5Url) {
        this.inviteH5Url = inviteH5Url;
    }

    public void setInvitePictureUrl(String invitePictureUrl) {
        this.invitePictureUrl = invitePictureUrl;
    }

    public void setIsOpenPower(int isOpenPower) {
        this.isOpenPower = isOpenPower;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setQqGroup(String qqGroup) {
        this.qqGroup = qqGroup;
    }

    public void setYoyoCompoundVideoNum(int yoyoCompoundVideoNum) {
        this.yoyoCompoundVideoNum = yoyoCompoundVideoNum;
    }

    public void setYoyoJoinVideoNum(int yoyoJoinVideoNum) {
        this.yoyoJoinVideoNum = yoyoJoinVideoNum;
    }

    public void setYoyoSpeedEnd(int yoyoSpeedEnd) {
        this.yoyoSpeedEnd = yoyoSpeedEnd;
    }

    public void setYoyoSpeedStart(int yoyoSpeedStart) {
        this.yoyoSpeedStart = yoyoSpeedStart;
    }
}
