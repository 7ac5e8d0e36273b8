/*
 * Models one card with three counters: owned count num, picked count pickedNum and placeholder
 * count placeholderNum. processPickOne moves one from num to pickedNum and processReduceOne moves
 * it back, so their sum stays unchanged across those calls. The placeholder count is held at or
 * below pickedNum, and getLeftPickedNum gives the picked cards not used as placeholders. Equality
 * uses cardId only, and createTestData builds a random sample card.
 */
package cn.evrovel.pfdh.data.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.evrovel.pfdh.R;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;

import java.util.Random;

/**
 * 卡片信息
 */
public class CardInfoModel extends BaseModel {

    private String cardId; //卡id
    private String name; // 名称
    private int cardQualityId; //卡品质
    private int num; // 拥有数量
    private String cardPicture; //描述图
    private int pickedNum; // 已抽取卡的数量
    /**
     * Kept at or below pickedNum only by processPlaceholderOnce; the setter writes any value.
     */
    private int placeholderNum; // 垫卡数量，不超过已抽取数量

    /**
     * Picks a random id from 0 to 9999 and a quality from 1 to 4, then an owned count whose range
     * shrinks with quality: 0 to 2 for quality 4, 0 to 5 for quality 3, and 0 to 10 otherwise.
     */
    public static CardInfoModel createTestData() {
        CardInfoModel infoModel = new CardInfoModel();
        Random random = new Random();
        infoModel.setCardId(String.valueOf(random.nextInt(10000)));
        infoModel.setName(ResourceUtils.getString(R.string.app_name));
        infoModel.setCardQualityId(random.nextInt(4) + 1);
        if (infoModel.getCardQualityId() == 4) {
            infoModel.setNum(random.nextInt(3));
        } else if (infoModel.getCardQualityId() == 3) {
            infoModel.setNum(random.nextInt(6));
        } else {
            infoModel.setNum(random.nextInt(11));
        }
        // Yields 0 to 5; 5 falls through to the default branch, so each of the six pictures can be
        // picked.
        int index = random.nextInt(6);
        switch (index) {
            case 0:
                infoModel.setCardPicture("https://ss3.baidu.com/9fo3dSag_xI4khGko9WTAnF6hhy/zhidao/pic/item/d31b0ef41bd5ad6e6f974d0189cb39dbb7fd3cea.jpg");
                break;
            case 1:
                infoModel.setCardPicture("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fb-ssl.duitang.com%2Fuploads%2Fitem%2F201603%2F21%2F20160321115227_B8ZyT.png&refer=http%3A%2F%2Fb-ssl.duitang.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1624517982&t=86a88bd9d79058130684823f83b00e8c");
                break;
            case 2:
                infoModel.setCardPicture("https://iknow-pic.cdn.bcebos.com/908fa0ec08fa513d2bf34535356d55fbb3fbd9fb");
                break;
            case 3:
                infoModel.setCardPicture("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=3346764477,4122166108&fm=26&gp=0.jpg");
                break;
            case 4:
                infoModel.setCardPicture("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fattach.bbs.miui.com%2Fforum%2F201209%2F25%2F125603dcs7cy7zsjj1bdgv.jpg&refer=http%3A%2F%2Fattach.bbs.miui.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1624518072&t=3baa398ab3f25e93d624c393d4cf4af3");
                break;
            default:
                infoModel.setCardPicture("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fb-ssl.duitang.com%2Fuploads%2Fitem%2F201708%2F02%2F20170802211753_j4Y2y.jpeg&refer=http%3A%2F%2Fb-ssl.duitang.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1624518104&t=a6d3313cbcc5a0aa488e011f5c376e8e");
                break;
        }
        return infoModel;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof CardInfoModel) {
            // Only cardId is compared; two cards whose ids are both null count as equal.
            return TextUtils.equals(getCardId(), ((CardInfoModel) obj).getCardId());
        } else {
            return false;
        }
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardPicture() {
        return cardPicture;
    }

    public int getCardQualityId() {
        return cardQualityId;
    }

    public int getLeftPickedNum() {
        // Picked 3 with 1 placeholder gives 2; this is not clamped, so values set through the
        // setters can make it negative.
        return pickedNum - placeholderNum;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getPickedNum() {
        return pickedNum;
    }

    public int getPlaceholderNum() {
        return placeholderNum;
    }

    /**
     * 是否有该卡
     *
     * @return true: 已有
     */
    public boolean hasCard() {
        return getNum() > 0;
    }

    /**
     * 是否抽到卡
     *
     * @return true: 已抽到
     */
    public boolean hasPicked() {
        return getPickedNum() > 0;
    }


    /**
     * 抽到一张
     */
    public void processPickOne() {
        // Guard keeps num from going below zero; with nothing owned the call changes neither
        // counter.
        if (num <= 0) {
            return;
        }
        pickedNum++;
        num--;
    }

    public void processPlaceholderOnce() {
        // Adds one first, then clamps to pickedNum: picked 2 and placeholder 1 gives 2, and a
        // second call gives min(3, 2) = 2; with picked 0 it stays 0.
        placeholderNum = Math.min(++placeholderNum, pickedNum);
    }

    /**
     * 减掉一个已抽取数量，放回拥有数量
     */
    public void processReduceOne() {
        // Mirrors processPickOne: with nothing picked the call does nothing, so pickedNum never
        // goes negative here.
        if (pickedNum <= 0) {
            return;
        }
        pickedNum--;
        num++;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardPicture(String cardPicture) {
        this.cardPicture = cardPicture;
    }

    public void setCardQualityId(int cardQualityId) {
        this.cardQualityId = cardQualityId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPickedNum(int pickedNum) {
        this.pickedNum = pickedNum;
    }

    public void setPlaceholderNum(int placeholderNum) {
        this.placeholderNum = placeholderNum;
    }
}
