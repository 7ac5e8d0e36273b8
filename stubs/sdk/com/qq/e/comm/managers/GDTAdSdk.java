package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for GDT's (Tencent Youlianghui) SDK set-up (the SDK is not served). No GDT ad is
 * served here, so there is nothing to set up.
 */
public class GDTAdSdk {
    public static void init(Context context, String appId) {
    }
}
