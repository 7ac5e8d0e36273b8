package com.anythink.core.api;

import android.content.Context;

/**
 * Stand-in for AnyThink/TopOn's ATSDK set-up. The stand-in ads reach no network and need no
 * set-up, so these calls have nothing to do, and a load works whether or not init ran.
 */
public class ATSDK {
    public static void setNetworkLogDebug(boolean debug) {
    }

    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static void integrationChecking(Context context) {
    }

    public static void init(Context context, String appKey, String appSecret) {
    }

    public static void setChannel(String channel) {
    }

    public static void setSubChannel(String subChannel) {
    }
}
