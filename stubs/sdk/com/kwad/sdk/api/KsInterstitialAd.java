package com.kwad.sdk.api;

import android.app.Activity;

import standin.AdStandIn;

/**
 * Stand-in for Kuaishou's interstitial (video) ad (the SDK is not served; nothing is drawn).
 * showInterstitialAd posts to the main thread: onAdShow, onVideoPlayStart, onVideoPlayEnd,
 * onAdClosed, onPageDismiss. While the test switch standin.AdStandIn.closeVideoEarly is true, the
 * video is skipped: onSkippedAd instead of onVideoPlayEnd. An ad is shown once.
 */
public class KsInterstitialAd {
    private AdInteractionListener listener;
    private boolean shown;

    KsInterstitialAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        if (shown) {
            return;
        }
        shown = true;
        final AdInteractionListener l = listener;
        final boolean closeEarly = AdStandIn.closeVideoEarly;
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                l.onAdShow();
                l.onVideoPlayStart();
                if (closeEarly) {
                    l.onSkippedAd();
                } else {
                    l.onVideoPlayEnd();
                }
                l.onAdClosed();
                l.onPageDismiss();
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }
}
