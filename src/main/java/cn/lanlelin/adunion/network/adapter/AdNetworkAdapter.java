package cn.lanlelin.adunion.network.adapter;

import android.app.Activity;

/**
 * One network's video ad (rewarded or full screen): preloadVideo loads it for the network's
 * placement id, showVideo plays it for the app's position and reports through the callback.
 */
public interface AdNetworkAdapter {

    void preloadVideo(Activity activity, String placementId, PreloadListener listener);

    void showVideo(Activity activity, String position, String scene, RewardVideoCallback callback);

    void destory();
}
