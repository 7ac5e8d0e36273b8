/*
 * Describes a card package: its name, id, cost, draw style, remaining draws, card totals per
 * quality, and two card lists split into quality 4 and all other qualities. getTotalLeftCount adds
 * the four quality totals. createTestData fills a package with random cards, adds each card's
 * owned count into the total for its quality, splits the cards between the two lists and sorts the
 * non-quality-4 list by ascending quality.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * 卡包信息
 */
public class CardPackageModel extends BaseModel {

    private String cardPackageName; // 卡包包名
    private String id; //卡包id
    private int consumeCoinNum; //消耗 金币数量
    private int consumeVoucherNum; //消耗卡劵数量
    private String description;//卡包描述
    private int normalCard;//普通卡数量
    private int preciousCard;//稀有数量
    private int rareCard;//珍贵数量
    private int superCard;//超绝数量
    private int remainCardPackageNum;//剩余可抽取次数
    private int style; // 抽卡包 方式 0， 抽卡包 1：许愿池`抽法
    private List<CardInfoModel> wishPollCardVoList;//非超绝卡列表
    private List<CardInfoModel> wishSuperPollCardVoList;//超绝卡列表

    public static CardPackageModel createTestData() {
        CardPackageModel infoModel = new CardPackageModel();
        Random random = new Random();
        // nextInt(100) + 1 gives an id from 1 to 100.
        infoModel.setId(String.valueOf((random.nextInt(100) + 1)));
        infoModel.setCardPackageName("卡包包名");
        int normalCard = 0; //普通数量
        int preciousCard = 0; //稀有数量
        int rareCard = 0; //珍贵数量
        int superCard = 0; //超绝数量

        List<CardInfoModel> superList = new ArrayList<>();
        List<CardInfoModel> normalList = new ArrayList<>();
        // 循环上限每次重新随机
        for (int i = 0; i < random.nextInt(50) + 30; i++) {
            CardInfoModel cardInfoModel = CardInfoModel.createTestData();
            int qualityId = cardInfoModel.getCardQualityId();
            int tempNum = cardInfoModel.getNum();
            // Adds the card's owned count, not one per card: quality 4 goes to superCard, 3 to
            // rareCard, 2 to preciousCard and 1 to normalCard. CardInfoModel.createTestData yields
            // only 1 to 4, so every card lands in one of these four totals.
            switch (qualityId) {
                case 4:
                    superCard += tempNum;
                    break;
                case 3:
                    rareCard += tempNum;
                    break;
                case 2:
                    preciousCard += tempNum;
                    break;
                case 1:
                    normalCard += tempNum;
                    break;
            }
            // Quality 4 cards go to the super list; qualities 1 to 3 share the other list.
            if (qualityId == 4) {
                superList.add(cardInfoModel);
            } else {
                normalList.add(cardInfoModel);
            }

        }
        infoModel.setSuperCard(superCard);
        infoModel.setRareCard(rareCard);
        infoModel.setPreciousCard(preciousCard);
        infoModel.setNormalCard(normalCard);

        // Ascending by quality, so quality 1 cards come first; Collections.sort is stable, so
        // cards of equal quality keep the order in which they were made.
        Collections.sort(normalList, new Comparator<CardInfoModel>() {
            @Override
            public int compare(CardInfoModel o1, CardInfoModel o2) {
                return Integer.compare(o1.getCardQualityId(), o2.getCardQualityId());
            }
        });
        infoModel.setWishSuperPollCardVoList(superList);
        infoModel.setWishPollCardVoList(normalList);

        return infoModel;
    }

    public String getCardPackageName() {
        return cardPackageName;
    }

    public int getConsumeCoinNum() {
        return consumeCoinNum;
    }

    public int getConsumeVoucherNum() {
        return consumeVoucherNum;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public int getNormalCard() {
        return normalCard;
    }

    public int getPreciousCard() {
        return preciousCard;
    }

    public int getRareCard() {
        return rareCard;
    }

    public int getRemainCardPackageNum() {
        return remainCardPackageNum;
    }

    public int getStyle() {
        return style;
    }

    public int getSuperCard() {
        return superCard;
    }

    /**
     * 获取各品质卡数量总和
     * @return 卡片总数
     */
    public int getTotalLeftCount() {
        // Totals of 4, 3, 2 and 1 give 10; the sum uses the stored totals and does not recount the
        // card lists.
        return getSuperCard() + getRareCard() + getPreciousCard() + getNormalCard();
    }

    public List<CardInfoModel> getWishPollCardVoList() {
        return wishPollCardVoList;
    }

    public List<CardInfoModel> getWishSuperPollCardVoList() {
        return wishSuperPollCardVoList;
    }

    public void setCardPackageName(String cardPackageName) {
        this.cardPackageName = cardPackageName;
    }

    public void setConsumeCoinNum(int consumeCoinNum) {
        this.consumeCoinNum = consumeCoinNum;
    }

    public void setConsumeVoucherNum(int consumeVoucherNum) {
        this.consumeVoucherNum = consumeVoucherNum;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNormalCard(int normalCard) {
        this.normalCard = normalCard;
    }

    public void setPreciousCard(int preciousCard) {
        this.preciousCard = preciousCard;
    }

    public void setRareCard(int rareCard) {
        this.rareCard = rareCard;
    }

    public void setRemainCardPackageNum(int remainCardPackageNum) {
        this.remainCardPackageNum = remainCardPackageNum;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setSuperCard(int superCard) {
        this.superCard = superCard;
    }

    public void setWishPollCardVoList(List<CardInfoModel> wishPollCardVoList) {
        this.wishPollCardVoList = wishPollCardVoList;
    }

    public void setWishSuperPollCardVoList(List<CardInfoModel> wishSuperPollCardVoList) {
        this.wishSuperPollCardVoList = wishSuperPollCardVoList;
    }
}
