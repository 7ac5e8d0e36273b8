/*
 * Holds a user's account profile, bindings, sign-in state, VIP data and balances. Most state is
 * kept as raw ints or strings. The boolean helpers turn the 0/1 flags into answers, treating only
 * 1 as true, and isAccountCancellation is the one helper that combines two flags. Several fields
 * are public, so they can be changed directly as well as through their setters.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 用户对象
 */
public class UserDto extends BaseModel {


    private String accessChannelCode;
    private String accountCode;
    private String accountId;
    /**
     * Kept as a long, like ticketNum, while the other counters are ints.
     */
    private long activityNum;//集齐可领取的数量（活动数）
    private int cardNum;//卡牌数
    private int clockIn;
    private int clockInDay;
    private String exclusiveInviteCode;//邀请码
    private String headAvatar;//头像
    private String inviterAccountId;//邀请人的用户id
    /**
     * Read by hasBindPhone, which treats only 1 as bound.
     */
    private int isBindingTelephone;//是否绑定手机 0否 1是
    /**
     * Read by hasBindWeChat, and so also feeds isAccountCancellation.
     */
    private int isBindingWechatAccount;//是否绑定微信	0否 1是
    /**
     * Read only through isLogout; it has no setter and no int getter.
     */
    private int isLogout;//是否注销
    /**
     * Read only inside isAccountCancellation, with no getter or setter.
     */
    private int isOnceLogout;//是否曾经注销
    private int isRegister;//是否注册  0否 1是
    /**
     * Public, so it can be written directly or through setIsSignToday; hasSignInToday reads it
     * through the getter.
     */
    public int isSignToday;//当天是否签到过 1是 0否
    /**
     * Read by showVipWelfareTip, which treats only 1 as true.
     */
    private int isWelfareRed;//提示是否有vip福利没领取了
    private String lastCardPackageId;//	String	最后拥有的一个未揭面卡包的id
    private String nickname;//昵称
    private String oauthId;
    /**
     * Has no getter or setter, so it is reachable only as a public field.
     */
    public String randomId;
    /**
     * Public like randomId, but it also has a getter and setter.
     */
    public String registerTime;
    public int starDust;
    private String telephone;//手机号
    private long ticketNum;//卷数
    private String token;//token
    private int totalChargeNum;//vip累计充值金额
    private int vipLevel;//vip等级
    private int vipProbability;
    /**
     * The wish coin and voucher counts are public ints and can be changed without going through
     * their setters.
     */
    public int wishCoin;//许愿币
    public int wishVoucherNum;
    private int yoyoNum;//	YOYO币
    /**
     * Stored as a string and not derived from yoyoNum in this class.
     */
    private String yoyoVal;//YOYO币-元
    private int yoyoVideoNum;//剩余观看视频获得yoyo币次数

