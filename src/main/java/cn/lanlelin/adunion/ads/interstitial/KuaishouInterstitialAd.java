/*
 * Loads and shows an interstitial through the KsAdSDK library. loadAd parses the code id into a
 * scene, keeps the first ad returned and reports the load result. show reuses the stored code id
 * and attaches a fresh interaction listener before displaying. Reports read the placementId field,
 * which only show sets, so load reports carry the previous show's placement, or null before the
 * first show.
 */
package cn.lanlelin.adunion.ads.interstitial;

import android.app.Activity;

import androidx.annotation.Nullable;

import cn.lanlelin.adunion.AdCallbacks;
import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.config.AdLog;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.util.common.LogUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

public class KuaishouInterstitialAd implements InterstitialAdPlatform {
    private KsInterstitialAd interstitialAd;
    private String adId;
    private String placementId;

    @Override
    public void loadAd(Activity activity, String codeId, AdCallbacks.LoadListener listener) {
        // Kept for show, which receives no code id of its own. Clearing interstitialAd makes a
        // show during this load log and skip rather than display an earlier ad.
        this.adId = codeId;
        interstitialAd = null;

        // codeId must be a decimal long; null or other text throws NumberFormatException before
        // the listener is reached.
        long adIds = Long.valueOf(codeId);
        KsScene scene = new KsScene.Builder(adIds).build();

        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // Without a load manager the load fails at once and no request is made.
        if (null == loadManager) {
            listener.onFailed();
            return;
        }
        loadManager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int i, String s) {
                String erroMsg = "KsInteractionAd onError,code:" + i + " ; message:" + s + " ; adId:" + codeId;
                // The error and success reports carry the same code id and current placementId;
                // they differ in the sixth argument and the error text.
                AdReporter.report(activity, codeId, 7, 6, placementId, 7, null, erroMsg, null);

                LogUtils.log(erroMsg);
                AdLog.log(erroMsg);
                if (listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                // Only the first ad is kept; a null or empty list counts as a failure.
                if (list != null && list.size() > 0) {
                    interstitialAd = list.get(0);
                    LogUtils.log("插屏广告请求成功");

                    AdReporter.report(activity, codeId, 7, 6, placementId, 6, null, null, null);

                    if (listener != null) {
                        listener.onLoaded();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onRequestResult(int i) {
                LogUtils.log("插屏广告请求填充个数 " + i);
            }
        });
    }

    @Override
    public void show(Activity activity, String placementId, HttpCallback httpCallback) {
        // Stored so that later load reports from this object carry this placement.
        this.placementId = placementId;
        showAd(activity, adId, placementId, httpCallback);
    }


    /**
     * With no loaded ad this only logs, and httpCallback is never called.
     */
    private void showAd(Activity activity, String codeId, String placementId, HttpCallback httpCallback) {
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(true).build();
        if (interstitialAd != null) {
            interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                // Each show builds a new listener and so gets its own flag. Both onPageDismiss and
                // onAdClosed can end the ad, but httpCallback fires once for whichever arrives
                // first.
                private boolean closeReported;

                @Override
                public void onAdClicked() {
                    LogUtils.log("插屏广告点击");
                    AdReporter.report(activity, codeId, 7, 6, placementId, 4, null, null, null);
                }

                @Override
                public void onAdShow() {
                    LogUtils.log("插屏广告曝光");
                    AdReporter.report(activity, codeId, 7, 6, placementId, 3, null, null, null);
                }

                @Override
                public void onSkippedAd() {
                    LogUtils.log("插屏广告播放跳过");
                }

                @Override
                public void onPageDismiss() {
                    LogUtils.log("插屏广告关闭");
                    if (httpCallback != null && !closeReported) {
                        closeReported = true;
                        httpCallback.onSuccessResponse(placementId);
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    LogUtils.log("插屏广告播放出错");
                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtils.log("插屏广告播放完成");
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtils.log("插屏广告播放开始");
                }

                @Override
                public void onAdClosed() {
                    LogUtils.log("用户点击插屏关闭按钮");
                    // The close button or any other dismissal completes the callback once, with the
                    // placement id. The manager hangs its next preload off this call.
                    if (httpCallback != null && !closeReported) {
                        closeReported = true;
                        httpCallback.onSuccessResponse(placementId);
                    }
                }
            });
            interstitialAd.showInterstitialAd(activity, videoPlayConfig);
        } else {
            LogUtils.log("暂无可用插屏广告，请等待缓存加载或者重新刷新");
        }
    }

    @Override
    public void destroy() {

    }
}
