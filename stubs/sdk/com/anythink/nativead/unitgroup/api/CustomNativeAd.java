package com.anythink.nativead.unitgroup.api;

/**
 * Stand-in for AnyThink/TopOn's native-ad material, handed to the app's renderer. The stand-in ad
 * has no material beyond its grey "AD" box, so this carries nothing.
 */
public class CustomNativeAd {
}
