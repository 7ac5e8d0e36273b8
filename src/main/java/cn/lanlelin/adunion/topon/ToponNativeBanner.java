/*
 * Loads a TopOn banner into an ATBannerView during preload and attaches it to a container in show.
 * preload builds the view at screen width with wrap-content height, installs a listener and loads
 * unless an ad is already loading. show only stores the container, placementId and callback, then
 * adds the view. The listener records network firm, network placement and eCPM from the top ad
 * info on load, and reuses them in the click and show reports. destroy destroys the banner and
 * empties the stored container.
 */
package cn.lanlelin.adunion.topon;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.AdCallbacks.AdEventListener;
import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.config.AdLog;
import cn.lanlelin.adunion.config.ErrorLogger;
import cn.lanlelin.quicklibrary.util.common.LogUtils;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;

public class ToponNativeBanner implements AdAdapter {

    /**
     * Set only by show; destroy skips the container while it is still null.
     */
    private FrameLayout container;
    private ATBannerView bannerView;
    /**
     * Set only by show, so a load failure before show reaches reporter but not this callback.
     */
    private AdEventListener callback;
    /**
     * The placement id given to show; the listener also sends the preload placementId parameter,
     * so both appear in each report.
     */
    private String placementId;
    private String networkPlacementId;
    private Integer networkFirmId;
    private Double ecpm = null;

    @Override
    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (container != null) {
            // Empties the container both without and with a layout request.
            container.removeAllViewsInLayout();
            container.removeAllViews();
        }
    }

    @Override
    public void preload(final Activity activity, final String placementId, final AdLoadCallback reporter) {


        // Each preload creates a new banner view and listener; show adds whichever view was
        // created most recently.
        bannerView = new ATBannerView(activity);
        bannerView.setPlacementId(placementId);

        int banner_width = activity.getResources().getDisplayMetrics().widthPixels;

        // -2 is WRAP_CONTENT, so the height follows the loaded banner while the width is the full
        // screen in pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(banner_width, -2);

        //设置整个广告view的大小
        bannerView.setLayoutParams(layoutParams);


        bannerView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onDeeplinkCallback(boolean isSuccess, ATAdInfo entity, boolean isRefresh) {
                LogUtils.log("onDeeplinkCallback:" + entity.toString() + "--status:" + isRefresh);
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                LogUtils.log("onBannerAutoRefreshed:" + entity.toString());
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                LogUtils.log("onBannerAutoRefreshFail: " + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerLoaded() {
                LogUtils.log("ToponNativeBanner onBannerLoaded");

                AdReporter.report(
                        activity,
                        placementId,
                        8,
                        2,
                        ToponNativeBanner.this.placementId,
                        6,
                        null,
                        null,
                        null);

                // Read right after loading to capture the serving network; if the status or its
                // top ad info is null, the fields keep their earlier values, null on the first
                // load.
                final ATAdStatusInfo atAdStatusInfo = bannerView.checkAdStatus();
                LogUtils.log(String.format("ToponNativeBanner adStatusInfo:%s,getATTopAdInfo:%s", atAdStatusInfo == null, atAdStatusInfo == null || atAdStatusInfo.getATTopAdInfo() == null));
                if (atAdStatusInfo != null && atAdStatusInfo.getATTopAdInfo() != null) {
                    ATAdInfo atTopAdInfo = atAdStatusInfo.getATTopAdInfo();
                    networkFirmId = AdReporter.toPlatformId(atTopAdInfo.getNetworkFirmId());
                    networkPlacementId = atTopAdInfo.getNetworkPlacementId();
                    ecpm = atTopAdInfo.getEcpm();

                    String platformName = AdReporter.getPlatformName(atTopAdInfo.getNetworkFirmId());

                    final String logInfo = String.format("ToponNativeBanner 实际平台：%s,%s，id：%s，eCPM：%s", atTopAdInfo.getNetworkFirmId(), platformName, networkPlacementId, atTopAdInfo.getEcpm());
                    LogUtils.log(logInfo);

                    AdLog.log(logInfo);
                }

                if (reporter != null) {
                    reporter.onLoadSuccess();
                }
            }

            @Override
            public void onBannerFailed(AdError adError) {
                LogUtils.log("ToponNativeBanner onBannerFailed: " + adError.getFullErrorInfo());

                final String logInfo = String.format("ToponNativeBanner load adId:%s,%s", placementId, adError.getFullErrorInfo());
                AdReporter.report(
                        activity,
                        placementId,
                        8,
                        2,
                        ToponNativeBanner.this.placementId,
                        7,
                        null,
                        logInfo,
                        null
                );

                LogUtils.log(logInfo);
                AdLog.log(logInfo);
                // Failures are also passed to ErrorLogger, besides the two log calls.
                ErrorLogger.record(logInfo);

                if (callback != null) {
                    callback.onAdError(logInfo);
                }
                if (reporter != null) {
                    reporter.onLoadFail();
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                LogUtils.log("onBannerClicked:" + entity.toString());
                AdReporter.reportEvent(
                        activity,
                        placementId,
                        8,
                        networkPlacementId,
                        networkFirmId,
                        2,
                        ToponNativeBanner.this.placementId,
                        4,
                        null,
                        null,
                        null
                );
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                LogUtils.log("onBannerShow:" + entity.toString());

                // eCPM is sent as text only when a load recorded it; otherwise the report gets
                // null.
                String realAdEcpm = null;
                if (ecpm != null) {
                    realAdEcpm = String.valueOf(ecpm);
                }

                AdReporter.reportEvent(
                        activity,
                        placementId,
                        8,
                        networkPlacementId,
                        networkFirmId,
                        2,
                        ToponNativeBanner.this.placementId,
                        3,
                        null,
                        null,
                        realAdEcpm,
                        null
                );

                if (callback != null) {
                    callback.onAdShow();
                }
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                LogUtils.log("onBannerClose:" + entity.toString());

                if (callback != null) {
                    callback.onAdClose();
                }
            }

        });

        //避免重复加载广告
        ATAdStatusInfo atAdStatusInfo = bannerView.checkAdStatus();
        // A null status counts as not loading, so loadAd still runs.
        boolean isLoading = atAdStatusInfo != null && atAdStatusInfo.isLoading();
        if (isLoading) {
            AdLog.log("ToponNativeBanner isLoading...");
            return;
        }

        bannerView.loadAd();

    }

    @Override
    public void show(final Activity activity, final FrameLayout container, final String placementId, AdEventListener callback) {

        this.container = container;
        this.placementId = placementId;
        this.callback = callback;

        // The view must come from preload and have no parent; addView throws IllegalStateException
        // if the same bannerView is shown twice without being detached.
        container.addView(bannerView);

    }

}
