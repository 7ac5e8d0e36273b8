package com.bytedance.msdk.api.interstitial;

/**
 * Stand-in for GroMore's (Pangle mediation) interstitial show listener, with the callbacks that the
 * project's adapter implements. TTInterstitialAd (stand-in) calls them.
 */
public interface TTInterstitialAdListener {
    void onInterstitialShow();

    void onInterstitialAdClick();

    void onInterstitialClosed();

    void onAdOpened();

    void onAdLeftApplication();
}
