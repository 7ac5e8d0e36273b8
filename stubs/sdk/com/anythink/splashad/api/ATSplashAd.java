package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import standin.AdStandIn;

/**
 * Stand-in for AnyThink/TopOn's splash ad (the SDK is not served). loadAd() fills at once
 * (onAdLoaded(false)), unless the placement id is empty (onNoAdError). show() uses up the loaded ad:
 * it fills the container with a plain grey box with the word "AD" (a tap gives onAdClick), posts
 * onAdShow, and on the next turn of the main thread takes the box away and calls onAdDismiss, as a
 * skipped splash does, so the caller goes on.
 */
public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private ATAdInfo readyAd;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        if (AdStandIn.isEmpty(placementId)) {
            if (listener != null) listener.onNoAdError(AdError.noPlacement());
            return;
        }
        readyAd = new ATAdInfo(placementId, null);
        if (listener != null) listener.onAdLoaded(false);
    }

    public boolean isAdReady() {
        return readyAd != null;
    }

    public void show(Activity activity, final ViewGroup container) {
        final ATAdInfo ad = readyAd;
        if (ad == null) {
            return;
        }
        readyAd = null;
        final View box = AdStandIn.adBox(activity, ViewGroup.LayoutParams.MATCH_PARENT);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClick(ad);
            }
        });
        container.addView(box);
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow(ad);
                AdStandIn.post(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(box);
                        if (listener != null) listener.onAdDismiss(ad);
                    }
                });
            }
        });
    }
}
