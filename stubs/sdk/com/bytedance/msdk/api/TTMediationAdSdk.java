package com.bytedance.msdk.api;

/**
 * Stand-in for GroMore's (Pangle mediation) SDK entry. The stand-in has no server config to fetch:
 * the config counts as loaded from the start, and a registered callback is called at once, so
 * none is kept to unregister.
 */
public class TTMediationAdSdk {
    public static boolean configLoadSuccess() {
        return true;
    }

    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        if (callback != null) callback.configLoad();
    }

    public static void unregisterConfigCallback(TTSettingConfigCallback callback) {
    }
}
