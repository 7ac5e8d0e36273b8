package com.bytedance.msdk.api.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import standin.AdStandIn;

/**
 * Stand-in for GroMore's (Pangle mediation) interstitial (the SDK is not served; nothing is drawn).
 * loadAd fills at once (onInterstitialLoad), unless the ad unit id is empty (onInterstitialLoadFail).
 * showAd uses up the loaded ad and then posts to the main thread: onInterstitialShow,
 * onInterstitialClosed. A show with no loaded ad does nothing.
 */
public class TTInterstitialAd {
    private final String adUnitId;
    private TTInterstitialAdListener listener;
    private boolean ready;

    public TTInterstitialAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdSlot adSlot, TTInterstitialAdLoadCallback callback) {
        if (AdStandIn.isEmpty(adUnitId)) {
            if (callback != null) callback.onInterstitialLoadFail(AdError.noAdUnit());
            return;
        }
        ready = true;
        if (callback != null) callback.onInterstitialLoad();
    }

    public void setTTAdInterstitialListener(TTInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        final TTInterstitialAdListener l = listener;
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                l.onInterstitialShow();
                l.onInterstitialClosed();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public int getAdNetworkPlatformId() {
        return AdStandIn.NETWORK_ID;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
