/*
 * Describes one change to a fragment balance: an amount, a direction code and a reward category.
 * It can turn the direction into a signed amount string for display.
 */
package cn.lanlelin.draw.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 *  碎片变更记录
 *
 */
public class DebrisLogVo extends BaseModel {

    /**
     * Reward category codes that the isCouponReward and isSuperOptionalReward helpers compare
     * against rewardType.
     */
    public static final int COUPON = 1;
    public static final int GOLD = 2;
    public static final int SUPER_OPTIONAL = 3;

    private String createTime ;
    private int id ;
    private String name ;
    private int num ;
    private String rewardName ;
    private int rewardType ;
    private int type ;  //1、增加; 2、扣除

    /**
     * 获取碎片变更数量
     *
     * @return 碎片变更数量
     */
    public String getChangeNum(){
        // The sign comes only from type: 1 gives "+", 2 gives "-" and any other value gives no
        // sign. With num 5, type 2 yields "-5" and type 0 yields "5".
        StringBuilder sb = new StringBuilder();
        if(isIncreaseType()){
            sb.append("+");
        }else if(isReduceType()){
            sb.append("-");
        }
        sb.append(getNum());
        return sb.toString();
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getType() {
        return type;
    }

    public boolean isCouponReward(){
        return getRewardType() == COUPON ;
    }

    /**
     * Per the field comment, type 1 is an increase and type 2 a deduction. A value can match at
     * most one of the two checks, and values other than 1 and 2 match neither.
     */
    public boolean isIncreaseType(){
        return getType() == 1;
    }

    public boolean isReduceType(){
        return getType() == 2 ;
    }

    public boolean isSuperOptionalReward(){
        return getRewardType() == SUPER_OPTIONAL ;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
