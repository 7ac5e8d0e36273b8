package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

/**
 * Stand-in for AnyThink/TopOn's native-ad close listener. NativeAd (stand-in) calls it when the
 * ad's close control is tapped.
 */
public interface ATNativeDislikeListener {
    void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity);
}
