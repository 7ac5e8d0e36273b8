package com.bytedance.hume.readapk;

import android.content.Context;

/**
 * Stand-in for ByteDance's Hume channel reader (not served), which reads a channel name that
 * ByteDance's channel packaging writes into the APK. No build here is packaged that way, so it reads
 * no channel and gives "", and the caller keeps the Umeng channel.
 */
public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
