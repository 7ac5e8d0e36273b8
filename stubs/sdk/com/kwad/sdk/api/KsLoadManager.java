package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Kuaishou's ad load manager. loadInterstitialAd fills at once with one ad
 * (onRequestResult(1), onInterstitialAdLoad), unless the position id is not positive (onError).
 */
public class KsLoadManager {
    KsLoadManager() {
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        if (listener == null) {
            return;
        }
        if (scene == null || scene.posId <= 0) {
            listener.onError(40003, "invalid position id");
            return;
        }
        List<KsInterstitialAd> ads = new ArrayList<>();
        ads.add(new KsInterstitialAd());
        listener.onRequestResult(ads.size());
        listener.onInterstitialAdLoad(ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }
}
