/*
 * Middle link of the daily video-task chain: when the watched-video report succeeds, it reports
 * the task video and hands ClaimRewardCallback a path back to the task. An error ends the chain
 * silently.
 */
package cn.evrovel.pfdh.api;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;

class VideoAdCallback implements HttpCallback{
    final VideoTaskCallback videoTaskCallback;

    VideoAdCallback(VideoTaskCallback videoTaskCallback) {
        this.videoTaskCallback = videoTaskCallback;
    }

    @Override
    public void onSuccessResponse(Object result) {
        TycoonApi.watchTaskVideo(this.videoTaskCallback.activity, new ClaimRewardCallback(this));
    }

    @Override
    public void onErrorResponse(ResponseBean responseBean) {
    }
}
