/*
 * Loads and shows an interstitial through the com.bytedance.msdk mediation SDK (TTMediationAdSdk).
 * Loading waits for the SDK's config: if the config is already loaded the ad loads at once,
 * otherwise a registered config callback starts the load when the config arrives. Load results go
 * through LoadCallback, which reads placementId (set by show) for its reports. show only proceeds
 * for an ad that reports itself ready.
 */
package cn.lanlelin.adunion.ads.interstitial;

import android.app.Activity;

import cn.lanlelin.adunion.AdCallbacks;
import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.config.AdLog;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.util.common.LogUtils;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdListener;

public class TTUnionInterstitialAd implements InterstitialAdPlatform {
    private String adSlotId;
    private TTInterstitialAd ad;
    /**
     * Package-visible so that LoadCallback can read it when reporting.
     */
    String placementId;
    /**
     * platformId and ritId are captured on exposure and reused by the click report; both stay null
     * until the first exposure.
     */
    private Integer platformId;
    private String ritId;
    private TTSettingConfigCallback configCallback;


    private void loadInterstitial(final Activity activity, final String slotId, final AdCallbacks.LoadListener callback) {

        // Each load replaces the previous instance, which is destroyed first.
        if (ad != null) {
            ad.destroy();
        }
        ad = new TTInterstitialAd(activity, slotId);

        final AdSlot adSlot = new AdSlot.Builder().setAdStyleType(1).setImageAdSize(600, 600).build();

        ad.loadAd(adSlot, new LoadCallback(this, slotId, activity, callback));
    }


    private void showInterstitial(final Activity activity, final String placementId, final HttpCallback callback) {
        // A missing or not-ready ad returns without calling callback.
        if (ad == null || !ad.isReady()) {
            return;
        }
        //设置广告的交互回调监听
        ad.setTTAdInterstitialListener(new TTInterstitialAdListener() {
            //广告曝光时回调
            @Override
            public void onInterstitialShow() {
                LogUtils.log("onInterstitialShow");

                // The serving network and its rit id are read from the ad only here, at exposure,
                // and kept in fields for the click report.
                platformId = AdReporter.toPlatformId(ad.getAdNetworkPlatformId());
                ritId = ad.getAdNetworkRitId();
                AdReporter.reportEvent(activity, adSlotId, 6, ritId, platformId, 6, placementId, 3, null, null, null);

                String msg = String.format("实际平台：%s，id：%s", AdReporter.getPlatformName(ad.getAdNetworkPlatformId()), ritId);
                AdLog.log(msg);
            }

            // 广告点击时回调
            @Override
            public void onInterstitialAdClick() {
                LogUtils.log("onInterstitialAdClick");

                AdReporter.reportEvent(activity, adSlotId, 6, ritId, platformId, 6, placementId, 4, null, null, null);
            }

            @Override
            public void onInterstitialClosed() {
                // 插屏关闭
                LogUtils.log("onInterstitialClosed");
                if (callback != null) {
                    callback.onSuccessResponse(placementId);
                }
            }

            @Override
            public void onAdOpened() {
                LogUtils.log("onAdOpened");
            }

            // 应用内广告跳转到后台时回调
            @Override
            public void onAdLeftApplication() {
                LogUtils.log("onAdLeftApplication");
            }
        });

        ad.showAd(activity);
    }

    @Override
    public void destroy() {
        // The pending config callback is unregistered so that a config arriving later does not
        // start a load on this object.
        if (configCallback != null) {
            TTMediationAdSdk.unregisterConfigCallback(configCallback);
            configCallback = null;
        }
        if (ad != null) {
            ad.destroy();
        }
    }

    @Override
    public void loadAd(final Activity activity, String codeId, final AdCallbacks.LoadListener callback) {
        // Stored for the exposure and click reports in showInterstitial.
        adSlotId = codeId;
        // Only the latest load may wait on the config; an earlier pending callback is removed so
        // that it cannot also start a load.
        if (configCallback != null) {
            TTMediationAdSdk.unregisterConfigCallback(configCallback);
            configCallback = null;
        }

        //从网络获取config配置存在, 加载插屏广告
        if (TTMediationAdSdk.configLoadSuccess()) {
            loadInterstitial(activity, codeId, callback);
            LogUtils.log("TTUionInteractionAd load ad 当前config配置存在，直接加载广告");
        } else {
            //从网络获取config配置不存在, 设置config请求回调,等待config配置更新后,加载插屏广告
            TTMediationAdSdk.registerConfigCallback(configCallback = new TTSettingConfigCallback() {
                @Override
                public void configLoad() {
                    LogUtils.log("TTUionInteractionAd load ad 当前config配置不存在，正在请求config配置....");
                    loadInterstitial(activity, codeId, callback);
                }
            });
        }
    }

    @Override
    public void show(Activity activity, String placementId, final HttpCallback httpCallback) {
        this.placementId = placementId;
        showInterstitial(activity, placementId, httpCallback);
    }
}
