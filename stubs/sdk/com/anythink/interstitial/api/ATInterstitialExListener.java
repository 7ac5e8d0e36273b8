package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;

/**
 * Stand-in for AnyThink/TopOn's interstitial listener, with the callbacks that the project's
 * interstitial and full-screen-video adapters implement. ATInterstitial (stand-in) calls them.
 */
public interface ATInterstitialExListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(AdError adError);

    void onInterstitialAdClicked(ATAdInfo entity);

    void onInterstitialAdShow(ATAdInfo entity);

    void onInterstitialAdClose(ATAdInfo entity);

    void onInterstitialAdVideoStart(ATAdInfo entity);

    void onInterstitialAdVideoEnd(ATAdInfo entity);

    void onInterstitialAdVideoError(AdError adError);

    void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess);

    void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo confirmInfo);
}
