package com.kwad.sdk.api;

/**
 * Stand-in for Kuaishou's ad SDK entry (the SDK is not served): it hands out the one load manager.
 * The stand-in needs no set-up.
 */
public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
