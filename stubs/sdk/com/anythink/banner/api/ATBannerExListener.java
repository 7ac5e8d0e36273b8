package com.anythink.banner.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;

/**
 * Stand-in for AnyThink/TopOn's banner listener, with the callbacks that the project's banner
 * adapter implements. ATBannerView (stand-in) calls them.
 */
public interface ATBannerExListener {
    void onBannerLoaded();

    void onBannerFailed(AdError adError);

    void onBannerClicked(ATAdInfo entity);

    void onBannerShow(ATAdInfo entity);

    void onBannerClose(ATAdInfo entity);

    void onBannerAutoRefreshed(ATAdInfo entity);

    void onBannerAutoRefreshFail(AdError adError);

    void onDeeplinkCallback(boolean isRefresh, ATAdInfo entity, boolean isSuccess);

    void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo confirmInfo);
}
