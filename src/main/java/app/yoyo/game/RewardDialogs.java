/*
 * Shows reward popups and credits each reward to GlobalInfoCache before its dialog appears. The
 * queue methods take the head of a list, show it, and recurse from that dialog's onDismissed, so
 * rewards appear one at a time. The caller's onDismissed fires only after the last dialog closes,
 * while onCancel and onConfirm are forwarded from every dialog. The titled variants follow the
 * same flow but use SlotRewardDialog with a count text.
 */
package app.yoyo.game;

import android.app.Activity;
import android.content.DialogInterface;

import app.reward.dialog.RewardDialog;
import app.reward.dialog.SlotRewardDialog;

import cn.evrovel.pfdh.data.enums.RewardType;
import cn.evrovel.pfdh.data.model.RewardVo;
import cn.evrovel.pfdh.dialog.BaseDialog;
import cn.evrovel.pfdh.util.GlobalInfoCache;

import com.misano.library.utils.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardDialogs {
    /**
     * Builds a one-entry map from the RewardType found by the reward key to the reward count, and
     * passes it to applyRewards.
     */
    public static void recordReward(RewardVo rewardVo) {
        Map<RewardType, Integer> rewardTypeIntegerMap = new HashMap<>();
        RewardType rewardType=RewardType.getRewardTypeByKey(rewardVo.getRewardKey());
        rewardTypeIntegerMap.put(rewardType,rewardVo.getRewardNum());
        GlobalInfoCache.getInstance().applyRewards(rewardTypeIntegerMap);
    }

    public static void showReward(Activity mActivity, RewardVo rewardVo, final BaseDialog.Callback2 callback) {
        // The reward is recorded before the dialog shows, so it is applied whether the user
        // confirms, cancels or just dismisses.
        recordReward(rewardVo);
        RewardDialog dialog = new RewardDialog(mActivity);
        dialog.showReward(rewardVo);
        dialog.setCallback(callback);
        dialog.show();
    }

    public static void showRewardQueue(Activity mActivity, List<RewardVo> queue, final BaseDialog.Callback2 callback) {
        // A null or empty queue returns at once, and the callback is never invoked.
        if (ListUtils.isEmpty(queue)) return;
        // Removes the head from the caller's list, so the list must be mutable and ends up empty.
        // For example, with three rewards the first is shown and two remain.
        RewardVo rewardVo = queue.remove(0);

        showReward(mActivity, rewardVo, new BaseDialog.Callback2() {
            @Override
            public void onDismissed(DialogInterface dialog) {
                // The next dialog opens only after this one is dismissed, which keeps dialogs from
                // stacking.
                if (!ListUtils.isEmpty(queue)) {
                    showRewardQueue(mActivity, queue, callback);
                } else {
                    if (callback != null) callback.onDismissed(dialog);
                }
            }

            @Override
            public void onCancel() {
                // onCancel and onConfirm pass through for each reward in the queue, not just the
                // last one.
                if (callback != null) callback.onCancel();
            }

            @Override
            public void onConfirm() {
                if (callback != null) callback.onConfirm();
            }
        });
    }

    public static void showTitledReward(Activity mActivity, String title, RewardVo rewardVo, BaseDialog.Callback2 callback) {
        recordReward(rewardVo);
        SlotRewardDialog dialog = new SlotRewardDialog(mActivity);
        // The title goes into the dialog's count text before the reward is bound.
        dialog.setCountText(title);
        dialog.showReward(rewardVo);
        dialog.setCallback(callback);
        dialog.show();
    }

    public static void showTitledRewardQueue(Activity mActivity, String title, List<RewardVo> queue, BaseDialog.Callback2 callback) {
        if (ListUtils.isEmpty(queue)) return;
        RewardVo rewardVo = queue.remove(0);
        // Every dialog in this chain gets the same title, since the title is passed unchanged on
        // each recursive call.
        showTitledReward(mActivity, title, rewardVo, new BaseDialog.Callback2() {
            @Override
            public void onDismissed(DialogInterface dialog) {
                if (!ListUtils.isEmpty(queue)) {
                    showTitledRewardQueue(mActivity, title, queue, callback);
                } else {
                    if (callback != null) callback.onDismissed(dialog);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) callback.onCancel();
            }

            @Override
            public void onConfirm() {
                if (callback != null) callback.onConfirm();
            }
        });
    }
}
