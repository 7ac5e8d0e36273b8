package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

/**
 * Stand-in for AnyThink/TopOn's native-ad event listener, with the callbacks that the project's
 * feed adapter implements. NativeAd (stand-in) calls it.
 */
public interface ATNativeEventExListener {
    void onAdImpressed(ATNativeAdView view, ATAdInfo entity);

    void onAdClicked(ATNativeAdView view, ATAdInfo entity);

    void onAdVideoStart(ATNativeAdView view);

    void onAdVideoEnd(ATNativeAdView view);

    void onAdVideoProgress(ATNativeAdView view, int progress);

    void onDeeplinkCallback(ATNativeAdView view, ATAdInfo entity, boolean isSuccess);
}
