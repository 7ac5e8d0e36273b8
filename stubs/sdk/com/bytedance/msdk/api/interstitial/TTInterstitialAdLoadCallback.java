package com.bytedance.msdk.api.interstitial;

import com.bytedance.msdk.api.AdError;

/**
 * Stand-in for GroMore's (Pangle mediation) interstitial load callback. TTInterstitialAd
 * (stand-in) calls it.
 */
public interface TTInterstitialAdLoadCallback {
    void onInterstitialLoad();

    void onInterstitialLoadFail(AdError adError);
}
