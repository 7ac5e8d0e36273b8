/*
 * Turns reward records (invite, sign-in, turntable, recharge and generic rewards) into
 * RewardItemModel objects and shows them in reward dialogs. Each converter copies a name, looks up
 * the RewardType from the record's key and stores the count as text via String.valueOf. The show
 * methods build a dialog, fill it, attach the caller's callback and show it. showCardReceived
 * instead chains a prize dialog, a toast and a shopping animation before handing the callback on.
 */
package cn.evrovel.pfdh.util;

import android.app.Activity;
import android.content.DialogInterface;

import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.evrovel.pfdh.data.enums.RewardType;
import cn.evrovel.pfdh.data.model.InviteRewardVo;
import cn.evrovel.pfdh.data.model.ReceiveCardInfoVo;
import cn.evrovel.pfdh.data.model.RewardItemModel;
import cn.evrovel.pfdh.data.model.RewardVo;
import cn.evrovel.pfdh.data.model.SignRewardVo;
import cn.evrovel.pfdh.data.model.TurntableListVo;
import cn.evrovel.pfdh.data.model.wishball.RechargeRewardVo;
import cn.evrovel.pfdh.dialog.BaseDialog;
import cn.evrovel.pfdh.dialog.MultiRewardDialog;
import cn.evrovel.pfdh.dialog.PrizeDialog;
import cn.evrovel.pfdh.dialog.RewardDialog;
import cn.evrovel.pfdh.dialog.ShoppingAnimDialog;

import java.util.ArrayList;
import java.util.List;

public class RewardHelper {
    public static RewardItemModel fromInviteReward(InviteRewardVo in) {
        RewardItemModel out = new RewardItemModel();
        out.setPrizeName(in.getInviteRewardName());
        // The RewardType is resolved from the key string; RewardIcons uses the same lookup to pick
        // an icon for a reward key.
        out.setRewardType(RewardType.getRewardTypeByKey(in.getInviteRewardKey()));
        // The amount is kept as text, so a count of 50 is stored as "50".
        out.setAmount(String.valueOf(in.getInviteRewardNum()));
        return out;
    }

    public static RewardItemModel fromSignReward(SignRewardVo in) {
        RewardItemModel out = new RewardItemModel();
        out.setPrizeName(in.getSignRewardName());
        out.setRewardType(RewardType.getRewardTypeByKey(in.getSignRewardKey()));
        out.setAmount(String.valueOf(in.getSignRewardNum()));
        return out;
    }

    public static RewardItemModel fromTurntable(TurntableListVo in) {
        RewardItemModel out = new RewardItemModel();
        out.setPrizeName(in.getReward());
        out.setRewardType(RewardType.getRewardTypeByKey(in.getRewardKey()));
        out.setAmount(String.valueOf(in.getNum()));
        return out;
    }

    public static List<RewardItemModel> fromRewardList(List<RewardVo> in) {
        List<RewardItemModel> out = new ArrayList<>();
        // Walks the whole input in order, giving one model per record in the same order; an empty
        // input gives an empty list.
        for (RewardVo rewardVo : in) {
            RewardItemModel model = new RewardItemModel();
            model.setRewardType(RewardType.getRewardTypeByKey(rewardVo.getRewardKey()));
            model.setAmount(String.valueOf(rewardVo.getRewardNum()));
            model.setPrizeName(rewardVo.getRewardName());
            out.add(model);
        }
        return out;
    }

    /**
     * Performs the same mapping as one loop step of fromRewardList, but for a single record.
     */
    public static RewardItemModel fromReward(RewardVo rewardVo) {
        RewardItemModel model = new RewardItemModel();
        model.setRewardType(RewardType.getRewardTypeByKey(rewardVo.getRewardKey()));
        model.setAmount(String.valueOf(rewardVo.getRewardNum()));
        model.setPrizeName(rewardVo.getRewardName());
        return model;
    }

    public static void showCardReceived(final Activity activity, final ReceiveCardInfoVo vo, final BaseDialog.Callback2 callback) {
        PrizeDialog dialog = new PrizeDialog(activity);
        dialog.setGoodsId(vo.getCardId());
        dialog.showPrize(
                vo.getIcon(),
                vo.getCardQualityId(),
                vo.getCardName(),
                vo.isNewCard(),
                vo.getStillNeedNum(),
                vo.getCardNumNow(),
                vo.getTotalCardNum()
        );
        // The caller's callback is not attached to the prize dialog. It is handed to
        // ShoppingAnimDialog when the prize dialog is dismissed, after the toast is shown.
        dialog.setCallback(new BaseDialog.Callback2() {
            @Override
            public void onDismissed(DialogInterface dialog) {
                ToastUtils.show("奖励已放入\"我的卡包\"");
                // Passes the received card's icon so the animation uses the same picture as the
                // prize dialog.
                ShoppingAnimDialog.showWithCallback(activity, vo.getIcon(), callback);
            }
        });
        dialog.show();
    }

    public static void showRechargeReward(Activity activity, RechargeRewardVo data) {
        RewardItemModel model = new RewardItemModel();
        model.setAmount(String.valueOf(data.getRechargeRewardNum()));
        model.setRewardType(RewardType.START_DUST);
        model.setPrizeName(data.getRechargeRewardName());
        model.setRewardType(RewardType.getRewardTypeByKey(data.getRechargeRewardKey()));
        // Recharge rewards always go out under page type "tp012" with a null callback.
        showReward(activity, "tp012", model, null);
    }

    public static void showReward(Activity activity, String pageType, RewardItemModel model, BaseDialog.Callback2 callback) {
        // Passes an empty operation text and otherwise forwards every argument unchanged.
        showRewardDialog(activity, pageType, model, "", callback);
    }

    public static void showRewardDialog(Activity activity,
                                        String pageType,
                                        RewardItemModel model,
                                        CharSequence operationText,
                                        BaseDialog.Callback2 callback) {
        RewardDialog dialog = new RewardDialog(activity, pageType);
        // The model is set before show(), so the dialog has its content when it appears.
        dialog.showReward(model);
        dialog.setOperationText(operationText);
        dialog.setCallback(callback);
        dialog.show();
    }

    public static void showRewardList(Activity activity,
                                      String pageType,
                                      List<RewardItemModel> data,
                                      boolean isShowShare,
                                      BaseDialog.Callback2 callback) {
        MultiRewardDialog dialog = new MultiRewardDialog(activity, pageType);
        dialog.setRewards(data);
        // isShowShare only toggles the share control; the list and callback are passed through
        // unchanged.
        dialog.setShareVisible(isShowShare);
        dialog.setCallback(callback);
        dialog.show();
    }

}
