package com.anythink.banner.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import standin.AdStandIn;

/**
 * Stand-in for AnyThink/TopOn's banner view (the SDK is not served). loadAd() fills at once: the
 * view gets a plain grey box with the word "AD" as its content and onBannerLoaded is called (an
 * empty placement id gives onBannerFailed). Once the loaded banner is in a window, onBannerShow is
 * posted; a tap on the box gives onBannerClicked.
 */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerExListener listener;
    private ATAdInfo loadedAd;
    private boolean shown;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(false, loadedAd);
    }

    public void loadAd() {
        if (AdStandIn.isEmpty(placementId)) {
            if (listener != null) listener.onBannerFailed(AdError.noPlacement());
            return;
        }
        final ATAdInfo ad = new ATAdInfo(placementId, null);
        loadedAd = ad;
        shown = false;
        removeAllViews();
        View box = AdStandIn.adBox(getContext(), AdStandIn.dp(getContext(), 60));
        box.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onBannerClicked(ad);
            }
        });
        addView(box);
        if (listener != null) listener.onBannerLoaded();
        if (isAttachedToWindow()) reportShow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShow();
    }

    private void reportShow() {
        final ATAdInfo ad = loadedAd;
        if (ad == null || shown) {
            return;
        }
        shown = true;
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && loadedAd == ad) listener.onBannerShow(ad);
            }
        });
    }

    public void destroy() {
        listener = null;
        loadedAd = null;
        removeAllViews();
    }
}
