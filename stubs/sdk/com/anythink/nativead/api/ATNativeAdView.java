package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for AnyThink/TopOn's native-ad container: a plain FrameLayout that NativeAd (stand-in)
 * renders into.
 */
public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}
