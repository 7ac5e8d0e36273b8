/*
 * Sends daily-task clicks to a screen by task key and claims daily-task rewards. The "watch_video"
 * key starts a chain: the sp009 ad, then VideoTaskCallback reports a watched video,
 * VideoAdCallback reports the task video, and ClaimRewardCallback calls claimTaskReward. Claiming
 * shows the reward, adds it to the cached totals and posts a task refresh event.
 */
package cn.evrovel.pfdh.api;

import android.app.Activity;
import android.text.TextUtils;

import cn.talrolor.activity.TurntableActivity;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.enums.RewardType;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.DayTaskListVo;
import cn.evrovel.pfdh.data.model.RewardItemModel;
import cn.evrovel.pfdh.data.model.RewardVo;
import cn.evrovel.pfdh.dialog.ToastDialog;
import cn.evrovel.pfdh.ui.activity.MainActivity;
import cn.evrovel.pfdh.ui.activity.MysteryShopActivity;
import cn.evrovel.pfdh.util.AdSdkUtil;
import cn.evrovel.pfdh.util.EventPoster;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.RewardHelper;

import java.util.HashMap;
import java.util.Map;

public class TaskManager {
    private static TaskManager instance;

    private TaskManager() {
    }

    /**
     * Double-checked creation under the class lock.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    private void watchAdForTask(Activity activity, DayTaskListVo vo) {
        // The callback keeps the activity and task, which later links read for the final claim.
        AdSdkUtil.playVideoAd(activity, "sp009", new VideoTaskCallback(this,activity,vo));
    }

    public void onTaskClick(Activity activity, DayTaskListVo vo) {
        // vo must not be null; an empty key is ignored, and a key with no matching case does
        // nothing.
        if (TextUtils.isEmpty(vo.getTaskKey())) {
            return;
        }

        switch (vo.getTaskKey()) {
            case "buy":
                MysteryShopActivity.start(activity);
                break;
            case "share":
                ShareHelper.startInviteShare(activity);
                break;
            case "wish_pool":
                MainActivity.startDrawCard(activity);
                break;
            case "watch_video":
                // Only the video task checks completion first; the other keys open their screens
                // whether or not the task is complete.
                if (vo.isTaskComplete()) {
                    ToastDialog.showToast(activity, ResourceUtils.getString(R.string.mine_task_complete_toast));
                    return;
                }
                watchAdForTask(activity, vo);
                break;
            case "turntable":
                TurntableActivity.start(activity);
                break;
        }
    }

    public void claimTaskReward(Activity activity, DayTaskListVo vo) {
        // The task id is read from vo when the request is made.
        TycoonApi.receiveDayTaskReward(activity, vo.getId(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                // A null result shows nothing, updates no cache and posts no refresh, unlike the
                // error path.
                if (result == null) {
                    return;
                }
                // This local vo is the reward and shadows the task parameter.
                RewardVo vo = ((AppResponseDto<RewardVo>) result).data;
                RewardItemModel reward = RewardHelper.fromReward(vo);
                RewardHelper.showReward(activity, "tp012", reward, null);

                // A one-entry map holding the reward's type and amount, so the cache is updated
                // before the refresh event is posted.
                Map<RewardType, Integer> container = new HashMap<>();
                container.put(RewardType.getRewardTypeByKey(vo.getRewardKey()), vo.getRewardNum());
                GlobalInfoCache.getInstance().applyRewards(container);
                EventPoster.postTaskRefresh();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                // The refresh is still posted on failure, so the task list reloads either way.
                EventPoster.postTaskRefresh();
            }
        });
    }


}
