/*
 * Holds the coins and power granted by a finished task and shows them to the user as a single
 * toast message.
 */
package cn.evrovel.pfdh.data.model.wishball;

import android.app.Activity;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.evrovel.pfdh.dialog.ToastDialog;

public class TaskRewardVo extends BaseModel {

    private int powerNum;
    private int wishCoinNum;

    public int getPowerNum() {
        return powerNum;
    }

    public int getWishCoinNum() {
        return wishCoinNum;
    }

    public boolean hasCoins() {
        return getWishCoinNum() > 0;
    }

    public void setPowerNum(int powerNum) {
        this.powerNum = powerNum;
    }

    public void setWishCoinNum(int wishCoinNum) {
        this.wishCoinNum = wishCoinNum;
    }

    public void showToast(Activity activity) {
        // Picks the message by which amounts are positive. 10 coins and 5 power give the combined
        // text, while 10 coins and 0 power give only the coin text. When neither amount is
        // positive, no toast is shown.
        if (getPowerNum() > 0 && getWishCoinNum() > 0) {
            ToastDialog.showToast(activity, String.format("获得%s个金币,%s点能量", getWishCoinNum(), getPowerNum()));
        } else if (getWishCoinNum() > 0) {
            ToastDialog.showToast(activity, String.format("获得%s个金币", getWishCoinNum()));
        } else if (getPowerNum() > 0) {
            ToastDialog.showToast(activity, String.format("获得%s点能量", getPowerNum()));
        }
    }
}
