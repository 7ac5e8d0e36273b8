package com.bytedance.msdk.api;

/**
 * Stand-in for GroMore's (Pangle mediation) config-loaded callback. TTMediationAdSdk (stand-in)
 * calls it.
 */
public interface TTSettingConfigCallback {
    void configLoad();
}
