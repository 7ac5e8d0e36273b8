/*
 * Wraps a TopOn interstitial ad as an AdNetworkAdapter that is used like a rewarded video.
 * preloadVideo creates the ATInterstitial, installs one listener for load, show, click, video end
 * and close, then starts a load unless one is already in progress. On load the top ad's network
 * id, placement id and eCPM are kept in fields and pushed to AdUnionManager, and those fields feed
 * the show and click reports. showVideo stores scene, extra and the caller's callback, resets
 * playEnded and shows the ad; the close event pays out only if the video reached its end.
 */
package cn.lanlelin.adunion.network.adapter;

import android.app.Activity;
import android.content.Context;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.AdUnionManager;
import cn.lanlelin.adunion.config.AdLog;
import cn.lanlelin.adunion.config.ErrorLogger;
import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;

public class TopOnInterstitialAdapter implements AdNetworkAdapter{
    private ATInterstitial interstitialAd;
    private Integer platformId;
    private String scene;
    private String extra;
    private String networkPlacementId;
    /**
     * Set only by onInterstitialAdVideoEnd and cleared by showVideo, so it tells whether the
     * current show played to the end.
     */
    private boolean playEnded;
    /**
     * Stays null until a load returns top ad info; later loads without that info keep the old
     * value.
     */
    private Double ecpm = null;
    /**
     * Show callback; inside the load listener the plain name listener means the PreloadListener
     * parameter, so this field is reached through TopOnInterstitialAdapter.this.
     */
    private RewardVideoCallback listener;
    @Override
    public void preloadVideo(final Activity activity,final String adId,final PreloadListener listener) {
        interstitialAd = new ATInterstitial(activity, adId);
        interstitialAd.setAdListener(new ATInterstitialExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

                LogUtils.log("onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + b);
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }


            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                LogUtils.log("ToponFullScreenAdClose:\n" + atAdInfo.toString());
                // Closing resets the manager's eCPM to 0.0, undoing the value set on load.
                AdUnionManager.getInstance().setEcpm(0.0);
                AdLog.log("isPlayEnd: "+playEnded);
                // The show callback is null until showVideo has run. A close without a finished
                // video shows a toast and reports an error instead of calling onAdClose.
                if(TopOnInterstitialAdapter.this.listener !=null) {
                    if(playEnded) {
                        TopOnInterstitialAdapter.this.listener.onAdClose();
                    }else{
                        ToastUtils.show("\u5b8c\u6574\u89c2\u770b\u5b8c\u89c6\u9891\u624d\u6709\u5956\u52b1\u54e6");
                        TopOnInterstitialAdapter.this.listener.onError(-1, "no confirm reward");
                    }
                }
            }

            @Override
            public void onInterstitialAdLoaded() {
                LogUtils.log("ToponFullScreenAdLoaded");
                // Ad details come from the status check after loading; when it or its top ad info
                // is null, the fields keep earlier values but onLoaded still fires.
                ATAdStatusInfo adStatusInfo = interstitialAd.checkAdStatus();
                // Logs two booleans: whether the status is null, and whether the status or its top
                // ad info is missing.
                LogUtils.log(String.format("ToponFullScreenAd adStatusInfo:%s,getATTopAdInfo:%s", adStatusInfo== null,adStatusInfo == null || adStatusInfo.getATTopAdInfo() == null));
                if (adStatusInfo != null && adStatusInfo.getATTopAdInfo() != null) {
                    ATAdInfo atAdInfo = adStatusInfo.getATTopAdInfo();
                    platformId = AdReporter.toPlatformId(atAdInfo.getNetworkFirmId());
                    TopOnInterstitialAdapter.this.networkPlacementId = atAdInfo.getNetworkPlacementId();
                    ecpm = atAdInfo.getEcpm();
                    String platformName = AdReporter.getPlatformName(atAdInfo.getNetworkFirmId());
                    String logStr = String.format("ToponFullScreenAd \u5b9e\u9645\u5e73\u53f0\uff1a%s,%s\uff0cid\uff1a%s\uff0ceCPM\uff1a%s", atAdInfo.getNetworkFirmId(), platformName,TopOnInterstitialAdapter.this.networkPlacementId, atAdInfo.getEcpm());
                    LogUtils.log(logStr);
                    AdLog.log(logStr);
                    AdUnionManager.getInstance().setEcpm(atAdInfo.getEcpm());
                }
                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                LogUtils.log("ToponFullScreenAdLoadFail:\n" + adError.getFullErrorInfo());
                String msg = String.format("ToponFullScreenAd adId:%s,%s",adId,adError.toString());
                // scene and extra are those stored by the last showVideo, or null if nothing has
                // been shown yet.
                AdReporter.report(activity,adId, 8,4,scene,7,extra,msg,null);
                LogUtils.log(msg);
                AdLog.log(msg);
                ErrorLogger.record(msg);
                // The SDK gives the code as a string; a code such as "2001" becomes 2001, and a
                // non-numeric code leaves 0.
                int code = 0;
                try {
                    code = Integer.parseInt(adError.getCode());
                }catch (Exception e){}
                if(listener != null) {
                    listener.onFailed(code, adError.getDesc());
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                LogUtils.log("ToponFullScreenAdClicked:\n" + atAdInfo.toString());
                AdReporter.reportEvent(activity,adId,8,TopOnInterstitialAdapter.this.networkPlacementId,platformId,4,scene,4,extra,null,null);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                LogUtils.log("ToponFullScreenAdShow:\n" + atAdInfo.toString());
                String ecpmStr = null;
                // A null eCPM is passed to the show report as null rather than as text.
                if(ecpm != null) ecpmStr = String.valueOf(ecpm);
                AdReporter.reportEvent(activity,adId,8,TopOnInterstitialAdapter.this.networkPlacementId,platformId,4,scene,3,extra,null,ecpmStr,null);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                LogUtils.log("ToponFullScreenAdVideoStart:\n" + atAdInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                LogUtils.log("ToponFullScreenAdVideoEnd:\n" + atAdInfo.toString());
                // This is the only place that marks the video as finished, which the close handler
                // needs to call onAdClose.
                playEnded = true;
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                LogUtils.log("ToponFullScreenAdVideoError:\n" + adError.getFullErrorInfo());
            }
        });

        // If the SDK reports a load already running, the method returns without starting a second
        // one.
        ATAdStatusInfo adStatusInfo = interstitialAd.checkAdStatus();
        if (adStatusInfo != null && adStatusInfo.isLoading()) {
            AdLog.log( "ToponFullScreenAd isLoading...");
            return;
        }
        interstitialAd.load();
    }

    @Override
    public void showVideo(Activity activity,String scene,String extra, RewardVideoCallback listener) {
        this.scene = scene;
        this.listener = listener;
        this.extra = extra;
        // Reset per show so the close handler judges only the video shown by this call.
        this.playEnded = false;
        // Without a prior preloadVideo nothing is shown and no callback reaches the caller.
        if(interstitialAd!=null) interstitialAd.show(activity);
    }

    @Override
    public void destory() {
    }
}
