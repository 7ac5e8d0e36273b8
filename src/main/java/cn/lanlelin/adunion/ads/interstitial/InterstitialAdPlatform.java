/*
 * One network's interstitial: loadAd prepares an ad for a code id and answers through the
 * listener, show displays it, and destroy releases it.
 */
package cn.lanlelin.adunion.ads.interstitial;

import android.app.Activity;

import cn.lanlelin.adunion.AdCallbacks;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;

public interface InterstitialAdPlatform {
    void loadAd(Activity activity, String codeId, AdCallbacks.LoadListener listener);

    void show(Activity activity, String placementId, HttpCallback httpCallback);

    void destroy();
}
