/*
 * Last link of the daily video-task chain: when the task-video report succeeds, it claims the task
 * reward with the activity and task kept by VideoTaskCallback. An error ends the chain silently.
 */
package cn.evrovel.pfdh.api;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;

class ClaimRewardCallback implements HttpCallback{
    final VideoAdCallback videoAdCallback;

    ClaimRewardCallback(VideoAdCallback videoAdCallback) {
        this.videoAdCallback = videoAdCallback;
    }

    @Override
    public void onSuccessResponse(Object result) {
        TaskManager.getInstance().claimTaskReward(this.videoAdCallback.videoTaskCallback.activity, this.videoAdCallback.videoTaskCallback.vo);
    }

    @Override
    public void onErrorResponse(ResponseBean responseBean) {
    }
}
