package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

import standin.AdStandIn;

/**
 * Stand-in for AnyThink/TopOn's loaded native ad (the SDK is not served).
 * renderAdView puts a plain grey box with the word "AD" into the ATNativeAdView, then the
 * renderer's own view over it. prepare makes the box and the given click views report
 * onAdClicked, and makes each other view that the app put into the ATNativeAdView itself without a
 * click listener (its close button) report onAdCloseButtonClick; then onAdImpressed is posted.
 * It is not a video ad: no video callbacks.
 */
public class NativeAd {
    private final ATAdInfo ad;
    private final CustomNativeAd material = new CustomNativeAd();
    private ATNativeEventExListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private View box;
    private View rendered;
    private boolean destroyed;

    NativeAd(ATAdInfo ad) {
        this.ad = ad;
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
        box = AdStandIn.adBox(view.getContext(), ViewGroup.LayoutParams.MATCH_PARENT);
        view.addView(box);
        if (renderer != null) {
            rendered = renderer.createView(view.getContext(), ad.getNetworkFirmId());
            if (rendered != null) {
                if (rendered.getParent() == null) view.addView(rendered);
                renderer.renderAdView(rendered, material);
            }
        }
    }

    public void prepare(final ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) eventListener.onAdClicked(view, ad);
            }
        };
        if (box != null) box.setOnClickListener(click);
        if (clickViews != null) {
            for (View v : clickViews) {
                if (v != null) v.setOnClickListener(click);
            }
        }
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeListener != null) dislikeListener.onAdCloseButtonClick(view, ad);
            }
        };
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child != box && child != rendered && !child.hasOnClickListeners()) {
                child.setOnClickListener(close);
            }
        }
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && eventListener != null) eventListener.onAdImpressed(view, ad);
            }
        });
    }

    public void destory() {
        destroyed = true;
        eventListener = null;
        dislikeListener = null;
    }
}
