/*
 * Holds one exchange record: card and item details, a status code from 1 to 5 and a synthesis end
 * time. Setting the end time can move an in-synthesis record to VIEW_RESULTS when that time has
 * already passed. For that check to see the right status, the status setter must run before the
 * end-time setter.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.utils.time.TimeManager;

public class ExchangeListVo extends BaseModel {

    /**
     * Five status codes for this record, distinct from the three in ExchangeInfoVo.
     */
    public final static int IN_SYNTHESIS = 1;
    public final static int VIEW_RESULTS = 2;
    public final static int AVAILABLE = 3;
    public final static int CONTACT_CUSTOMER_SERVICE = 4;
    public final static int REDEEMED = 5;

    private String cardId;
    private int cardQuality;
    private String id;
    private int isNew;
    private String name;
    private String picture;
    private int status;
    private long syntheticEndTime;

    public String getCardId() {
        return cardId;
    }

    public int getCardQuality() {
        return cardQuality;
    }

    public String getId() {
        return id;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public int getStatus() {
        return status;
    }

    public long getSyntheticEndTime() {
        return syntheticEndTime;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardQuality(int cardQuality) {
        this.cardQuality = cardQuality;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Compares with TimeManager's current time in the same unit. For example, status 1, end 1000
     * and now 1500 give -500, which is at most 0, so status becomes 2. An end time equal to now
     * also switches the status.
     */
    public void setSyntheticEndTime(long syntheticEndTime) {
        this.syntheticEndTime = syntheticEndTime;
        if (getStatus() == IN_SYNTHESIS) {
            long currentTime = TimeManager.getInstance().getCurrentTime();
            if (syntheticEndTime - currentTime <= 0) {
                setStatus(VIEW_RESULTS);
            }
        }
    }

    /**
     * True only when isNew is exactly 1.
     */
    public boolean showNewTag() {
        return getIsNew() == 1;
    }
}
