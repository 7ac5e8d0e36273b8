/*
 * Wraps ad display so that callers get the same HttpCallback result whether ads are on or off.
 * When ads are disabled, playVideoAd fakes a watch: it checks a stored rate limit, records the
 * watch and reports success or error at once. When ads are enabled, it picks a full-screen or
 * rewarded video and pauses background music through EventPoster. The interstitial helper shows an
 * ad and hooks application-wide activity callbacks. Those callbacks pause music while activities
 * are created and restore it once the host activity is destroyed.
 */
package cn.evrovel.pfdh.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lanlelin.adunion.ads.interstitial.InterstitialAdManager;
import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util.common.LogUtils;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;

/**
 * 广告sdk工具类
 */
public class AdSdkUtil
{

    /**
     * 播放视频广告
     */
    @SuppressLint("WrongConstant")
    public static void playVideoAd(Activity activity, String videoCodeId, HttpCallback callback) {
        // With ads disabled, no ad is shown; the callback is answered directly from stored watch
        // data.
        if (!AdSdkConfig.adEnabled) {
            if (PrefsUtils.checkOperationTooFrequent(activity)) {
                if (callback != null) {
                    // Too-frequent requests get an error built from an empty ResponseBean.
                    callback.onErrorResponse(ResponseBean.create());
                }
            } else {
                PrefsUtils.saveWatchVideoValue(activity);
                if (callback != null) {
                    // The success payload is the requested code id itself, because no ad ran.
                    callback.onSuccessResponse(videoCodeId);
                }
            }
            return;
        }
        // The Huawei channel with the full-advert flag set uses a fixed full-screen code id, so
        // the caller's videoCodeId is ignored in this branch.
        if (AppHelper.isHuawei(activity) && GlobalInfoCache.getInstance().isFullAdvert()) {
            TTAdSdkUtil.playFullVideoAd(activity, "huawei_full_screen", callback);
            EventPoster.postBgmEvent("pause");
        } else {
            EventPoster.postBgmEvent("pause");
            TTAdSdkUtil.playAdVideo(activity, videoCodeId, callback);
        }

    }

    /**
     * The callback goes only to the interstitial show call; the lifecycle hook below manages music
     * and ad teardown.
     */
    public static void showInterstitialAd2 (Activity hostActivity, String interstitialId, HttpCallback callback) {
        LogUtils.log("AdSdkUtil>>>showInterstitialAd()");
        InterstitialAdManager interstitial = InterstitialAdManager.getInstance();
        interstitial.show(hostActivity, interstitialId, callback);
        // The hook stays registered until the host activity is destroyed, so it sees every
        // activity in the app until then.
        hostActivity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Fires for any activity created while the hook is registered, including ones the
                // ad opens, and pauses the music.
                EventPoster.postBgmEvent("pause");
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (hostActivity == activity) {
                    LogUtils.log("showInterstitialAd>>>onActivityResumed " + activity);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (hostActivity == activity) {
                    LogUtils.log("showInterstitialAd>>>onActivityPaused " + activity);
                }
            }
            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Only the host's destruction ends the ad: it frees the ad, resumes music and
                // removes this hook so it fires once.
                if (hostActivity == activity) {
                    interstitial.destroyAd();
                    EventPoster.postBgmEvent("play");

                    hostActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    LogUtils.log("showInterstitialAd>>>onActivityDestroyed " + activity);
                }
            }

        });
    }

}
