/*
 * Only logs whether the Kuaishou SDK's load manager is present when init is called.
 */
package cn.lanlelin.adunion.config;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;

/**
 * 快手SDK初始化（平台7）
 */
public class ExtraSdkInitializer {

    public static void init(Context context) {
        AdLog.log("快手SDK " + (KsAdSDK.getLoadManager() != null ? "可用" : "不可用"));
    }
}
