package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

/**
 * Stand-in for AnyThink/TopOn's native-ad renderer, which the app implements: NativeAd.renderAdView
 * (stand-in) asks it for a view, puts that view over the ad's grey "AD" box and lets it fill it.
 */
public interface ATNativeAdRenderer<T extends CustomNativeAd> {
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
