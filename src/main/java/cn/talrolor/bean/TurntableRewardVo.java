/*
 * Describes the card a spin awarded: name, icon, quality, id, fragments held against fragments
 * needed, and a new flag. Two helpers derive the fragments still missing and whether the card
 * counts as new.
 */
package cn.talrolor.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 转盘抽中奖励数据
 */
public class TurntableRewardVo extends BaseModel {

	private String cardName;
	private int cardNumNow;
	private int cardQualityId;
	private String icon;
	private int id;
	private int isNew;
	private int totalCardNum;

	public String getCardName() {
		return cardName;
	}

	public int getCardNumNow() {
		return cardNumNow;
	}

	public int getCardQualityId() {
		return cardQualityId;
	}

	public String getIcon() {
		return icon;
	}

	public int getId() {
		return id;
	}

	public int getIsNew() {
		return isNew;
	}

	/**
	 * 计算当前还差的碎片
	 * @return >=0
	 */
	public int getStillNeedNum() {
		// Clamped at zero so a held count above the total never yields a negative. For example,
		// total 10 with 7 held gives 3, and 12 held gives 0.
		return Math.max(getTotalCardNum() - getCardNumNow(), 0);
	}

	public int getTotalCardNum() {
		return totalCardNum;
	}

	public boolean isNewCard() {
		// Only the value 1 counts as new; 0 or any other number gives false.
		return getIsNew() == 1;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public void setCardNumNow(int cardNumNow) {
		this.cardNumNow = cardNumNow;
	}

	public void setCardQualityId(int cardQualityId) {
		this.cardQualityId = cardQualityId;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public void setTotalCardNum(int totalCardNum) {
		this.totalCardNum = totalCardNum;
	}
}
