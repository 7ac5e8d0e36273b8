package com.bytedance.msdk.api.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import standin.AdStandIn;

/**
 * Stand-in for GroMore's (Pangle mediation) rewarded video (the SDK is not served; no video plays).
 * loadRewardAd fills at once (onRewardVideoAdLoad, onRewardVideoCached), unless the ad unit id is
 * empty (onRewardVideoLoadFail). showRewardAd uses up the loaded ad and then posts to the main
 * thread: onRewardedAdShow, onVideoComplete, onRewardVerify (verified), onRewardedAdClosed.
 * While the test switch standin.AdStandIn.closeVideoEarly is true, the video is closed early:
 * onRewardedAdShow, onSkippedVideo, onRewardedAdClosed, no reward. A show with no loaded ad gives
 * onVideoError.
 */
public class TTRewardAd {
    private final String adUnitId;
    private boolean ready;

    public TTRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadRewardAd(AdSlot adSlot, TTRewardedAdLoadCallback callback) {
        if (AdStandIn.isEmpty(adUnitId)) {
            if (callback != null) callback.onRewardVideoLoadFail(AdError.noAdUnit());
            return;
        }
        ready = true;
        if (callback != null) {
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        }
    }

    public void showRewardAd(Activity activity, final TTRewardedAdListener listener) {
        final boolean hadAd = ready;
        ready = false;
        final boolean closeEarly = AdStandIn.closeVideoEarly;
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (!hadAd) {
                    listener.onVideoError();
                    return;
                }
                listener.onRewardedAdShow();
                if (closeEarly) {
                    listener.onSkippedVideo();
                } else {
                    listener.onVideoComplete();
                    listener.onRewardVerify(new RewardItem(true));
                }
                listener.onRewardedAdClosed();
            }
        });
    }

    public int getAdNetworkPlatformId() {
        return AdStandIn.NETWORK_ID;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public String getPreEcpm() {
        return String.valueOf(AdStandIn.ECPM);
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
    }
}