    public String getAccessChannelCode() {
        return accessChannelCode;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public String getAccountId() {
        return accountId;
    }

    public long getActivityNum() {
        return activityNum;
    }

    public int getCardNum() {
        return cardNum;
    }

    public int getClockIn() {
        return clockIn;
    }

    public int getClockInDay() {
        return clockInDay;
    }

    /***
     * 获取邀请码
     */
    public String getExclusiveInviteCode() {
        return exclusiveInviteCode;
    }

    public String getHeadAvatar() {
        return headAvatar;
    }

    public String getInviterAccountId() {
        return inviterAccountId;
    }

    public int getIsBindingTelephone() {
        return isBindingTelephone;
    }

    public int getIsBindingWechatAccount() {
        return isBindingWechatAccount;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public int getIsSignToday() {
        return isSignToday;
    }

    public int getIsWelfareRed() {
        return isWelfareRed;
    }

    public String getLastCardPackageId() {
        return lastCardPackageId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOauthId() {
        return oauthId;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public int getStarDust() {
        return starDust;
    }

    public String getTelephone() {
        return telephone;
    }

    public long getTicketNum() {
        return ticketNum;
    }

    public String getToken() {
        return token;
    }

    public int getTotalChargeNum() {
        return totalChargeNum;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getVipProbability() {
        return vipProbability;
    }

    public int getWishCoin() {
        return wishCoin;
    }

    public int getWishVoucherNum() {
        return wishVoucherNum;
    }

    public int getYoyoNum() {
        return yoyoNum;
    }

    public String getYoyoVal() {
        return yoyoVal;
    }

    public int getYoyoVideoNum() {
        return yoyoVideoNum;
    }

    /***
     * 是否已绑定手机
     */
    public boolean hasBindPhone() {
        // Only 1 counts as bound; the default 0 or any other value returns false.
        return isBindingTelephone == 1;
    }

    /***
     * 是否已绑定微信帐号
     */
    public boolean hasBindWeChat() {
        // Only 1 counts as bound; because isAccountCancellation uses this check, any value other
        // than 1 also counts as unbound there.
        return isBindingWechatAccount == 1;
    }

    /***
     * 是否签到
     *
     * @return boolean
     */
    public boolean hasSignInToday() {
        // Reads through getIsSignToday, so it sees the public field's current value even when that
        // field was written directly.
        return getIsSignToday() == 1;
    }

    /***
     * 帐号是否曾经注销且未绑定微信
     */
    public boolean isAccountCancellation() {
        // True only when isOnceLogout is 1 and the WeChat flag is not 1. With flags 1 and 0 the
        // result is true, with 1 and 1 it is false, and when isOnceLogout is 0 it is always false.
        return isOnceLogout == 1 && !hasBindWeChat();
    }

    public boolean isLogout() {
        // Only 1 reads as logged out; the default 0 reads as active.
        return isLogout == 1;
    }

    /***
     * 是否为第一次注册
     */
    public boolean isRegister() {
        // Returns true only when isRegister is 1.
        return isRegister == 1;
    }

    public void setAccessChannelCode(String accessChannelCode) {
        this.accessChannelCode = accessChannelCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setActivityNum(long activityNum) {
        this.activityNum = activityNum;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }

    public void setClockIn(int clockIn) {
        this.clockIn = clockIn;
    }

    public void setClockInDay(int clockInDay) {
        this.clockInDay = clockInDay;
    }

    public void setExclusiveInviteCode(String exclusiveInviteCode) {
        this.exclusiveInviteCode = exclusiveInviteCode;
    }

    public void setHeadAvatar(String headAvatar) {
        this.headAvatar = headAvatar;
    }

    public void setInviterAccountId(String inviterAccountId) {
        this.inviterAccountId = inviterAccountId;
    }

    public void setIsBindingTelephone(int isBindingTelephone) {
        this.isBindingTelephone = isBindingTelephone;
    }

    public void setIsBindingWechatAccount(int isBindingWechatAccount) {
        this.isBindingWechatAccount = isBindingWechatAccount;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public void setIsSignToday(int isSignToday) {
        this.isSignToday = isSignToday;
    }

    public void setIsWelfareRed(int isWelfareRed) {
        this.isWelfareRed = isWelfareRed;
    }

    public void setLastCardPackageId(String lastCardPackageId) {
        this.lastCardPackageId = lastCardPackageId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOauthId(String oauthId) {
        this.oauthId = oauthId;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setStarDust(int starDust) {
        this.starDust = starDust;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTicketNum(long ticketNum) {
        this.ticketNum = ticketNum;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotalChargeNum(int totalChargeNum) {
        this.totalChargeNum = totalChargeNum;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipProbability(int vipProbability) {
        this.vipProbability = vipProbability;
    }

    public void setWishCoin(int wishCoin) {
        this.wishCoin = wishCoin;
    }

    public void setWishVoucherNum(int wishVoucherNum) {
        this.wishVoucherNum = wishVoucherNum;
    }

    public void setYoyoNum(int yoyoNum) {
        this.yoyoNum = yoyoNum;
    }

    public void setYoyoVal(String yoyoVal) {
        this.yoyoVal = yoyoVal;
    }

    public void setYoyoVideoNum(int yoyoVideoNum) {
        this.yoyoVideoNum = yoyoVideoNum;
    }

    /***
     * 判断是否需要显示Vip福利的小红点提示
     */
    public boolean showVipWelfareTip() {
        // Only the value 1 turns the tip on; 0 or any other value leaves it off.
        return getIsWelfareRed() == 1;
    }
}
