/*
 * Receives TTUnionInterstitialAd load results: it reports them, logs them and forwards them to the
 * manager's load listener.
 */
package cn.lanlelin.adunion.ads.interstitial;

import android.app.Activity;

import cn.lanlelin.adunion.AdCallbacks;
import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.config.AdLog;
import cn.lanlelin.adunion.config.ErrorLogger;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.util.common.LogUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;

class LoadCallback implements TTInterstitialAdLoadCallback {
    final TTUnionInterstitialAd outer;
    final String codeId;
    final AdCallbacks.LoadListener listener;
    final Activity activity;
    LoadCallback(TTUnionInterstitialAd ad,String id, Activity act,AdCallbacks.LoadListener l){outer=ad;codeId=id;activity=act;listener=l;}

    @Override
    public void onInterstitialLoad() {
        LogUtils.log("load interaction ad success ! ");

        // The success report is posted 1200 ms later, while listener.onLoaded runs now. A show
        // started from onLoaded can therefore set outer.placementId before the report reads it.
        ResourceUtils.getMainHandler().postDelayed(new DelayedLoadReport(this), 1200L);

        if (listener != null) {
            listener.onLoaded();
        }
    }


    @Override
    public void onInterstitialLoadFail(AdError error) {
        // A failure is reported, logged and recorded at once, with whatever placementId the outer
        // ad holds at this moment.
        String erroMsg = String.format("TTUnion loadInteractionExpressAd adId:%s,%s", codeId, error.toString());
        AdReporter.report(activity, codeId, 6, 6, outer.placementId, 7, null, erroMsg, null);

        LogUtils.log(erroMsg);
        AdLog.log(erroMsg);
        ErrorLogger.record(erroMsg);

        if (listener != null) {
            listener.onFailed();
        }
    }

    // 延迟上报加载成功
    class DelayedLoadReport implements Runnable {
        LoadCallback loadCallback;
        public DelayedLoadReport(LoadCallback callback) {
            loadCallback = callback;
        }

        @Override
        public void run() {
            // Fields are read when the delayed task runs, not when it was posted.
            AdReporter.report(loadCallback.activity, loadCallback.codeId, 6, 6, loadCallback.outer.placementId, 6, null, null, null);
        }
    }
}
