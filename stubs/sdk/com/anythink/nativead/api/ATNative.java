package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

import standin.AdStandIn;

/**
 * Stand-in for AnyThink/TopOn's native-ad loader (the SDK is not served). makeAdRequest() fills at
 * once (onNativeAdLoaded), unless the placement id is empty (onNativeAdLoadFail). getNativeAd()
 * hands out the loaded ad once, then null until the next request.
 */
public class ATNative {
    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra = new HashMap<>();
    private ATAdInfo loadedAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(false, loadedAd);
    }

    public void makeAdRequest() {
        if (AdStandIn.isEmpty(placementId)) {
            if (listener != null) listener.onNativeAdLoadFail(AdError.noPlacement());
            return;
        }
        loadedAd = new ATAdInfo(placementId, localExtra);
        if (listener != null) listener.onNativeAdLoaded();
    }

    public NativeAd getNativeAd() {
        if (loadedAd == null) {
            return null;
        }
        NativeAd ad = new NativeAd(loadedAd);
        loadedAd = null;
        return ad;
    }
}
