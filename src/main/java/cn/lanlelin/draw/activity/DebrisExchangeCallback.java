/*
 * Connects the fragment exchange ad to the compound request. When the ad call succeeds it sends a
 * watchVideo report with code 16. Only after that report succeeds does it ask the activity to
 * compound the stored prize and show its progress. Both error callbacks are empty, so any failure
 * just ends the flow.
 */
package cn.lanlelin.draw.activity;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.evrovel.pfdh.api.TycoonApi;

class DebrisExchangeCallback implements HttpCallback {

    final LuckyDrawActivity luckyDrawActivity;
    final String prizeId;

    DebrisExchangeCallback(LuckyDrawActivity luckyDrawActivity, String prizeId) {
        this.luckyDrawActivity = luckyDrawActivity;
        this.prizeId = prizeId;
    }

    @Override
    public void onSuccessResponse(Object response) {
        // 通知任务
        TycoonApi.watchVideo(this.luckyDrawActivity, 16, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                DebrisExchangeCallback.this.luckyDrawActivity.showProgressDialog(String.valueOf(DebrisExchangeCallback.this.prizeId));
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
            }
        });
    }

    @Override
    public void onErrorResponse(ResponseBean responseBean) {
    }
}
