package com.bytedance.sdk.openadsdk;

import cn.lanlelin.adunion.ads.interstitial.TTUnionInterstitialAd;

/**
 * The app's own Pangle (TT) interstitial (not a Pangle class). Pangle's ads are loaded through the
 * ByteDance SDK that the app carries (GroMore), as TTUnionInterstitialAd does.
 */
public class TTADInteractionExpressAd extends TTUnionInterstitialAd {
}
