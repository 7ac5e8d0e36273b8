/*
 * Describes an item that acts either as a material or as a card package, and follows it through a
 * synthesis flow. A status int takes the PREPARE, IN_SYNTHESIS, VIEW_RESULT or RECEIVING value,
 * and each is... method tests for one of them. During synthesis the flow id, the synthetic card
 * list and the end time describe the run, and getSyntheticLeftTime measures the time left against
 * TimeManager's current time.
 */
package cn.evrovel.pfdh.data.model.mall;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.utils.time.TimeManager;

import java.util.List;

/**
 * 材料对象
 */
public class GiftDetailVo extends BaseModel{
    /**
     * cardNumNow : 0
     * cardQuality : 0
     * id :
     * name :
     * picture :
     * probability : 0
     * status : 0
     * syntheticEndTime : 0
     */
     /**
     * 作为卡包的时候 现在有几张
     */
    private int cardNumNow;
    private int cardPackageId;
    private int cardQuality;
    /**
     * 奖品的id
     */
    private String id;
    /**
     * 作为卡包的时候 卡包名字
     */
    private String name;
    /**
     * 不论是卡包 还是材料 都要展示的图片
     */
    private String picture;
    /**
     * 作为卡包的时候 出灵包的概率
     */
    private int probability;
    private int rewardId;
    /**
     * 材料或者卡包的状态
     */
    public static final int PREPARE = 0;
    public static final int IN_SYNTHESIS = 1;
    public static final int VIEW_RESULT = 2;
    public static final int RECEIVING = 3;
    /**
     * Defaults to 0, so an object whose status is never set reads as PREPARE.
     */
    private int status;
    /**
     * 合成流水号
     */
    private String flowId;
    /**
     * 合成的对象列表
     */
    private List<SyntheticCardVo> syntheticCardList;
    /**
     * 合成结束的时间
     */
    private long syntheticEndTime;

    public int getCardNumNow() {
        return cardNumNow;
    }

    public int getCardPackageId() {
        return cardPackageId;
    }

    public int getCardQuality() {
        return cardQuality;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public int getProbability() {
        return probability;
    }

    public int getRewardId() {
        return rewardId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, or null when it was never set.
     */
    public List<SyntheticCardVo> getSyntheticCardList() {
        return syntheticCardList;
    }

    public long getSyntheticEndTime() {
        return syntheticEndTime;
    }

    public boolean isPrepareStage() {
        return getStatus() == PREPARE;
    }

    public boolean isInSynthesis() {
        return getStatus() == IN_SYNTHESIS;
    }

    /**
     * True only for VIEW_RESULT, not for RECEIVING, so an item in the receiving state does not
     * count as complete.
     */
    public boolean isComplete() {
        return getStatus() == VIEW_RESULT;
    }

    public boolean isReceiving() {
        return getStatus() == RECEIVING;
    }

    /**
     * Difference between the stored end time and the value from TimeManager.getInstance().getCurrentTime(). Both must use the
     * same unit and base. It goes negative once the end time has passed, and nothing here clamps
     * it.
     */
    public long getSyntheticLeftTime() {
        long currentTime = TimeManager.getInstance().getCurrentTime();
        // With an end time of 1000 and a current time of 400 the result is 600; with a current
        // time of 1200 it is -200.
        return getSyntheticEndTime() - currentTime;
    }

    public void setCardNumNow(int cardNumNow) {
        this.cardNumNow = cardNumNow;
    }

    public void setCardPackageId(int cardPackageId) {
        this.cardPackageId = cardPackageId;
    }

    public void setCardQuality(int cardQuality) {
        this.cardQuality = cardQuality;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setProbability(int probability) {
        this.probability = probability;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSyntheticCardList(List<SyntheticCardVo> syntheticCardList) {
        this.syntheticCardList = syntheticCardList;
    }

    public void setSyntheticEndTime(long syntheticEndTime) {
        this.syntheticEndTime = syntheticEndTime;
    }

    /**
     * Static accessors that return the same status constants as the fields above.
     */
    public static int getPREPARE() {
        return PREPARE;
    }

    public static int getInSynthesis() {
        return IN_SYNTHESIS;
    }

    public static int getViewResult() {
        return VIEW_RESULT;
    }

    public static int getRECEIVING() {
        return RECEIVING;
    }
}
