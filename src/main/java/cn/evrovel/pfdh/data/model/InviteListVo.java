/*
 * Holds one invited friend's avatar, id, nickname and a reward-receive status with codes 1 to 3.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class InviteListVo extends BaseModel {
    public final static int DISABLE = 1;
    public final static int AVAILABLE = 2;
    public final static int RECEIVED = 3;

    private String headAvatar;
    private int id;
    private String nickName;
    private int receiveStatus;

    public String getHeadAvatar() {
        return headAvatar;
    }

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public void setHeadAvatar(String headAvatar) {
        this.headAvatar = headAvatar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    /**
     * True only for status 2. DISABLE, RECEIVED and any unknown code all read as not available.
     */
    public boolean isAvailable() {
        return getReceiveStatus() == AVAILABLE;
    }
}
