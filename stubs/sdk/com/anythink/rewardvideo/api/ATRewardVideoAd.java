package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

import standin.AdStandIn;

/**
 * Stand-in for AnyThink/TopOn's rewarded video (the SDK is not served; no video plays).
 * load() fills at once (onRewardedVideoAdLoaded), unless the placement id is empty
 * (onRewardedVideoAdFailed). show() uses up the loaded ad and then posts to the main thread:
 * onRewardedVideoAdPlayStart, onReward, onRewardedVideoAdPlayEnd, onRewardedVideoAdClosed.
 * While the test switch standin.AdStandIn.closeVideoEarly is true, the video is closed early:
 * onRewardedVideoAdPlayStart, onRewardedVideoAdClosed, no reward.
 * The ad info echoes the local extras "user_id" and "user_custom_data" (see ATAdInfo).
 */
public class ATRewardVideoAd {
    private final String placementId;
    private Map<String, Object> localExtra = new HashMap<>();
    private ATRewardVideoExListener listener;
    private ATAdInfo readyAd;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(false, readyAd);
    }

    public boolean isAdReady() {
        return readyAd != null;
    }

    public void load() {
        if (AdStandIn.isEmpty(placementId)) {
            if (listener != null) listener.onRewardedVideoAdFailed(AdError.noPlacement());
            return;
        }
        readyAd = new ATAdInfo(placementId, localExtra);
        if (listener != null) listener.onRewardedVideoAdLoaded();
    }

    public void show(Activity activity) {
        final ATAdInfo ad = readyAd;
        final ATRewardVideoExListener l = listener;
        if (ad == null) {
            return;
        }
        readyAd = null;
        final boolean closeEarly = AdStandIn.closeVideoEarly;
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                l.onRewardedVideoAdPlayStart(ad);
                if (!closeEarly) {
                    l.onReward(ad);
                    l.onRewardedVideoAdPlayEnd(ad);
                }
                l.onRewardedVideoAdClosed(ad);
            }
        });
    }
}
