package cn.lanlelin.adunion.ads.video;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;

/**
 * A show callback that also hears when the ad's video starts to play.
 */
public interface VideoAdCallback extends HttpCallback {

    void onVideoStart();
}
