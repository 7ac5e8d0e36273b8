/*
 * First link after the sp009 ad in the daily video-task chain. It keeps the activity and task that
 * later links read. When the ad succeeds, it calls watchVideo with 9 and passes on to
 * VideoAdCallback; an ad error ends the chain.
 */
package cn.evrovel.pfdh.api;

import android.app.Activity;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.evrovel.pfdh.data.model.DayTaskListVo;

class VideoTaskCallback implements HttpCallback{
    final Activity activity;
    final DayTaskListVo vo;

    VideoTaskCallback(TaskManager manager, Activity activity, DayTaskListVo vo) {
        this.activity = activity;
        this.vo = vo;
    }

    @Override
    public void onSuccessResponse(Object result) {
        TycoonApi.watchVideo(this.activity, 9, new VideoAdCallback(this));
    }

    @Override
    public void onErrorResponse(ResponseBean responseBean) {
    }
}
