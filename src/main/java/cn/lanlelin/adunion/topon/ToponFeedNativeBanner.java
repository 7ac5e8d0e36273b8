/*
 * Loads a TopOn native ad through ATNative and renders it into an ATNativeAdView sized as a
 * full-screen-width, 340dp-high banner with its own close button. preload must run before show: it
 * creates atNative and a fresh adView, passes the target size as local extras, and requests an ad
 * unless one is already loading. show takes the loaded NativeAd, attaches adView to the container
 * if it has no parent, destroys the previously shown ad, wires the impression, click and close
 * listeners, then renders and prepares the ad. Impression data is kept in fields and reused by the
 * click report.
 */
package cn.lanlelin.adunion.topon;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.lanlelin.adunion.AdCallbacks.AdEventListener;
import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.R;
import cn.lanlelin.adunion.config.AdLog;
import com.misano.library.utils.display.DisplayUtils;
import cn.lanlelin.quicklibrary.util.common.LogUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Topon Feed流 原生广告 ，渲染成banner
 */
public class ToponFeedNativeBanner implements AdAdapter {
    /**
     * Created in each preload and read by show; while it is null, show returns without doing
     * anything.
     */
    ATNative atNative;
    /**
     * The ad currently rendered; show destroys the old one before replacing it, and destroy
     * releases it.
     */
    NativeAd nativeAd;
    ATNativeAdView adView;
    private String placementId;//封装的参数Id
    /**
     * networkPlacementId, networkFirmId and ecpm are filled only in onAdImpressed, so onAdClicked
     * sends whatever the last impression stored, or null if none has happened.
     */
    private String networkPlacementId;//实际的Topon平台
    private Integer networkFirmId;
    ImageView closeButton;
    private Double ecpm = null;

    /**
     * Builds the close button once and reuses it on every show: a 30dp square with 5dp padding,
     * pinned 2dp from the top-right corner through FrameLayout gravity.
     */
    private void createCloseButton(Context context) {
        if (closeButton == null) {
            closeButton = new ImageView(context);
            closeButton.setImageResource(R.drawable.ad_close);
            int padding = DisplayUtils.dp2px(5);
            closeButton.setPadding(padding, padding, padding, padding);
            int size = DisplayUtils.dp2px(30);
            int margin = DisplayUtils.dp2px(2);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            lp.topMargin = margin;
            lp.rightMargin = margin;
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
            closeButton.setLayoutParams(lp);
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destory();
        }
    }

