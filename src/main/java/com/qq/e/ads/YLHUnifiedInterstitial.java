package com.qq.e.ads;

import cn.lanlelin.adunion.ads.interstitial.TopOnInterstitialAd;

/**
 * The app's own Youlianghui (GDT) interstitial (not a GDT class). GDT's ads are loaded through
 * TopOn, which mediates GDT, as TopOnInterstitialAd does.
 */
public class YLHUnifiedInterstitial extends TopOnInterstitialAd {
}
