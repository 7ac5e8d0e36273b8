package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

import cn.lanlelin.adunion.AdUnionManager;
import cn.lanlelin.adunion.config.ChannelInfoHolder;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;

/**
 * The app's own video-ad entry (not a Pangle class): plays the video of an ad position through the
 * ad layer. A position that the channel lists as full screen plays a full-screen video.
 */
public class TTAdSdkUtil {

    public static void init(Context context) {
        TTAdManagerHolder.init(context);
    }

    public static void preloadVideo(Activity activity) {
        AdUnionManager.getInstance().preloadVideo(activity);
    }

    /**
     * The callback gets onSuccessResponse(codeId) once the video earned its reward, else
     * onErrorResponse.
     */
    public static void playAdVideo(Activity activity, String codeId, HttpCallback callback) {
        boolean fullScreen = ChannelInfoHolder.getInstance().isFullScreenAdKey(codeId);
        AdUnionManager.getInstance().playVideo(activity, codeId, fullScreen, callback);
    }

    public static void playFullVideoAd(Activity activity, String codeId, HttpCallback callback) {
        AdUnionManager.getInstance().playVideo(activity, codeId, true, callback);
    }
}
