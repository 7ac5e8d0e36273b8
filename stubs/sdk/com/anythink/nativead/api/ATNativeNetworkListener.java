package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

/**
 * Stand-in for AnyThink/TopOn's native-ad load listener. ATNative (stand-in) calls it.
 */
public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
