/*
 * Loads and shows an interstitial through the ATInterstitial library. Each loadAd builds a new
 * ATInterstitial with one listener that handles load, video start, show, click and close. On load
 * the listener records the serving network's firm id, placement and eCPM and passes the eCPM to
 * InterstitialAdManager; on close it resets that value to 0.0. show stores the placement and
 * callback that the later listener events use.
 */
package cn.lanlelin.adunion.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import cn.lanlelin.adunion.AdCallbacks;
import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.ads.video.VideoAdCallback;
import cn.lanlelin.adunion.config.AdLog;
import cn.lanlelin.adunion.config.ErrorLogger;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.util.common.LogUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;

/**
 * placementId holds the value show received as its second argument. networkPlacementId holds
 * the network placement id from the loaded ad's info. listener and placementId come from the
 * latest show, so load reports carry the previous show's value, or null on the first load.
 */
public class TopOnInterstitialAd implements InterstitialAdPlatform {
    private HttpCallback listener;
    private String placementId;
    private Integer platformId;
    private String networkPlacementId;
    private Double ecpm = null;
    private ATInterstitial interstitial;

    @Override
    public void loadAd(final Activity activity, final String adId, final AdCallbacks.LoadListener callback) {
        // Every load replaces the instance, so show always uses the one from the latest load.
        interstitial = new ATInterstitial(activity, adId);
        interstitial.setAdListener(new ATInterstitialExListener() {
            @Override
            public void onInterstitialAdLoaded() {
                LogUtils.log("onInterstitialAdLoaded");

                // 获取广告信息
                ATAdStatusInfo adStatusInfo = interstitial.checkAdStatus();
                // Logs two booleans: whether the status is null, and whether the top ad info is
                // missing.
                LogUtils.log(String.format("ToponInterstitialAd adStatusInfo:%s,getATTopAdInfo:%s", adStatusInfo == null, adStatusInfo == null || adStatusInfo.getATTopAdInfo() == null));
                // If the ad info is missing, platformId, networkPlacementId and ecpm keep the values
                // from an earlier load, or stay null.
                if (null != adStatusInfo && null != adStatusInfo.getATTopAdInfo()) {
                    ATAdInfo atTopAdInfo = adStatusInfo.getATTopAdInfo();

                    platformId = AdReporter.toPlatformId(atTopAdInfo.getNetworkFirmId());
                    networkPlacementId = atTopAdInfo.getNetworkPlacementId();
                    ecpm = atTopAdInfo.getEcpm();
                    String firm = AdReporter.getPlatformName(atTopAdInfo.getNetworkFirmId());
                    String msg = String.format("ToponInterstitialAd 实际平台：%s,%s，id：%s，eCPM：%s", atTopAdInfo.getNetworkFirmId(), firm, networkPlacementId, atTopAdInfo.getEcpm());
                    LogUtils.log(msg);
                    AdLog.log(msg);

                    // 设置ecpm
                    InterstitialAdManager.getInstance().setEcpm(atTopAdInfo.getEcpm());
                }
                // The load is reported and callback notified whether or not ad info was found.
                AdReporter.report(activity, adId, 8, 6, placementId, 6, null, null, null);

                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                LogUtils.log("onInterstitialAdLoadFail:\n" + adError.getFullErrorInfo());

                String erroMsg = String.format("Topon loadInteractionExpressAd adId:%s,%s", adId, adError.toString());
                AdReporter.report(activity, adId, 8, 6, placementId, 7, null, erroMsg, null);

                LogUtils.log(erroMsg);
                AdLog.log(erroMsg);
                ErrorLogger.record(erroMsg);

                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                LogUtils.log("onInterstitialAdVideoStart:\n" + atAdInfo.toString());

                // Only a callback that is a VideoAdCallback hears about video start; any other
                // callback, or none, is skipped.
                if (listener != null && listener instanceof VideoAdCallback) {
                    ((VideoAdCallback) listener).onVideoStart();
                }
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                LogUtils.log("onInterstitialAdVideoEnd:\n" + atAdInfo.toString());

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                LogUtils.log("onInterstitialAdVideoError:\n" + adError.getFullErrorInfo());

            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                LogUtils.log("onInterstitialAdClicked:\n" + atAdInfo.toString());

                // Click and exposure reports pair the network placement and platform id from the
                // latest load with the placementId from the latest show.
                AdReporter.reportEvent(activity, adId, 8, networkPlacementId, platformId, 6, placementId, 4, null, null, null);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                LogUtils.log("onInterstitialAdShow:\n" + atAdInfo.toString());

                // price is the eCPM as text, for example 12.5 becomes "12.5", or null when no load
                // has supplied one.
                String price = null;
                if (null != ecpm) {
                    price = String.valueOf(ecpm);
                }
                AdReporter.reportEvent(activity, adId, 8, networkPlacementId, platformId, 6, placementId, 3, null, null, price, null);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                LogUtils.log("onInterstitialAdClose:\n" + atAdInfo.toString());

                // The callback receives the show's placementId. The eCPM is then reset, so the
                // manager reads 0.0 until the next load sets it.
                if (listener != null) {
                    listener.onSuccessResponse(placementId);
                }
                // 设置ecpm
                InterstitialAdManager.getInstance().setEcpm(0.0);
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
                LogUtils.log("onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + isSuccess);
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }
        });
        // The status check runs on the instance just created; load is skipped only when that
        // instance already reports loading.
        ATAdStatusInfo adStatusInfo = interstitial.checkAdStatus();
        if (null != adStatusInfo && adStatusInfo.isLoading()) {
            AdLog.log("ToponInterstitialAd isLoading...");
        } else {
            interstitial.load();
        }
    }

    @Override
    public void show(Activity activity, String placementId, HttpCallback listener) {
        // Stored before showing, because the close, click, exposure and video-start events read
        // these fields.
        this.placementId = placementId;
        this.listener = listener;

        // With no loaded instance nothing is shown and listener is never called.
        if (interstitial != null) {
            interstitial.show(activity);
        }
    }

    @Override
    public void destroy() {

    }
}
