package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import standin.AdStandIn;

/**
 * Stand-in for AnyThink/TopOn's interstitial, also used as a full-screen video (the SDK is not
 * served; nothing is drawn). load() fills at once (onInterstitialAdLoaded), unless the placement id
 * is empty (onInterstitialAdLoadFail). show() uses up the loaded ad and then posts to the main
 * thread: onInterstitialAdShow, onInterstitialAdVideoStart, onInterstitialAdVideoEnd,
 * onInterstitialAdClose. While the test switch standin.AdStandIn.closeVideoEarly is true, the video
 * is closed before its end: no onInterstitialAdVideoEnd.
 */
public class ATInterstitial {
    private final String placementId;
    private ATInterstitialExListener listener;
    private ATAdInfo readyAd;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialExListener listener) {
        this.listener = listener;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(false, readyAd);
    }

    public void load() {
        if (AdStandIn.isEmpty(placementId)) {
            if (listener != null) listener.onInterstitialAdLoadFail(AdError.noPlacement());
            return;
        }
        readyAd = new ATAdInfo(placementId, null);
        if (listener != null) listener.onInterstitialAdLoaded();
    }

    public void show(Activity activity) {
        final ATAdInfo ad = readyAd;
        final ATInterstitialExListener l = listener;
        if (ad == null) {
            return;
        }
        readyAd = null;
        final boolean closeEarly = AdStandIn.closeVideoEarly;
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                l.onInterstitialAdShow(ad);
                l.onInterstitialAdVideoStart(ad);
                if (!closeEarly) {
                    l.onInterstitialAdVideoEnd(ad);
                }
                l.onInterstitialAdClose(ad);
            }
        });
    }
}