    @Override
    public void preload(final Activity activity, String placementId, final AdLoadCallback reporter) {

        this.placementId = placementId;//获取封装的参数

        // The load listener closes over this preload call's activity, placementId and reporter,
        // and passes success or failure on to reporter when it is non-null.
        atNative = new ATNative(activity, placementId, new ATNativeNetworkListener() {

            @Override
            public void onNativeAdLoaded() {
                LogUtils.log("ToponFeedNativeBanner onNativeAdLoaded");

                AdReporter.report(
                        activity,
                        placementId,
                        8,
                        3,
                        null,
                        6,
                        null,
                        null,
                        null);

                if (reporter != null) {
                    reporter.onLoadSuccess();
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                // Full error info is appended only for error code "4001"; for other codes the
                // fourth argument is an empty string.
                final String logInfo = String.format("ToponFeedNativeBanner onNativeAdLoadFail adId:%s,Code:%s,Desc:%s,%s", placementId,
                        adError.getCode(),
                        adError.getDesc(),
                        "4001".equals(adError.getCode()) ? adError.getFullErrorInfo() : "");
                AdReporter.report(
                        activity,
                        placementId,
                        8,
                        3,
                        null,
                        7,
                        null,
                        logInfo,
                        null
                );
                LogUtils.log(logInfo);

                AdLog.log(logInfo);
                if (reporter != null) {
                    reporter.onLoadFail();
                }
            }
        });


        // The previous adView is detached before a new one replaces it, because show adds adView
        // to a container only when it has no parent.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = new ATNativeAdView(activity);

        // With a 0 margin the extras equal the full screen width and the 340dp height, e.g. a 1080
        // px screen gives key_width 1080 - 2*0 = 1080.
        int outerLayoutMargin = DisplayUtils.dp2px(0);//界面外边距
        int adHeight = DisplayUtils.dp2px(340);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        adView.setPadding(outerLayoutMargin, outerLayoutMargin, outerLayoutMargin, outerLayoutMargin);


        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("key_width", screenWidth - 2 * outerLayoutMargin);
        extraInfo.put("key_height", adHeight - 2 * outerLayoutMargin);

        // Set before makeAdRequest so the request carries the desired render size.
        atNative.setLocalExtra(extraInfo);


        //避免重复加载广告
        ATAdStatusInfo atAdStatusInfo = atNative.checkAdStatus();
        // A null status is treated as not loading, so the request still goes out.
        boolean isLoading = atAdStatusInfo != null && atAdStatusInfo.isLoading();
        if (isLoading) {
            AdLog.log("ToponFeedNativeBanner isLoading...");
            return;
        }

        atNative.makeAdRequest();

    }

    @Override
    public void show(final Activity activity, FrameLayout container, String placementId, final AdEventListener listener) {


        if (atNative == null) {
            LogUtils.log("ToponFeedNativeBanner atNative == null ");
            return;
        }

        NativeAd nativeAd = atNative.getNativeAd();
        if (null == nativeAd) {
            LogUtils.log("ToponFeedNativeBanner nativeAd == null");
            return;
        }


        int adHeight = DisplayUtils.dp2px(340);


        // Clears the previous render from adView so the new ad is not drawn over old content.
        if (adView != null) {
            adView.removeAllViews();
            if (adView.getParent() == null) {
                // Layout size matches the size sent in the preload extras: screen width by 340dp.
                container.addView(adView, new FrameLayout.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels, adHeight));
            }
        }
        if (this.nativeAd != null) {
            this.nativeAd.destory();
        }
        this.nativeAd = nativeAd;
        nativeAd.setNativeEventListener(new ATNativeEventExListener() {
            @Override
            public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                LogUtils.log("ToponFeedNativeBanner native ad onAdImpressed:\n" + entity.toString());

                if (entity != null) {
                    // Stored so the later click report can reuse the same network data.
                    networkFirmId = AdReporter.toPlatformId(entity.getNetworkFirmId());
                    networkPlacementId = entity.getNetworkPlacementId();
                    ecpm = entity.getEcpm();

                    String platformName = AdReporter.getPlatformName(entity.getNetworkFirmId());

                    final String logInfo = String.format("ToponFeedNativeBanner 实际平台：%s,%s，id：%s，eCPM：%s", entity.getNetworkFirmId(), platformName, networkPlacementId, entity.getEcpm());
                    LogUtils.log(logInfo);

                    AdLog.log(logInfo);
                }

                String realAdEcpm = null;
                if (ecpm != null) {
                    realAdEcpm = String.valueOf(ecpm);
                }

                // Sends both the preload placement id (field) and the placement id passed to show.
                AdReporter.reportEvent(
                        activity,
                        ToponFeedNativeBanner.this.placementId,
                        8,
                        networkPlacementId,
                        networkFirmId,
                        3,
                        placementId,
                        3,
                        null,
                        null,
                        realAdEcpm,
                        null
                );

                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                LogUtils.log("ToponFeedNativeBanner native ad onAdClicked:\n" + entity.toString());

                AdReporter.reportEvent(
                        activity,
                        ToponFeedNativeBanner.this.placementId,
                        8,
                        networkPlacementId,
                        networkFirmId,
                        3,
                        placementId,
                        4,
                        null,
                        null,
                        null
                );
            }

            @Override
            public void onAdVideoStart(ATNativeAdView view) {
                LogUtils.log("ToponFeedNativeBanner native ad onAdVideoStart");
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView view) {
                LogUtils.log("ToponFeedNativeBanner native ad onAdVideoEnd");
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView view, int progress) {
                LogUtils.log("ToponFeedNativeBanner native ad onAdVideoProgress:" + progress);
            }

            @Override
            public void onDeeplinkCallback(ATNativeAdView view, ATAdInfo entity, boolean isSuccess) {
                LogUtils.log("ToponFeedNativeBanner onDeeplinkCallback:" + entity.toString() + "--status:" + isSuccess);
            }
        });

        // Closing detaches the view from its parent and empties it before notifying onAdClose; the
        // NativeAd itself stays alive until the next show or destroy.
        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                LogUtils.log("ToponFeedNativeBanner native ad onAdCloseButtonClick");
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    view.removeAllViews();
                }
                if (listener != null) {
                    listener.onAdClose();
                }
            }


        });

        NativeViewBinder nativeViewBinder = new NativeViewBinder(activity);

        createCloseButton(activity);
        nativeViewBinder.setCloseView(closeButton);
        // The binder supplies the close view and, after rendering, the click views that prepare
        // registers.
        nativeViewBinder.setShowDefault(false);

        // Render errors are logged, and the close button and prepare are then skipped.
        try {
            this.nativeAd.renderAdView(adView, nativeViewBinder);
        } catch (Exception e) {
            LogUtils.log("ToponFeedNativeBanner renderAdView error:" + e);
            AdLog.log("ToponFeedNativeBanner renderAdView error:" + e);
            return;
        }

        // Added after rendering so it is the last child and is drawn on top of the ad content.
        adView.addView(closeButton);
        adView.setVisibility(View.VISIBLE);
        // prepare registers the binder's click views so taps on them count as ad clicks; it runs
        // only after a successful render.
        this.nativeAd.prepare(adView, nativeViewBinder.getClickViews(), null);

    }


}
