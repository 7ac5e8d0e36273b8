/*
 * Describes one task, identified by a string key, with a name and a claim status. The key is
 * matched against the constants here to decide what a click does: open the sign-in dialog, go to
 * card drawing, open the shop, start invite sharing or open the welfare screen. The status int
 * maps to claimable (1) and already claimed (2).
 */
package cn.evrovel.pfdh.data.model.wishball;

import android.app.Activity;
import android.content.Context;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.evrovel.pfdh.api.ShareHelper;
import cn.evrovel.pfdh.dialog.SignInDialog;
import cn.evrovel.pfdh.ui.activity.MainActivity;
import cn.evrovel.pfdh.ui.activity.MysteryShopActivity;
import cn.evrovel.pfdh.ui.activity.VipWelfareActivity;

public class TaskVo extends BaseModel {
    private String id;

    //领取状态，1:可领取 2:已领取
    private int isReceiveOk;
    private String taskKey;
    private String taskName;

    /**
     * These values are compared against taskKey. They must equal the key strings loaded into each
     * task, or onClick, isBuyTask and isChargeTask find no match.
     */
    public static final String SIGN_IN = "sign";
    public static final String DRAW_CARD = "wish";
    public static final String MYSTERY_SHOP = "buy";
    public static final String RECHARGE = "recharge";
    public static final String WELFARE = "welfare";
    public static final String SHARE_APP = "share";

    public String getId() {
        return id;
    }

    public int getIsReceiveOk() {
        return isReceiveOk;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getTaskName() {
        return taskName;
    }


    public boolean isBuyTask(){
        // The constant is the receiver, so a null taskKey gives false instead of throwing.
        return MYSTERY_SHOP.equals(taskKey);
    }

    public boolean isChargeTask(){
        return RECHARGE.equals(taskKey);
    }

    public boolean isReceiveOk() {
        // A status other than 1 or 2, such as the default 0, makes both isReceiveOk and isReceived
        // false.
        return getIsReceiveOk() == 1;
    }

    public boolean isReceived() {
        return getIsReceiveOk() == 2;
    }

    /**
     * Dispatches on taskKey, and a key matching no branch does nothing. The sign-in and share
     * branches cast context to Activity, so for those keys it must be an Activity. The callback is
     * passed on only in the share branch.
     */
    public void onClick(Context context, ShareHelper.ShareCallback callback) {
        if (SIGN_IN.equals(getTaskKey())) {
            SignInDialog.showDialog((Activity) context);
        } else if (DRAW_CARD.equals(getTaskKey())) {
            MainActivity.startDrawCard(context);
        } else if (MYSTERY_SHOP.equals(getTaskKey())) {
            MysteryShopActivity.start(context);
        } else if (RECHARGE.equals(getTaskKey())) {
            // 充值任务点击时不跳转
        } else if (SHARE_APP.equals(getTaskKey())) {
            ShareHelper.startInviteShareWithCallback((Activity) context, callback);
        } else if (WELFARE.equals(getTaskKey())) {
            VipWelfareActivity.start(context);
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsReceiveOk(int isReceiveOk) {
        this.isReceiveOk = isReceiveOk;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
