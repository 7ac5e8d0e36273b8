/*
 * Holds one exchange task: its type, stage, current and total progress, the reward it grants, and
 * a card quality, name and picture. The TYPE_ and STAGE_ constants give the values taskType and
 * taskStage are compared with, and getLeftProgress derives the remaining progress from the two
 * progress fields.
 */
package cn.evrovel.pfdh.data.model.mall;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class ExchangeDetailVo extends BaseModel{
    /*taskType
任务 type类型 1-通关金额 2-签到次数 3-等级*/
    public static final int TYPE_GOLD = 1;
    public static final int TYPE_SIGN = 2;
    public static final int TYPE_LEVEL = 3;

    /*任务阶段 类型一\2\3阶段*/
    public static final int STAGE_FIRST = 1;
    public static final int STAGE_SECOND = 2;
    public static final int STAGE_THIRD = 3;


    /**
     * cardQuality : 0
     * id : 0
     * name :
     * picture :
     * processNow : 0
     * rewardId : 0
     * taskStage : 0
     * taskType : 0
     * totalTaskProcess : 0
     */

    private int cardQuality;
    private int id;
    private String name;
    private String picture;
    private int processNow;
    private int rewardId;
    private int taskStage;
    private int taskType;
    private int totalTaskProcess;

    public int getCardQuality() {
        return cardQuality;
    }

    public int getId() {
        return id;
    }

    /**
     * Not clamped: a total of 10 with 4 done gives 6, but 12 done gives -2, so progress past the
     * total shows as a negative value.
     */
    public int getLeftProgress() {
        return getTotalTaskProcess() - getProcessNow();
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public int getProcessNow() {
        return processNow;
    }

    public int getRewardId() {
        return rewardId;
    }

    public int getTaskStage() {
        return taskStage;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getTotalTaskProcess() {
        return totalTaskProcess;
    }

    public void setCardQuality(int cardQuality) {
        this.cardQuality = cardQuality;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setProcessNow(int processNow) {
        this.processNow = processNow;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public void setTaskStage(int taskStage) {
        this.taskStage = taskStage;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setTotalTaskProcess(int totalTaskProcess) {
        this.totalTaskProcess = totalTaskProcess;
    }
}
