package com.bytedance.sdk.openadsdk;

import android.content.Context;

import cn.lanlelin.adunion.config.AdLog;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;

/**
 * The app's own holder of the ByteDance (Pangle / GroMore) ad SDK set-up (not a Pangle class):
 * the adapters load once GroMore's config is there; this logs when it is.
 */
public class TTAdManagerHolder {
    private static boolean initialized;

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        TTMediationAdSdk.registerConfigCallback(new TTSettingConfigCallback() {
            @Override
            public void configLoad() {
                AdLog.log("TTMediationAdSdk config loaded");
            }
        });
    }
}
